/*
 * Queries the code passed as the "code" intent extra and shows either a balance, code and time or
 * a description text. The request runs 100 ms after onCreate through CommonRequest, whose reply
 * reaches mHandler. A successful reply is parsed as HTML with Jsoup into a SearchResult and bound
 * to the views, while the -101 reply only dismisses the loading indicator. initData makes one of
 * the two result sections visible, depending on which page shape parseResult found.
 */
package com.elvevio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseSwipeActivity;
import com.elvevio.common.http.CommonRequest;
import com.elvevio.common.model.SearchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SearchResultActivity extends BaseSwipeActivity {
	// 控件
	private RelativeLayout mLayoutAll;
	private TextView tvBalance;
	private TextView tvCode;
	private TextView tvTime;
	private TextView tvDes;
	// 数据
	private String code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		code = getIntent().getStringExtra("code");
		// 初始化控件
		mLayoutAll = (RelativeLayout) findViewById(R.id.layout_all);
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvDes = (TextView) findViewById(R.id.tv_des);
		
		LoadHelper.show(mContext);
		// The request is delayed 100 ms and its reply returns as GET_DATA_SUCCESS or -101.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new CommonRequest(mContext, mHandler).getData(code);
			}
		}, 100);
	}
	
	private void initData(SearchResult result) {
		// A null result, returned when neither expected tag pattern is found, leaves the screen
		// unchanged.
		if (result != null) {
			try {
				if (result.isSuccess()) {
					tvBalance.setText(result.getBalance());
					tvCode.setText(result.getCode());
					tvTime.setText(result.getTime());
					mLayoutAll.setVisibility(View.VISIBLE);
				} else {
					tvDes.setText(result.getDes());
					tvDes.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 解析html数据
	 */
	private SearchResult parseResult(String data) {
		SearchResult result = null;
		Document document = Jsoup.parse(data);
		Elements elements = document.body().getElementsByTag("strong");
		// More than two strong tags is treated as a success page, and the text of the third one is
		// where the time and the balance are cut from.
		if (elements.size() > 2) {
			result = new SearchResult();
			String element = elements.get(2).text();
			// Captures the shortest text between two fixed markers; because of the while loop, the
			// last match wins if the pattern occurs more than once, and time stays unset if there
			// is none.
			String regex = "\\\u622a\u81f3(.*?)\\\uff0c";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(element);
			while (m.find()) {
				result.setTime(m.group(1));
			}
			
			// Same shape for the balance: the last match between its two markers is kept, and no
			// match leaves the balance unset.
			regex = "\\\u4f59\u989d\u4e3a(.*?)\\\u5143";
			p = Pattern.compile(regex);
			m = p.matcher(element);
			while (m.find()) {
				result.setBalance(m.group(1));
			}
			
			result.setCode(code);
			result.setSuccess(true);
		} else {
			// Otherwise the text of the second center element becomes the description; with fewer
			// than two, the method returns null.
			elements = document.body().getElementsByTag("center");
			if (elements.size() > 1) {
				result = new SearchResult();
				String element = elements.get(1).text();
				result.setDes(element);
				result.setSuccess(false);
			}
		}
		return result;
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*
			 * 加载异常
			 */
			case -101:
				LoadHelper.dismiss();
				break;
			/*
			 * 查询公交卡信息
			 */
			case CommonRequest.GET_DATA_SUCCESS:
				String data = (String) msg.obj;
				// Parsing and binding finish before the loader is dismissed, so the indicator
				// covers the whole update.
				initData(parseResult(data));
				LoadHelper.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
