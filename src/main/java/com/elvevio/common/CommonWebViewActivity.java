/*
 * Loads the page given by the url intent extra into the layout's WebView. It sits under the title
 * bar that BaseActivity fills from the title extra.
 */
package com.elvevio.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvevio.R;
import com.elvevio.base.BaseSwipeActivity;

/**
 * 通用网页界面：加载"url"，标题栏显示"title"（见BaseActivity）
 */
public class CommonWebViewActivity extends BaseSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		WebView webView = (WebView) findViewById(R.id.web_view);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
