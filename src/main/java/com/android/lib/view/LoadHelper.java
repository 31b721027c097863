/*
 * Keeps at most one progress dialog in a static field. show first dismisses any earlier dialog,
 * and skips making a new one when the context is an activity that is finishing.
 */
package com.android.lib.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载提示框，重复show或dismiss都是安全的
 */
public class LoadHelper {
	private static ProgressDialog mDialog;

	public static void show(Context context) {
		dismiss();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("加载中...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public static void dismiss() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				try {
					mDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所在的界面已经销毁
				}
			}
			// Cleared even when the dialog was already hidden, so the static field stops holding
			// the old context.
			mDialog = null;
		}
	}
}
