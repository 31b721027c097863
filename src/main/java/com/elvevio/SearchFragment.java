/*
 * Takes a code typed by the user or picked from the past-search list, records it in
 * SearchHistoryDao and opens SearchResultActivity with the code under the "code" extra. The
 * history list is reloaded from the DAO on every resume, so a search made before leaving shows up
 * on return. Once the activity is created, it also starts a location request through the
 * BaiduMapManager singleton and hands the first accepted fix to that manager. The listener is
 * unregistered in onDestroy.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elvevio.base.BaseFragment;
import com.elvevio.common.adapter.SearchHistoryAdapter;
import com.elvevio.common.dao.SearchHistoryDao;
import com.elvevio.common.model.SearchHistoryInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
	private EditText etCode;
	private Animation mAnimShake;

	private SearchHistoryDao mSearchDao;
	private SearchHistoryAdapter mAdapter;
	/**
	 * onResume refills this same list object and then notifies the adapter, rather than assigning
	 * a new list.
	 */
	private List<SearchHistoryInfo> mList;
	private ListView mListView;
	private Button btnSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		etCode = (EditText) view.findViewById(R.id.et_code);
		btnSearch = (Button) view.findViewById(R.id.btn_search);
		mSearchDao = new SearchHistoryDao();
		mList = new ArrayList<SearchHistoryInfo>();
		mListView = (ListView) view.findViewById(R.id.lv_list);
		mAdapter = new SearchHistoryAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The tapped entry is passed to update, and its stored code, not the input box
				// text, is sent to the result screen.
				mSearchDao.update(mList.get(position));
				Intent intent = new Intent(mContext, SearchResultActivity.class);
				intent.putExtra("code", mList.get(position).getCode());
				startActivity(intent);
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When StringUtil.isNull reports the input empty, the field shakes instead of
				// searching; the animation is loaded once and reused.
				if (StringUtil.isNull(etCode.getText().toString())) {
					if (mAnimShake == null) {
						mAnimShake = AnimationUtils.loadAnimation(mContext,
								R.anim.control_shake);
					}
					etCode.startAnimation(mAnimShake);
				} else {
					// The code is saved before the result screen opens, so it appears in the list
					// when this fragment resumes.
					mSearchDao.insert(etCode.getText().toString());
					Intent intent = new Intent(mContext, SearchResultActivity.class);
					intent.putExtra("code", etCode.getText().toString());
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initMap();
	}

	// 地图相关
	private MyLocationListenner locationListener;
	private BaiduMapManager mMapManager;

	/**
	 * Once true it is never reset, so only the first accepted fix is stored during this fragment's
	 * life and later fixes are ignored.
	 */
	private boolean isFirstLoc = false;

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// 定位相关
		locationListener = new MyLocationListenner();
		mMapManager = BaiduMapManager.getInstance();
		mMapManager.setLocationListener(locationListener);
		// Fixes arrive later through MyLocationListenner.onReceiveLocation.
		mMapManager.startLocation();
	}

	@Override
	public void onResume() {
		// Clearing before addAll keeps entries from piling up across resumes.
		mList.clear();
		mList.addAll(mSearchDao.getAll());
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// mMapManager is assigned in initMap during onActivityCreated, so this relies on that
		// having run.
		mMapManager.unregisterListener(locationListener);
		super.onDestroy();
	}

	/**
	 * 监听函数，有新位置的时候，在此处执行
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network and offline fixes are considered; other location types fall to
			// default and are ignored.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
			case BDLocation.TypeNetWorkLocation:
			case BDLocation.TypeOffLineLocation:
				// The fix must also pass BaiduMapManager.checkLocationAddr before it is stored and
				// used to set up location info.
				if (!isFirstLoc && BaiduMapManager.checkLocationAddr(location)) {
					isFirstLoc = true;
					BaiduMapManager.getInstance().setBDLocation(location);
					BaiduMapManager.initLocationInfo(mContext, location);
					BaiduMapManager.getLocationInfo(mContext);
				}
				break;
			default:
				break;
			}
		}
	}
}
