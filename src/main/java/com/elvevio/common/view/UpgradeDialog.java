/*
 * Dialog that shows a version description and either dismisses itself or starts UpgradeService
 * with that version's download URL. The UpdateListener is optional: it can be passed to the
 * constructor or set later through setUpdateListener. Either way it hears the user's choice before
 * the dialog closes.
 */
package com.elvevio.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvevio.R;
import com.elvevio.common.model.VersionInfo;
import com.elvevio.frame.service.UpgradeService;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
	
	private Button btnConfirm, btnCancel;
	private TextView tvAlert;
	public Context mContext;
	private VersionInfo mInfo;
	private UpdateListener updateListener;
	
	public interface UpdateListener {
		public void onUpdate();
		public void onCancel(int delta);
	}
	
	public UpgradeDialog(Context context, VersionInfo info, UpdateListener listener) {
		super(context);
		mContext = context;
		mInfo = info;
		this.updateListener = listener;
	}
	
	public UpgradeDialog(Context context, VersionInfo info) {
		super(context);
		mContext = context;
		mInfo = info;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features can only be requested before
		// content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_upgrade);
		
		tvAlert = (TextView)findViewById(R.id.tv_alert);
		tvAlert.setText(mInfo.getDescription());
		
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		
		btnConfirm = (Button)findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}
	
	
	
	/**
	 * btnCancel is assigned in onCreate, so this works only once the dialog has been shown.
	 */
	public void hideCancel(){
		btnCancel.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			if(updateListener != null){
				// Cancelling reports a delta of 0.
				updateListener.onCancel(0);
			}
			dismiss();
			break;
		case R.id.btn_confirm:
			if(updateListener != null){
				updateListener.onUpdate();
			}
			// The download starts whether or not a listener is set, and the URL plus a true "flag"
			// extra go to UpgradeService.
			Intent service = new Intent(mContext, UpgradeService.class);
			service.putExtra("url", mInfo.getDownloadUrl());
			service.putExtra("flag", true);
			mContext.startService(service);
			dismiss();
			break;
		}
	}
	
	public void setUpdateListener(UpdateListener listener) {
		this.updateListener = listener;
	}
}
