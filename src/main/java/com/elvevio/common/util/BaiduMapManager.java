/*
 * Wraps one Baidu LocationClient as a process-wide singleton: init creates it, and getInstance
 * fetches it later. The constructor sets up a single-shot, high-accuracy fix that includes address
 * details, then starts the client. The default listener accepts a fix only if it is GPS, offline
 * or network based, has both an address and a province, and the current process name does not
 * contain "remote". An accepted fix becomes the static lastLocation and is saved to preferences as
 * LocationInfo JSON, which getLocationInfo(Context) reads back. Extra listeners, start, stop and
 * manual requests all go through the same client.
 */
package com.elvevio.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvevio.common.dao.AreaDao;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.LocationInfo;
import com.elvevio.frame.util.JsonUtil;
import com.elvevio.frame.util.LLogger;
import com.elvevio.frame.util.PrefConstants;
import com.elvevio.frame.util.PrefUtils;
import com.elvevio.frame.util.StringUtil;

/**
 * 百度地图工具类
 */
public class BaiduMapManager {
    
    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static BaiduMapManager instance = null;
    
    private LocationClient mLocClient;
    
    /**
     * Static, so every caller shares this fix. Both the default listener and setBDLocation write
     * it.
     */
    private static BDLocation lastLocation = null;
    
    private static final int MIN = 0;
    
    private LocationClientOption option = new LocationClientOption();
    
    /**
     * Other fix types, and fixes without an address or province, are ignored and leave
     * lastLocation unchanged.
     */
    private BDLocationListener defaultLocListener = new BDLocationListener() {
        
        @Override
        public void onReceiveLocation(BDLocation location) {
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation: //GPS定位
                case BDLocation.TypeOffLineLocation: //离线定位
                case BDLocation.TypeNetWorkLocation: //网络定位
                    if (checkLocationAddr(location) && !isLocationProcess()) {
                        lastLocation = location;
                        LLogger.e(getLocationInfo(lastLocation));
                        // mContext is the context passed to init, so the location is saved in that
                        // context's preferences.
                        initLocationInfo(mContext, location);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    private Context mContext;
    
    /**
     * 构造方法
     */
    private BaiduMapManager(Context context) {
        super();
        mContext = context;
        // The listener is registered before start so that it receives the first fix.
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(defaultLocListener);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(MIN); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); //可选，默认false,设置是否使用gps
        option.setLocationNotify(true); //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false); //可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    
    /**
     * 获得当前进程的名字
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds the entry whose pid matches this process. If none matches, it returns an empty
        // string, which isLocationProcess treats as not a match.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
    
    /**
     * 当前进程为定位进程
     */
    private boolean isLocationProcess( ) {
        // Lower-cases the name before matching, so any process name containing "remote" in any
        // case counts.
        return getCurProcessName(mContext).toLowerCase().contains("remote");
    }
    
    public static BaiduMapManager getInstance() {
        synchronized (BaiduMapManager.class) {
            return instance;
        }
    }
    
    /**
     * 必须在Application中初始化
     */
    public static void init(Context context) {
        // Later calls are ignored, so the first context passed in is the one kept. The check is
        // not synchronized.
        if (instance == null) {
            instance = new BaiduMapManager(context);
        }
    }
    
    /**
     * 开始定位
     */
    public void startLocation() {
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }
    
    /**
     * 获得最新定位数据
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }
    
    /**
     * 设置最新定位数据
     */
    public void setBDLocation(BDLocation lastLocation) {
        BaiduMapManager.lastLocation = lastLocation;
    }
    
    /**
     * 发起定位请求
     */
    public int requestLocation() {
        // Starts the client first if needed, then returns the client's request result code
        // unchanged.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        return mLocClient.requestLocation();
    }
    
    /**
     * 设置自定义监听器
     */
    public void setLocationListener(BDLocationListener listener) {
        mLocClient.registerLocationListener(listener);
    }
    
    /**
     * 注销自定义监听器
     */
    public void unregisterListener(BDLocationListener listener) {
        mLocClient.unRegisterLocationListener(listener);
    }
    
    /**
     * 恢复
     */
    public void resume() {
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }
    
    /**
     * 暂停
     */
    public void stop() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }
    
    /**
     * 销毁
     */
    public void destroy() {
        // Only stops the client. The instance and its registered listeners remain, so
        // startLocation or resume can restart it.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }
    
    /**
     * 获得定位信息
     */
    public static String getLocationInfo(BDLocation location){
        // Builds a multi-line debug string of the type, coordinates and address fields, used to
        // log accepted fixes.
        StringBuilder sb = new StringBuilder();
        sb.append("type:" + location.getLocType() + "\n")
          .append("lat:" + location.getLatitude() + "\n")
          .append("lon:" + location.getLongitude() + "\n")
          .append("addr:" + location.getAddrStr() + "\n")
          .append("city:" + location.getCity() + "\n")
          .append("district:" + location.getDistrict() + "\n")
          .append("street:" + location.getStreet());
        return sb.toString();
    }
    
    /**
     * 是否完成定位
     */
    public static boolean checkLocationAddr(BDLocation location) {
        // A fix counts as complete only when StringUtil.isNull is false for both the address
        // string and the province.
        return !StringUtil.isNull(location.getAddrStr()) && !StringUtil.isNull(location.getProvince());
    }
    
    /**
     * 获取位置信息
     */
    public static LocationInfo getLocationInfo(Context context) {
        // Reads the JSON saved by initLocationInfo, passing an empty default when nothing has been
        // saved yet.
        String locJson = PrefUtils.getPrefString(context, PrefConstants.LOCATION_INFO, "");
        LocationInfo location = JsonUtil.fromJson(locJson, LocationInfo.class);
        return location;
    }
    
    /**
     * 初始化位置信息
     */
    public static void initLocationInfo(Context context, BDLocation bdLocation) {
        if (bdLocation != null) {
            try {
                LocationInfo location = new LocationInfo();
                location.setLat(bdLocation.getLatitude());
                location.setLng(bdLocation.getLongitude());
                String district = bdLocation.getDistrict(); //青島市北区
                if (!StringUtil.isNull(district)) {
                    location.setDistrict(district);
                    // Looks up the area by the first two characters of the district; for the
                    // sample "青島市北区" the key is "青島". Nothing is saved if the district is empty or
                    // no area matches, so the previously stored location stays.
                    AreaInfo areaInfo = new AreaDao().getAreaByName(district.substring(0, 2));
                    if (areaInfo != null) {
                        location.setCode(areaInfo.getId());
                        location.setAddress(initAddress(bdLocation));
                        String locJson = JsonUtil.toJson(location);
                        PrefUtils.setPrefString(context, PrefConstants.LOCATION_INFO, locJson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Joins street and street number with no separator. The number is added only when a street is
     * present; with no street the result is empty.
     */
    public static String initAddress(BDLocation bd) {
        String addr = "";
        if (!StringUtil.isNull(bd.getStreet())) {
            addr += bd.getStreet();
            if (!StringUtil.isNull(bd.getStreetNumber())) {
                addr += bd.getStreetNumber();
            }
        }
        return addr;
    }
    
}
