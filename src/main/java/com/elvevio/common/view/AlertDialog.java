/*
 * Two-button dialog without a title that shows a message in the upgrade dialog layout. Either
 * button reports to the listener and then closes the dialog.
 */
package com.elvevio.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvevio.R;

/**
 * 确认对话框，与升级对话框共用布局
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

	private String mMessage;
	private AlertListener mListener;

	public interface AlertListener {
		public void onConfirm();
		public void onCancel();
	}

	public AlertDialog(Context context, String message, AlertListener listener) {
		super(context);
		mMessage = message;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, because the window throws once content
		// has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_upgrade);
		((TextView) findViewById(R.id.tv_alert)).setText(mMessage);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener must not be null. Each branch calls it before the dialog is dismissed.
		switch (v.getId()) {
		case R.id.btn_cancel:
			mListener.onCancel();
			break;
		case R.id.btn_confirm:
			mListener.onConfirm();
			break;
		}
		dismiss();
	}
}
