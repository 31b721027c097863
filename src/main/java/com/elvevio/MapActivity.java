/*
 * Shows service points on a map, either as markers for the list in the "data" extra or as a
 * transit route from the user to the one point in the "to" extra. onCreate picks the mode and
 * posts a runnable that loads the extra and either adds markers or starts a transit search. The
 * first accepted location fix posts the same runnable again, so this work can run twice. The
 * location and orientation listeners both feed setMyLocOnMap. A marker tap or a successful route
 * search fills the bottom panel through showInfoView, and its go button opens
 * MapRouteListActivity.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.view.LoadHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elvevio.base.BaseActivity;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.util.StringUtil;
import com.elvevio.frame.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows service points in one of two modes chosen by type: a marker map of every point (1), or a
 * transit route to one point (2), when the intent holds the "to" extra.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener{

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Points from the "data" extra; each marker's zIndex is its index in this list, and
	 * onMarkerClick reads the point back by that index.
	 */
	private List<ServiceNetworkInfo> mList;
	/**
	 * The user's position, taken from the first accepted fix, or in requestRoutePlan from
	 * BaiduMapManager's last location when no fix has been recorded; showInfoView and the search
	 * start node both read it.
	 */
	private BDLocation mBdLocation;
	private MyOrientationListener orientationListener;
	/**
	 * Latest heading from the orientation listener, drawn as the direction of the user's location
	 * icon.
	 */
	private float mOrientation;
	private BitmapDescriptor currentIcon;
	private MyLocationListenner locationListener;
	private BaiduMapManager mMapManager;
	private RelativeLayout layoutBottom;
	private LinearLayout mLayoutGo;
	private TextView tvName,tvDistance,tvAddr;
	private LinearLayout mLayoutMore;
	private TextView tvServiceTime;
	private OverlayManager mOverlayManager; 
	private TransitRouteOverlay mTOverlay;
	private int icon_geo = R.drawable.icon_geo;
	/**
	 * City passed to the transit search.
	 */
	private String cityName = "青岛市";
	private RoutePlanSearch mPlanSearch;
	private TransitRouteLine mTLine;
	private int type = 1;//1表示分布图；2表示具体到某个即线路图
	/**
	 * Loads the extra for the current mode. It is posted from initMapAndSensor and again on the
	 * first accepted fix, so marker mode rebuilds its markers and route mode searches again from
	 * the new position.
	 */
	private Runnable runnable = new Runnable() {		
		@Override
		public void run() {
			if(type == 1){
				mList = (List<ServiceNetworkInfo>) getIntent().getSerializableExtra("data");
				addMarker2Map();
			}else{
				mAimInfo =  (ServiceNetworkInfo) getIntent().getSerializableExtra("to");
				requestRoutePlan(mAimInfo);
			}
		}
	};
	/**
	 * Makes the location listener act on the first accepted fix only.
	 */
	private boolean isFirstLoc = false;
	private ServiceNetworkInfo mAimInfo;
	/**
	 * True until setMyLocOnMap has centred the map once.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// The "to" extra gives route mode (2) and its absence gives marker mode (1); this must be
		// set before initMapAndSensor posts the runnable, which reads it.
		type = getIntent().hasExtra("to") ? 2 : 1;
		initView();
		// The location listener closes the loading view on its first accepted fix, and a failed
		// route search closes it too.
		LoadHelper.show(mContext);
		initMapAndSensor();
		initMapManager();
	}
	private void initView() {
		mMapView = (MapView) findViewById(R.id.mapview);
		layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		mLayoutGo = (LinearLayout) findViewById(R.id.layout_go);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		mLayoutMore = (LinearLayout) findViewById(R.id.layout_more);
		tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
		mLayoutGo.setOnClickListener(this);
	}
	private void initMapManager() {
		locationListener = new MyLocationListenner();		
		mMapManager = BaiduMapManager.getInstance();
		mMapManager.setLocationListener(locationListener);
		mMapManager.requestLocation();
	}
	private void initMapAndSensor() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 地图加载完成后，缩放到覆盖物的范围
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Whichever overlay exists once the map has loaded is zoomed so that all its items
				// fit.
				if (mTOverlay != null) {
					mTOverlay.zoomToSpan();
				}
				if (mOverlayManager != null) {
					mOverlayManager.zoomToSpan();
				}
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {				
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}			
			@Override
			public void onMapClick(LatLng latLng) {
				// Only marker mode hides the panel on a map tap; in route mode it keeps showing
				// the destination.
				if(type == 1){
					layoutBottom.setVisibility(View.GONE);
				}
			}
		});
		//设置地图上比例尺
	    mMapView.showScaleControl(true);
	    orientationListener = new MyOrientationListener(this);
	    orientationListener.setOnOritentationListener(new MyOrientationListener.OnOritentationListener()
		{
			@Override
			public void getOrientation(float orientation)
			{
				// Headings that arrive before any location are dropped, because setMyLocOnMap
				// reads mBdLocation.
				if(mBdLocation != null){
					mOrientation = orientation;
					setMyLocOnMap();
				}
			}
		});
		   orientationListener.start();
		// Posting runs the runnable later on the UI thread, after onCreate has returned, not
		// inline.
		mMapView.post(runnable);
	}
	/**
	 * 设置我自己的定位
	 */
	private void setMyLocOnMap() {
	    // Accuracy comes from the fix radius and direction from the latest heading, so each
	    // orientation change redraws the icon's bearing.
	    MyLocationData.Builder builder = new MyLocationData.Builder()
	    .latitude(mBdLocation.getLatitude())
	    .longitude(mBdLocation.getLongitude())
	    .accuracy(mBdLocation.getRadius())
	    .direction(mOrientation);
	    mBaiduMap.setMyLocationData(builder.build());
	    //设置自定义的定位图标
	    if(currentIcon == null){
	    	currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.iv_location_now);
	    }
	    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentIcon));
		// Only the first call centres the map on the user at zoom 15; later calls update the icon
		// and leave the camera where it is.
		if(isFirst){
			isFirst = false;
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
					mBdLocation.getLatitude(), mBdLocation.getLongitude()), 15.f);
			mBaiduMap.animateMapStatus(update); 
		}
	}
	
	/**
	 * 添加多个标志到地图上去
	 */
	private void addMarker2Map() {
		List<OverlayOptions> optionses = new ArrayList<OverlayOptions>();
		BitmapDescriptor bitmap;
		// The loop index becomes the marker's zIndex, so a tapped marker maps back to its entry in
		// mList.
		for(int i=0;i<mList.size();i++){
			ServiceNetworkInfo info = mList.get(i);
			bitmap = BitmapDescriptorFactory.fromResource(icon_geo);
			OverlayOptions oo = new MarkerOptions().position(new LatLng(info.getLatitude(),info.getLongitude())).icon(bitmap).zIndex(i).title(info.getName());
			optionses.add(oo);
		}
		// The manager's constructor clears the map first, so any earlier markers or route are
		// removed before these are added.
		mOverlayManager = new MarkerOverLayManager(mBaiduMap, optionses);
		mOverlayManager.addToMap();
		// Marker taps go to this manager instead of the route overlay.
		mBaiduMap.setOnMarkerClickListener(mOverlayManager);
		mBaiduMap.removeMarkerClickListener(mTOverlay);
	}
	/**
	 * 请求公交线路
	 * @param to
	 */
	private void requestRoutePlan(final ServiceNetworkInfo to){
		if(to != null){
			if(mPlanSearch == null){
				mPlanSearch = RoutePlanSearch.newInstance();
			}
			mPlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					// On failure a toast is shown and the loading view closes; the map keeps
					// whatever it held before.
					if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
						ToastHelper.toastShort(MapActivity.this, "查询失败，请重试！");
						LoadHelper.dismiss();
						return;
					}
					if(result.error == SearchResult.ERRORNO.NO_ERROR){
						// Setting route mode here means later map taps leave the panel visible and
						// showInfoView stores a null tag.
						type = 2;
						// The map is cleared and the route overlay replaces the marker manager as
						// the handler for marker taps.
						mBaiduMap.clear();
						mTOverlay = new TransitRouteOverlay(mBaiduMap);
						mBaiduMap.setOnMarkerClickListener(mTOverlay);
						mBaiduMap.removeMarkerClickListener(mOverlayManager);
						List<TransitRouteLine> list = result.getRouteLines();
						// Only the first returned route line is drawn.
						mTLine = list.get(0);
						mTOverlay.setData(mTLine);
						mTOverlay.addToMap();
						mTOverlay.zoomToSpan();
						showInfoView(to);
					}
				}
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
				}				
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
				}
			});
			// Falls back to the manager's last known location when no fix has been recorded before
			// this call.
			if(mBdLocation == null){
				mBdLocation = BaiduMapManager.getInstance().getLastLocation();
			}
			PlanNode stNode = PlanNode.withLocation(new LatLng(mBdLocation.getLatitude(),mBdLocation.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(to.getLatitude(),to.getLongitude()));		
			mPlanSearch.transitSearch(new TransitRoutePlanOption().city(cityName).from(stNode).to(enNode));
		}
	}
	
	/**
	 * 显示点击的标记详情
	 * @param info
	 */
	private void showInfoView(ServiceNetworkInfo info) {
		layoutBottom.setVisibility(View.VISIBLE);
		tvName.setText(info.getName() + "("+info.getType()+")");
		tvAddr.setText(info.getAddress());
		// Straight-line distance in metres from the user's position to the point.
		double distance = DistanceUtil.getDistance(new LatLng(mBdLocation.getLatitude(),mBdLocation.getLongitude()),new LatLng(info.getLatitude(),info.getLongitude()));
		// Above 1000 m the distance is shown in km with two decimals, e.g. 2345.6 gives "2.35千米".
		// Otherwise it is cut to whole metres, e.g. 800.7 gives "800米", and exactly 1000 gives
		// "1000米".
		if (distance > 1000) {
			tvDistance.setText(String.format("%.2f千米", (distance / 1000.)));
		} else {
			tvDistance.setText(String.format("%d米", (int) distance));
		}
		// The service-time row shows only for a point that has a service time.
		if(!StringUtil.isNull(info.getServiceTime())){
			tvServiceTime.setText(info.getServiceTime());
			mLayoutMore.setVisibility(View.VISIBLE);
		} else {
			mLayoutMore.setVisibility(View.GONE);
		}
		// The go button passes this tag on as "aim": the tapped point in marker mode and null in
		// route mode.
		layoutBottom.setTag(type == 1 ? info:null);
	}
	
	@Override
	protected void onResume() {
		// The map view's lifecycle is forwarded so the map pauses and resumes with the activity.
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
		// Unregistering from the shared singleton stops it from calling this activity's listener
		// after destruction; the map view and the route search are then released and nulled.
		BaiduMapManager.getInstance().unregisterListener(locationListener);
		orientationListener.stop();
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if(mPlanSearch != null){
			mPlanSearch.destroy();
			mPlanSearch = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Draws the marker list as one overlay and answers a marker tap by showing the matching
	 * point's details.
	 */
	class MarkerOverLayManager extends OverlayManager{
		private List<OverlayOptions> options;
		private Marker lastMarker = null;	
		
		public MarkerOverLayManager(BaiduMap baiduMap,List<OverlayOptions> optionses) {
			super(baiduMap);
			baiduMap.clear();
			this.options = optionses;
		}
	
		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return options;
		}	
	
		@Override
		public boolean onMarkerClick(Marker marker) {
			// The earlier tapped marker and the new one both have their icon set again, and the
			// new one is remembered for the next tap.
			setMarkerIcon(lastMarker, false);
			setMarkerIcon(marker, true);
			lastMarker = marker;
			//zIndex 保存了该网点在列表中的索引
			ServiceNetworkInfo info = mList.get(marker.getZIndex());
			showInfoView(info);
			return true;
		}
		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}
		private void setMarkerIcon(Marker marker,boolean focused) {
			if(marker != null){
				marker.setIcon(BitmapDescriptorFactory.fromResource(icon_geo));
			}
		}
	}
	
	/**
	 * 监听函数，有新位置的时候，进行格式化显示
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network and offline fixes that pass checkLocationAddr are used; other
			// location types fall through the switch.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
			case BDLocation.TypeNetWorkLocation:
			case BDLocation.TypeOffLineLocation:
				if(!isFirstLoc && BaiduMapManager.checkLocationAddr(location)){
					isFirstLoc = true;
					//得到定位信息，添加标志到自己的位置上
					mBdLocation = location;
					setMyLocOnMap();//显示此时的位置信息
					// Posting the runnable again reruns loading for the current mode now that a
					// real position exists, so a route search starts from that position.
					mMapView.post(runnable);
					//存储起来，在别处使用
					BaiduMapManager.initLocationInfo(mContext,location);
					// mList is null in route mode, or before the runnable has loaded it. A
					// single-point list opens its details right away.
					if(mList != null && mList.size() == 1){
						showInfoView(mList.get(0));
					}
					LoadHelper.dismiss();
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_go://路线
			intent = new Intent(mContext, MapRouteListActivity.class);
			// In route mode the tag is null, so MapRouteListActivity then receives no destination.
			intent.putExtra("aim", (ServiceNetworkInfo) layoutBottom.getTag());
			startActivity(intent);
			break;
		}
	}
}
