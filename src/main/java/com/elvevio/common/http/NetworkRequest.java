/*
 * Fetches one page of service network points from the server and posts the parsed list to a
 * Handler. getServiceList fills the param and command fields, initParams hands them to the
 * LHttpRequest base class, and requestSuccessed parses the reply with NetworkParser.
 */
package com.elvevio.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvevio.frame.http.HttpResult;
import com.elvevio.frame.http.LHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequest extends LHttpRequest implements LHttpRequest.RequestCompleteListener {
    private Map<String, Object> param;
    private String command;
    private Context mContext;
    private Handler mHandler;
    private Message mMessage;

    public static final int GET_NETWORK_LIST_SUCCESS = 1;


    public NetworkRequest(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        setRequestCompleteListener(this);
    }

    /**
     * 查询服务网点列表接口
     *
     * @param pageNo   页面索引
     * @param pageSize 每页大小
     * @param code     区域编码
     * @param typeCode 服务网点类型编码
     */
    public void getServiceList(int pageNo, int pageSize, int code, String typeCode) {
        param = new HashMap<String, Object>();

        // pageNo is autoboxed to an Integer here and cast back on success to tag the reply with
        // its page.
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("code", code);
        param.put("typeCode", typeCode);
        command = "http://203.0.113.10:8080/ServiceApi/service/network/getServiceList";
        requestByGet(param);
    }


    @Override
    protected void initParams() {
        super.initParams();
        mParam = param;
        mCommand = command;
        mBaseContext = mContext;
    }

    @Override
    public void requestSuccessed(HttpResult result) {

        // Replies for any other command are ignored.
        if (command.equals("http://203.0.113.10:8080/ServiceApi/service/network/getServiceList")) {
            mMessage = mHandler.obtainMessage();
            // A parse failure yields null here. The next line then reports it with the failure
            // code -101, but with a null obj rather than a description string.
            mMessage.obj = NetworkParser.parserNetworkList(result.getResult());
            // 无法解析的返回值按请求失败处理
            mMessage.what = mMessage.obj == null ? -101 : GET_NETWORK_LIST_SUCCESS;
            // arg1 echoes the page index that was sent, so the handler can tell which page this
            // list belongs to.
            mMessage.arg1 = (Integer) param.get("pageNo");
            mHandler.sendMessage(mMessage);
        }


    }

    @Override
    public void requestFailed(HttpResult result) {
        if (mHandler != null) {
            // 请求失败
            mMessage = mHandler.obtainMessage();
            mMessage.what = -101;
            mMessage.obj = result.getDescription();
            mHandler.sendMessage(mMessage);
        }
    }
}
