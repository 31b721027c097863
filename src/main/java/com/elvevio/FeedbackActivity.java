/*
 * Feedback form that submits the opinion text and an optional contact number through
 * CommonRequest. The outcome is reported through mHandler, and the screen closes itself after a
 * successful submission.
 */
package com.elvevio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseSwipeActivity;
import com.elvevio.common.http.CommonRequest;
import com.elvevio.frame.util.StringUtil;
import com.elvevio.frame.util.ToastHelper;

public class FeedbackActivity extends BaseSwipeActivity {

	private EditText etContent, etPhone;
	/**
	 * -101 carries a message to toast in obj. COMMIT_OPINION_SUCCESS means the opinion was
	 * submitted, and the screen closes one second after the thanks toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -101:
				LoadHelper.dismiss();
				// msg.obj must be non-null here, because toString is called on it.
				ToastHelper.toastShort(mContext, msg.obj.toString());
				break;
			case CommonRequest.COMMIT_OPINION_SUCCESS:
				LoadHelper.dismiss();
				ToastHelper.toastShort(mContext, "感谢您的宝贵意见,我们会尽快处理");
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 1000);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The right-hand action bar button is the submit control. Its listener reads both fields,
		// and setContentView below assigns them before any click can happen.
		btnRight.setText("提交");
		mLayoutRight.setVisibility(View.VISIBLE);
		mLayoutRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the opinion is required; the contact may be empty. The loading indicator
				// shown here is dismissed by whichever result reaches mHandler.
				if (StringUtil.isNull(etContent.getText().toString())) {
					ToastHelper.toastShort(mContext, "请输入您的宝贵意见");
				} else {
					LoadHelper.show(mContext);
					new CommonRequest(mContext, mHandler).commitOpinion(etContent.getText().toString(), etPhone.getText().toString());
				}
			}
		});
		setContentView(R.layout.activity_feedback);
		etContent = (EditText) findViewById(R.id.et_feedback_content);
		etPhone = (EditText) findViewById(R.id.et_feedback_contact);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
