// Baidu SDK stand-in: takes the fix from Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    /**
     * The option is dropped in this stub, so scan span brings no repeated fixes and coordinate
     * type is not applied, while the SDK acts on these settings.
     */
    public void setLocOption(LocationClientOption option) { }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    public void start() {
        started = true;
        deliverLater();
    }

    /** 0: 已发起请求；1: 未启动 */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverLater();
        return 0;
    }

    // 定位需要时间：稍后在主线程回调
    private void deliverLater() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (started) {
                BDLocation location = locate();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        }, 500);
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        Location loc = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            bd.locType = BDLocation.TypeGpsLocation;
            loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                bd.locType = BDLocation.TypeNetWorkLocation;
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) {
            // 无权限或无此定位源
        }
        if (loc == null) {
            bd.locType = BDLocation.TypeCriteriaException;
            return bd;
        }
        bd.latitude = loc.getLatitude();
        bd.longitude = loc.getLongitude();
        bd.radius = loc.getAccuracy();
        try {
            Geocoder g = SDKInitializer.getGeocoder();
            List<Address> list = (g != null ? g : new Geocoder(context, Locale.CHINA)).getFromLocation(bd.latitude, bd.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                bd.province = a.getAdminArea();
                bd.city = a.getLocality();
                bd.district = a.getSubLocality();
                bd.street = a.getThoroughfare();
                bd.streetNumber = a.getSubThoroughfare();
                bd.addrStr = a.getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // 没有地址
        }
        return bd;
    }
}
