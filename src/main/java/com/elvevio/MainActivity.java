/*
 * Home screen with a four-tab bottom bar. The first three tabs swap the search, service-point and
 * subway fragments inside one container: every tagged fragment is hidden, then the chosen one is
 * added or shown. The fourth tab opens MoreActivity instead. mIndex records the shown tab so the
 * shared right-hand action bar button can act for it. On creation the screen also warns when the
 * stored location lies outside the expected area, and asks the server for a newer version, whose
 * reply arrives through mHandler.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.lib.navigation.NavigationView;
import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseActivity;
import com.elvevio.common.dao.AreaDao;
import com.elvevio.common.http.CommonRequest;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.LocationInfo;
import com.elvevio.common.model.VersionInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.common.view.UpgradeDialog;
import com.elvevio.frame.constant.LContext;
import com.elvevio.frame.util.GetVersionUtil;
import com.elvevio.frame.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	// 四个标签
	private List<NavigationView> mTabIndicators = new ArrayList<NavigationView>();
	/**
	 * 0 for search, 1 for service, 2 for subway. The show methods set it and the right-button
	 * listener reads it.
	 */
	private int mIndex = 0;
	private SearchFragment mSearchFragment;
	private ServiceFragment mServiceFragment;
	private SubwayFragment mSubwayFragment;
	private MoreFragment mMoreFragment;

	/**
	 * CHECK_VERSION_SUCCESS delivers a VersionInfo. An upgrade dialog is shown only when it is
	 * non-null. -101 only hides the loading indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommonRequest.CHECK_VERSION_SUCCESS:
				LoadHelper.dismiss();
				try {
					VersionInfo version = (VersionInfo) msg.obj;
					if (version != null) {
						UpgradeDialog dialogUpdateApp = new UpgradeDialog(mContext, version);
						dialogUpdateApp.show();
					} else {
						// Returning here skips super.handleMessage when the version is null.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -101:
				LoadHelper.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.activity_main);
		initView();
		showSearch();
		checkArea();
		// The current version code is sent, and the reply arrives at mHandler as
		// CHECK_VERSION_SUCCESS or -101.
		new CommonRequest(mContext, mHandler).getVersion(GetVersionUtil.getVersionCode(mContext), LContext.APP_TYPE);	
	}

	private void initActionBar() {
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mLayoutBack.setVisibility(View.INVISIBLE);
		setHomeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastHelper.toastShort(mContext, "欢迎使用琴岛通");
			}
		});
		mLayoutRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the service tab forwards the click, and it is the only tab for which
				// showService makes the button visible. Other indices do nothing.
				switch (mIndex) {
				case 1:
					mServiceFragment.onRightClick();
					break;

				default:
					break;
				}
			}
		});
	}

	private void initView() {

		// Add order matters: clickTab picks indicators by list index 0 to 2 for tabs one to three.
		NavigationView one = (NavigationView) findViewById(R.id.id_indicator_one);
		mTabIndicators.add(one);
		NavigationView two = (NavigationView) findViewById(R.id.id_indicator_two);
		mTabIndicators.add(two);
		NavigationView three = (NavigationView) findViewById(R.id.id_indicator_three);
		mTabIndicators.add(three);
		NavigationView four = (NavigationView) findViewById(R.id.id_indicator_four);
		mTabIndicators.add(four);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		// 默认选中
		one.setIconAlpha(1.0f);
	}

	private void checkArea() {
		// No warning is shown when no location is stored or its code matches no area. Otherwise,
		// any area whose parent id is not 370200 gets the long toast.
		LocationInfo info = BaiduMapManager.getLocationInfo(mContext);
		if (info != null) {
			AreaInfo areaInfo = new AreaDao().getAreaById(info.getCode());
			if (areaInfo != null) {
				if (areaInfo.getParentId() != 370200) {
					ToastHelper.toastLong(mContext, "琴岛通只适用于青岛哦");
				}
			}
		}
	}

	/**
	 * 显示余额查询
	 */
	private void showSearch() {
		// hideFrag commits its own transaction first, so a fresh one is begun here.
		hideFrag();
		mFTransaction = mFManager.beginTransaction();
		// The fragment is created and added under its tag only once. Later calls find it again by
		// tag in hideFrag and only show it.
		if (mSearchFragment == null) {
			mSearchFragment = new SearchFragment();
			mFTransaction.add(R.id.fragment_container, mSearchFragment, "search");
		}
		mFTransaction.show(mSearchFragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved, but that
		// change may then be lost.
		mFTransaction.commitAllowingStateLoss();
		mLayoutRight.setVisibility(View.INVISIBLE);
		mIndex = 0;
		tvTitle.setText("余额查询");
	}

	/**
	 * 显示充值网点
	 */
	private void showService() {
		hideFrag();
		mFTransaction = mFManager.beginTransaction();
		if (mServiceFragment == null) {
			mServiceFragment = new ServiceFragment();
			mFTransaction.add(R.id.fragment_container, mServiceFragment, "service");
		}
		mFTransaction.show(mServiceFragment);
		mFTransaction.commitAllowingStateLoss();
		mLayoutRight.setVisibility(View.VISIBLE);
		btnRight.setText("地图");
		mIndex = 1;
		tvTitle.setText("充值网点");
	}

	/**
	 * 显示地铁
	 */

	private void showSubway() {
		hideFrag();
		mFTransaction = mFManager.beginTransaction();
		if (mSubwayFragment == null) {
			mSubwayFragment = new SubwayFragment();
			mFTransaction.add(R.id.fragment_container, mSubwayFragment, "subway");
		}
		mFTransaction.show(mSubwayFragment);
		mFTransaction.commitAllowingStateLoss();
		mLayoutRight.setVisibility(View.INVISIBLE);
		mIndex = 2;
		tvTitle.setText("地铁");
	}

	/**
	 * 显示更多
	 */

	private void showMore() {
		startActivity(new Intent(mContext, MoreActivity.class));
	}

	/**
	 * 隐藏所有的Fragment
	 */
	private void hideFrag() {
		// Fields are re-read from the FragmentManager by tag so they point at the instances it
		// actually holds, including ones it restored itself. A tag that was never added gives null
		// and is skipped.
		mSearchFragment = (SearchFragment) mFManager.findFragmentByTag("search");
		mServiceFragment = (ServiceFragment) mFManager.findFragmentByTag("service");
		mSubwayFragment = (SubwayFragment) mFManager.findFragmentByTag("subway");
		mMoreFragment = (MoreFragment) mFManager.findFragmentByTag("more");
		mFTransaction = mFManager.beginTransaction();
		if (null != mSearchFragment) {
			mFTransaction.hide(mSearchFragment);
		}
		if (null != mServiceFragment) {
			mFTransaction.hide(mServiceFragment);
		}
		if (null != mSubwayFragment) {
			mFTransaction.hide(mSubwayFragment);
		}
		if (null != mMoreFragment) {
			mFTransaction.hide(mMoreFragment);
		}
		mFTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		clickTab(v);
	}

	/**
	 * 切换tab时，重置其他的tab
	 */
	private void resetOtherTabs() {
		// All four indicators are dimmed, including the one about to be selected, which the caller
		// then sets back to full alpha.
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
	}

	private void clickTab(View v) {
		switch (v.getId()) {
		case R.id.id_indicator_one:
			resetOtherTabs();
			mTabIndicators.get(0).setIconAlpha(1.0f);
			showSearch();
			break;
		case R.id.id_indicator_two:
			resetOtherTabs();
			mTabIndicators.get(1).setIconAlpha(1.0f);
			showService();
			break;
		case R.id.id_indicator_three:
			resetOtherTabs();
			mTabIndicators.get(2).setIconAlpha(1.0f);
			showSubway();
			break;
		case R.id.id_indicator_four:
			// The fourth tab changes neither the icons nor the fragments, so the previously
			// highlighted tab stays lit while MoreActivity opens.
			showMore();
			break;
		}
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. A press at t shows the toast and stores t; a press at
		// t+1500 calls exitAPP, while one at t+2500 toasts again and restarts the window. exitTime
		// starts at 0, so the first press always toasts.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastHelper.toastShort(mContext, "再按一次退出应用");
			exitTime = System.currentTimeMillis();
		} else {
			exitAPP();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
