/*
 * Shows the version name from the package manager and the version code from GetVersionUtil in the
 * form 版本 name (code).
 */
package com.elvevio;

import android.os.Bundle;
import android.widget.TextView;

import com.elvevio.base.BaseSwipeActivity;
import com.elvevio.frame.util.GetVersionUtil;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Stays empty if the lookup throws, so the text then shows only the code.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName + " (" + GetVersionUtil.getVersionCode(mContext) + ")");
	}
}
