/*
 * Shows one public-transit route on a Baidu map, with a summary bar and a collapsible list of its
 * steps. The route is read once in onCreate from the static LContext.routeLine and reset to null
 * in onDestroy, so it must be set before this screen starts. initView wires up the map and views.
 * init then draws the route overlay and fills the summary: the vehicle titles joined by arrows,
 * the duration, the distance and the total number of stations passed. The MapView is passed this
 * activity's resume, pause and destroy calls, and tapping the summary bar or pressing back
 * collapses an open step list.
 */
package com.elvevio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.view.CListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.elvevio.base.BaseActivity;
import com.elvevio.common.adapter.TransitLineAdapter;
import com.elvevio.common.util.MapUtil;
import com.elvevio.frame.constant.LContext;
import com.elvevio.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends BaseActivity implements View.OnClickListener{
	// 控件
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout mLayoutView;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvDistance;
	private TextView tvNum;
	private ImageView ivArrow;
	private CListView mListView;

	// 列表
	private TransitLineAdapter mAdapter;

	// 地图浏览相关
	private TransitRouteOverlay mTOverlay;
	private OverlayManager mOverlayManager;
	private TransitRouteLine mTLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		// Copied from the shared static before initView, because the adapter built there needs it;
		// a null value ends in an exception when initRouteView calls getAllStep.
		mTLine = LContext.routeLine;
		initView();
		// Runs after initView because it uses mBaiduMap and the summary text views assigned there.
		init();
	}

	private void initView() {
		// 地图相关
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 设置地图初始化完成后的回调接口
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
			    if (mTOverlay != null) {
			        mTOverlay.zoomToSpan();
			    }
			    if (mOverlayManager != null) {
					mOverlayManager.zoomToSpan();
				}
			}
		});
		// 设置是否显示比例尺控件
		mMapView.showScaleControl(true);

		// 控件
		mLayoutView = (RelativeLayout) findViewById(R.id.layout_up);
		mLayoutView.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		mListView = (CListView) findViewById(R.id.lv_list);
		
		mAdapter = new TransitLineAdapter(mTLine);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Removes anything already drawn before the route overlay is added.
		mBaiduMap.clear();
		mTOverlay = new TransitRouteOverlay(mBaiduMap);
		// The route overlay handles marker taps on the map.
		mBaiduMap.setOnMarkerClickListener(mTOverlay);
		mBaiduMap.removeMarkerClickListener(mOverlayManager);
		// 设置公交路线规划数据
		mTOverlay.setData(mTLine);
		mTOverlay.addToMap();
		mTOverlay.zoomToSpan();
		// 初始化列表视图
		initRouteView();
	}

	/**
	 * 初始化列表视图
	 */
	private void initRouteView() {
		List<TransitRouteLine.TransitStep> list = mTLine.getAllStep();
		// Keeps only riding steps: a step is dropped when its type name equals the WAKLING
		// constant's name. For example, walk, bus, walk, subway leaves bus and subway.
		List<TransitRouteLine.TransitStep> vList = new ArrayList<TransitRouteLine.TransitStep>();
		for (TransitRouteLine.TransitStep step : list) {
			if (!StringUtil.isEqual(step.getStepType().name(), TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())) {
				vList.add(step);
			}
		}
		String title = "";
		for (int i = 0; i < vList.size(); i++) {
			TransitRouteLine.TransitStep step = vList.get(i);
			if (!StringUtil.isEqual(step.getStepType().name(), TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())
					&& step.getVehicleInfo() != null) {
				// Every riding step except the last adds an arrow after its title, so steps titled
				// A and B give "A → B"; a step without vehicle info adds nothing.
				if (i != vList.size() - 1) {
					title += getVehicleTitle(step.getVehicleInfo()) + " → ";
				} else {
					title += getVehicleTitle(step.getVehicleInfo());
				}
			}
		}
		tvName.setText(title);
		tvTime.setText(MapUtil.getTime(mTLine.getDuration()));
		// Shows the total number of stations passed over the riding steps, followed by a fixed
		// suffix.
		tvNum.setText(getStepTotalNum(vList) + "站");
		tvDistance.setText(MapUtil.getDistance(mTLine.getDistance()));
		
		
	}
	
	/**
	 * Sums getPassStationNum over the steps that are not walking and have vehicle info. For
	 * example, a bus passing 5 stations and a subway passing 3 give 8; an empty list gives 0.
	 */
	private int getStepTotalNum(List<TransitRouteLine.TransitStep> list) {
		int total = 0;
		for (int i = 0; i < list.size(); i++) {
			TransitRouteLine.TransitStep step = list.get(i);
			if (!StringUtil.isEqual(step.getStepType().name(), TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())
					&& step.getVehicleInfo() != null) {
				total += step.getVehicleInfo().getPassStationNum();
			}
		}
		return total;
	}

	/**
	 * Returns an empty string instead of null when info is null, so concatenating the title never
	 * adds "null".
	 */
	private String getVehicleTitle(VehicleInfo info) {
		String str = "";
		if (info != null) {
			str = info.getTitle();
		}
		return str;
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		// Resets the shared route, so a new instance of this activity needs it set again before it
		// starts.
		LContext.routeLine = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_up:
			// A visible list collapses and shows the up arrow, and a hidden one expands and shows
			// the down arrow; onBackPressed uses the same collapse step.
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
				ivArrow.setBackgroundResource(R.drawable.iv_arrow_up_blue);
			} else {
				mListView.setVisibility(View.VISIBLE);
				ivArrow.setBackgroundResource(R.drawable.iv_arrow_down);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an open step list and leaves the screen only when the list is
		// already hidden.
		if (mListView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.GONE);
			ivArrow.setBackgroundResource(R.drawable.iv_arrow_up_blue);
		} else {
			super.onBackPressed();
		}
	}
}
