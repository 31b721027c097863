/*
 * Sends the app's general requests through LHttpRequest and reports each outcome to a Handler: a
 * lookup by card number, an opinion, a version check, an upgrade check, a crash log and device
 * info. Each public method fills the param and command fields and then starts a GET or POST.
 * initParams hands those fields to the base class. requestSuccessed picks the reply code by
 * comparing command with each endpoint URL. Failures arrive as what -101 with the result's
 * description as obj.
 */
package com.elvevio.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvevio.frame.http.HttpResult;
import com.elvevio.frame.http.LHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest extends LHttpRequest implements LHttpRequest.RequestCompleteListener {
    /**
     * Rebuilt by every request method; together with command it describes the most recently
     * started request.
     */
    private Map<String, Object> param;
    private String command;
    private Context mContext;
    private Handler mHandler;
    private Message mMessage;

    /**
     * These are the Message.what codes sent to the handler on success. A handler must tell them
     * apart from the failure code -101 used in requestFailed.
     */
    public static final int COMMIT_OPINION_SUCCESS = 1;
    public static final int SAVE_CRASH_LOG_SUCCESS = 2;
    public static final int SAVE_DEVICE_INFO_SUCCESS = 3;

    public static final int GET_DATA_SUCCESS = 110;
    public static final int CHECK_VERSION_SUCCESS = 112;
    public static final int CAN_UPGRADE_SUCCESS = 113;


    public CommonRequest(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        // Registering this object as its own listener routes every reply back to requestSuccessed
        // and requestFailed below.
        setRequestCompleteListener(this);
    }

    public void getData(String code) {
        param = new HashMap<String, Object>();
        param.put("card_no", code);
        command = "http://query.example/net/query.do";
        requestByPost(param);
    }

    /**
     * 提交建议
     *
     * @param opinion     意见
     * @param contactInfo 联系方式
     */
    public void commitOpinion(String opinion, String contactInfo) {
        param = new HashMap<String, Object>();

        param.put("opinion", opinion);
        param.put("contactInfo", contactInfo);
        command = "http://203.0.113.10:8080/ServiceApi/service/common/commitOpinion";
        requestByPost(param);
    }

    /**
     * 版本升级
     *
     * @param versionCode 当前版本
     * @param appType     应用类型
     */
    public void getVersion(int versionCode, int appType) {
        param = new HashMap<String, Object>();

        param.put("versionCode", versionCode);
        param.put("appType", appType);
        command = "http://203.0.113.10:8080/ServiceApi/service/common/checkVersion";
        requestByGet(param);
    }

    /**
     * 检测是否可以升级
     *
     * @param versionCode 当前版本
     * @param appType     应用类型
     */
    public void canUpgrade(int versionCode, int appType) {
        param = new HashMap<String, Object>();

        param.put("versionCode", versionCode);
        param.put("appType", appType);
        command = "http://203.0.113.10:8080/ServiceApi/service/common/canUpgrade";
        requestByGet(param);
    }

    /**
     * 保存APP奔溃日志
     *
     * @param log App奔溃信息
     */
    public void saveCrashLog(String log) {
        param = new HashMap<String, Object>();
        param.put("log", log);
        command = "http://203.0.113.10:8080/ServiceApi/service/common/saveCrashLog";
        requestByPost(param);
    }

    /**
     * 记录设备信息
     */
    public void saveDeviceInfo() {
        // The device info request is sent with an empty parameter map.
        param = new HashMap<String, Object>();
        command = "http://203.0.113.10:8080/ServiceApi/service/common/saveDeviceInfo";
        requestByPost(param);
    }


    @Override
    protected void initParams() {
        // super runs first, then the fields set by the last request method overwrite the base
        // class values.
        super.initParams();
        mParam = param;
        mCommand = command;
        mBaseContext = mContext;
    }

    @Override
    public void requestSuccessed(HttpResult result) {
        // The match reads the command field, so a reply is classified by whichever request method
        // ran last on this instance. If command matches none of the URLs, no message is sent.
        mMessage = mHandler.obtainMessage();
        if (command.equals("http://query.example/net/query.do")) {
            mMessage.what = GET_DATA_SUCCESS;
            // The lookup and upgrade check pass the raw result string as obj. The version check
            // passes a parsed VersionInfo, which is null when parsing fails. The other three send
            // no obj.
            mMessage.obj = result.getResult();
            mHandler.sendMessage(mMessage);
        } else if (command.equals("http://203.0.113.10:8080/ServiceApi/service/common/commitOpinion")) {
            mMessage.what = COMMIT_OPINION_SUCCESS;
            mHandler.sendMessage(mMessage);
        } else if (command.equals("http://203.0.113.10:8080/ServiceApi/service/common/checkVersion")) {
            mMessage.what = CHECK_VERSION_SUCCESS;
            mMessage.obj = CommonParser.parseVersionInfo(result.getResult());
            mHandler.sendMessage(mMessage);
        } else if (command.equals("http://203.0.113.10:8080/ServiceApi/service/common/canUpgrade")) {
            mMessage.what = CAN_UPGRADE_SUCCESS;
            mMessage.obj = result.getResult();
            mHandler.sendMessage(mMessage);
        } else if (command.equals("http://203.0.113.10:8080/ServiceApi/service/common/saveCrashLog")) {
            mMessage.what = SAVE_CRASH_LOG_SUCCESS;
            mHandler.sendMessage(mMessage);
        } else if (command.equals("http://203.0.113.10:8080/ServiceApi/service/common/saveDeviceInfo")) {
            mMessage.what = SAVE_DEVICE_INFO_SUCCESS;
            mHandler.sendMessage(mMessage);
        }
    }

    @Override
    public void requestFailed(HttpResult result) {
        if (mHandler != null) {
            // 请求失败
            mMessage = mHandler.obtainMessage();
            // -101 is the failure code, also used by NetworkRequest.
            mMessage.what = -101;
            mMessage.obj = result.getDescription();
            mHandler.sendMessage(mMessage);
        }
    }
}
