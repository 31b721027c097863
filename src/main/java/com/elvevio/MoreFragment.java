/*
 * Shows a screen of buttons and, once the host activity exists, asks whether a newer app version
 * is available, showing the upgrade row when the reply carries a non-empty flag. A tap opens the
 * help, feedback or about screen, starts a full version query that ends in a toast or an upgrade
 * dialog, or clears the search history after confirmation. Both network calls go through
 * CommonRequest, which replies through mHandler. The loading indicator shown before a request is
 * dismissed in the handler branch that receives its reply.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseFragment;
import com.elvevio.common.dao.SearchHistoryDao;
import com.elvevio.common.http.CommonRequest;
import com.elvevio.common.model.VersionInfo;
import com.elvevio.common.view.AlertDialog;
import com.elvevio.common.view.UpgradeDialog;
import com.elvevio.frame.constant.LContext;
import com.elvevio.frame.util.GetVersionUtil;
import com.elvevio.frame.util.StringUtil;
import com.elvevio.frame.util.ToastHelper;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Created lazily on the first clear request and reused afterwards; the delayed clear runnable
	 * reads this field, so it is set before the dialog is shown.
	 */
	private SearchHistoryDao mHistoryDao;
	private LinearLayout mLayoutUpgrade;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		view.findViewById(R.id.btn_help).setOnClickListener(this);
		view.findViewById(R.id.btn_recommend).setOnClickListener(this);
		view.findViewById(R.id.btn_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_about).setOnClickListener(this);
		view.findViewById(R.id.btn_version).setOnClickListener(this);
		view.findViewById(R.id.btn_feedback).setOnClickListener(this);
		// Kept so the handler can show or hide it once the upgrade check replies; until then its
		// visibility is whatever the layout gives it.
		mLayoutUpgrade = (LinearLayout) view.findViewById(R.id.layout_upgrade);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading indicator stays up until mHandler gets the reply, either CAN_UPGRADE_SUCCESS
		// or the -101 error code; each branch dismisses it.
		LoadHelper.show(mContext);
		// Passes the installed version code from GetVersionUtil and LContext.APP_TYPE; the answer
		// arrives later in mHandler, not as a return value.
		new CommonRequest(mContext, mHandler).canUpgrade(
				GetVersionUtil.getVersionCode(mContext), LContext.APP_TYPE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			if (mHistoryDao == null) {
				mHistoryDao = new SearchHistoryDao();
			}
			new AlertDialog(mContext, "确认要清空查询历史吗?",
					new AlertDialog.AlertListener() {
						@Override
						public void onConfirm() {
							// The loader appears at once and the clear runs 500 ms later, so the
							// indicator stays visible briefly even if clearing is instant; dismiss
							// follows the clear in the same runnable.
							LoadHelper.show(mContext);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mHistoryDao.clear();
									LoadHelper.dismiss();
								}
							}, 500);
						}

						// Cancelling leaves the history untouched and shows no loader.
						@Override
						public void onCancel() {
						}
					}).show();
			break;
		case R.id.btn_help:
			startActivity(new Intent(mContext, HelpActivity.class));
			break;
		// Unlike the check on start, this asks for full version info; the reply comes back as
		// CHECK_VERSION_SUCCESS.
		case R.id.btn_version:
			new CommonRequest(mContext, mHandler).
					getVersion(GetVersionUtil.getVersionCode(mContext), LContext.APP_TYPE);
			break;
		case R.id.btn_feedback:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
		case R.id.btn_about:
			startActivity(new Intent(mContext, AboutActivity.class));
			break;
		default:
			break;
		}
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
			 * 更新信息
			 */
			case CommonRequest.CAN_UPGRADE_SUCCESS:
				LoadHelper.dismiss();
				try {
					// Any non-empty string counts as an upgrade being available, and null or empty
					// hides the row; the cast sits inside try, so a non-String payload is printed
					// instead of thrown.
					String flag = (String) msg.obj;
					if (!StringUtil.isNull(flag)) {
						mLayoutUpgrade.setVisibility(View.VISIBLE);
					} else {
						mLayoutUpgrade.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/*
			 * 版本信息
			 */
			case CommonRequest.CHECK_VERSION_SUCCESS:
				LoadHelper.dismiss();
				try {
					// A null VersionInfo is reported as already up to date with a toast; otherwise
					// the upgrade dialog is built from the returned info.
					VersionInfo version = (VersionInfo) msg.obj;
					if (version == null) {
						ToastHelper.toastShort(mContext, "当前已是最新版本");
					} else {
						UpgradeDialog dialogUpdateApp = new UpgradeDialog(
								mContext, version);
						dialogUpdateApp.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
