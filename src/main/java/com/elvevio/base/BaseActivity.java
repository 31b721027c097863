/*
 * Base activity that gives each screen a context, the support fragment manager and, when the
 * window has an action bar, a custom bar with a back area, a title and a right-hand button.
 * Subclasses call super.onCreate first and can then use these fields. The home item runs the
 * listener set by setHomeClickListener, or the normal back handling when none is set.
 */
package com.elvevio.base;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevio.R;

/**
 * 所有界面的基类：自定义标题栏（返回、标题、右侧按钮）和Fragment管理
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	// 无标题的窗口（如启动页）为null
	protected ActionBar mActionBar;
	/**
	 * These bar views are filled only by initActionBar, so they stay null when mActionBar is null.
	 */
	protected LinearLayout mLayoutBack;
	protected TextView tvTitle;
	protected LinearLayout mLayoutRight;
	protected Button btnRight;
	protected FragmentManager mFManager;
	protected FragmentTransaction mFTransaction;

	private View.OnClickListener mHomeClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mFManager = getSupportFragmentManager();
		mActionBar = getActionBar();
		if (mActionBar != null) {
			initActionBar();
		}
	}

	private void initActionBar() {
		// The system title is hidden because the custom view shows its own title.
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setCustomView(R.layout.view_action_bar);
		View view = mActionBar.getCustomView();
		mLayoutBack = (LinearLayout) view.findViewById(R.id.layout_back);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		mLayoutRight = (LinearLayout) view.findViewById(R.id.layout_right);
		btnRight = (Button) view.findViewById(R.id.btn_right);
		// 打开界面时给了"title"就显示它，否则显示界面的名称
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title != null ? title : getTitle());
		mLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back area always finishes the activity, whatever home listener is set.
				finish();
			}
		});
	}

	/**
	 * 点击标题栏Home时的操作，默认返回
	 */
	public void setHomeClickListener(View.OnClickListener listener) {
		mHomeClickListener = listener;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mHomeClickListener != null) {
				// The listener gets a null view, so it must not use its argument.
				mHomeClickListener.onClick(null);
			} else {
				onBackPressed();
			}
			// Returning true marks the home item as handled, so it goes no further.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 退出应用
	 */
	public void exitAPP() {
		// Finishes this activity and every activity below it in the task that has the same
		// affinity.
		finishAffinity();
	}
}
