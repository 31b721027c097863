/*
 * Help tab with three buttons, each opening a web page in CommonWebViewActivity. The activity
 * receives the page address as the "url" extra and the tapped button's label as the "title" extra,
 * so the screen title follows the layout text. A loading indicator is shown briefly once the host
 * activity is created.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseFragment;
import com.elvevio.common.CommonWebViewActivity;

public class HelpFragment extends BaseFragment implements View.OnClickListener {

	private Button btnCommon;// 常见问题
	private Button btnUse;// 使用帮助
	private Button btnBuy;// 购买指南

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Listeners are attached here, so the fragment itself handles all three clicks in onClick.
		View view = inflater.inflate(R.layout.fragment_help, null);
		btnCommon = (Button) view.findViewById(R.id.btn_common);
		btnUse = (Button) view.findViewById(R.id.btn_use);
		btnBuy = (Button) view.findViewById(R.id.btn_buy);
		btnCommon.setOnClickListener(this);
		btnUse.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The indicator is dismissed after a fixed 500 ms, not on any load event.
		LoadHelper.show(mContext);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LoadHelper.dismiss();
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 按钮的点击事件：打开对应的帮助页面
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, CommonWebViewActivity.class);
		// Both values start empty, so a click from any other view id still launches the activity
		// with an empty url and title.
		String url = "";
		String title = "";
		switch (v.getId()) {
		case R.id.btn_common:
			url = "http://www.card-portal.example/portal/net/views/8a8a8a6e244be95401244c72687f0001_8a8a86e6302ae32a01302afc9a1a0009.html";
			// The title is read from the button's text at click time.
			title = btnCommon.getText().toString();
			break;
		case R.id.btn_use:
			url = "http://www.card-portal.example/portal/net/views/8a8a8a6e244be95401244c72687f0001_8a8a86e6302ae32a01302afa78820008.html";
			title = btnUse.getText().toString();
			break;
		case R.id.btn_buy:
			url = "http://www.card-portal.example/portal/net/views/8a8a8a6e244be95401244c72687f0001_8a8a86e6302ae32a01302af969a20007.html";
			title = btnBuy.getText().toString();
			break;

		default:
			break;
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
