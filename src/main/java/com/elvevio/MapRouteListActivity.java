/*
 * Lists the transit routes from the user to the service point in the "aim" extra. onCreate
 * registers a location listener, shows a loading view and runs one transit search right away. The
 * search starts from BaiduMapManager's last location unless a fix has already been recorded.
 * Results are appended to the adapter's list, and tapping a row hands that route to
 * RoutePlanActivity.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.lib.view.CListView;
import com.android.lib.view.LoadHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.elvevio.base.BaseSwipeActivity;
import com.elvevio.common.adapter.MapRouteAdapter;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.constant.LContext;
import com.elvevio.frame.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MapRouteListActivity extends BaseSwipeActivity {
	private MapRouteAdapter mAdapter;
	/**
	 * Backs the adapter; only a successful search fills it.
	 */
	private List<TransitRouteLine> mList;
	private CListView mListView;
	private BDLocation mBdLocation;
	private MyLocationListenner locationListener;
	private BaiduMapManager mMapManager;
	private String cityName = "青岛市";
	private RoutePlanSearch mPlanSearch;
	private ServiceNetworkInfo mAimInfo;
	/**
	 * Makes the listener record the first accepted fix only.
	 */
	private boolean isFirstLoc = false;
	private LinearLayout mLayoutAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_route_list);
		initView();
		initMapManager();
		// A missing "aim" extra gives null, and requestRoutePlan then starts no search.
		mAimInfo =  (ServiceNetworkInfo) getIntent().getSerializableExtra("aim");
		LoadHelper.show(mContext);
		requestRoutePlan(mAimInfo);
	}
	private void initView() {
		mLayoutAll = (LinearLayout) findViewById(R.id.layout_all);
		mList = new ArrayList<TransitRouteLine>();
		mListView = (CListView) findViewById(R.id.lv_list);
		mAdapter = new MapRouteAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// One is taken off the row position before indexing, so position 1 opens the first
				// route. The chosen line is handed over through the static LContext.routeLine
				// before RoutePlanActivity starts.
				LContext.routeLine =  mList.get(position-1);
				startActivity(new Intent(mContext,RoutePlanActivity.class));
			}
		});
	}
	
	private void initMapManager() {
		locationListener = new MyLocationListenner();		
		mMapManager = BaiduMapManager.getInstance();
		mMapManager.setLocationListener(locationListener);
		mMapManager.requestLocation();
	}
	
	/**
	 * 请求公交线路
	 * @param aimInfo
	 */
	private void requestRoutePlan(final ServiceNetworkInfo aimInfo){
		if(aimInfo != null){
			if(mPlanSearch == null){
				mPlanSearch = RoutePlanSearch.newInstance();
			}
			mPlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
				}				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					// On failure the loading view closes and the list stays empty.
					if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
						ToastHelper.toastShort(MapRouteListActivity.this, "查询失败，请重试！");
						LoadHelper.dismiss();
						return;
					}
					if(result.error == SearchResult.ERRORNO.NO_ERROR){
						// All returned lines are appended, so the list shows every alternative,
						// not only the first.
						mList.addAll(result.getRouteLines());
						mAdapter.notifyDataSetChanged();
						// The list container becomes visible only once routes are present.
						mLayoutAll.setVisibility(View.VISIBLE);
						LoadHelper.dismiss();
					}
				}
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {}
			});			
			// With no recorded fix, the search starts from the manager's last known location.
			if(mBdLocation == null){
				mBdLocation = BaiduMapManager.getInstance().getLastLocation();
			}
			PlanNode stNode = PlanNode.withLocation(new LatLng(mBdLocation.getLatitude(),mBdLocation.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(aimInfo.getLatitude(),aimInfo.getLongitude()));		
			mPlanSearch.transitSearch(new TransitRoutePlanOption().city(cityName).from(stNode).to(enNode));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the shared manager from calling this listener after destruction; the
		// route search is released as well.
		BaiduMapManager.getInstance().unregisterListener(locationListener);
		if(mPlanSearch != null){
			mPlanSearch.destroy();
			mPlanSearch = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 监听函数，有新位置的时候记录下来
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first GPS, network or offline fix that passes checkLocationAddr is kept;
			// all others are ignored.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
			case BDLocation.TypeNetWorkLocation:
			case BDLocation.TypeOffLineLocation:
				if(!isFirstLoc && BaiduMapManager.checkLocationAddr(location)){
					isFirstLoc = true;
					//得到定位信息
					mBdLocation = location;
					//存储起来，在别处使用
					BaiduMapManager.initLocationInfo(mContext,location);
				}
				break;
			}
		}
	}
}
