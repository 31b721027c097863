// Baidu geocoding search stand-in: answers through android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Asks Android's Geocoder instead of Baidu's service, and the result holds only an error code,
 * posted to the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) { listener = l; }

    public boolean geocode(GeoCodeOption option) {
        Geocoder g = SDKInitializer.getGeocoder();
        if (g == null) {
            answer(null);
        } else {
            // 同步的 getFromLocationName(String, int) 在 Robolectric 里会超时，用回调版本
            g.getFromLocationName(option.city + option.address, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> list) { answer(list.isEmpty() ? null : list.get(0)); }

                @Override
                public void onError(String message) { answer(null); }
            });
        }
        return true;
    }

    private void answer(Address a) {
        GeoCodeResult r = new GeoCodeResult();
        r.error = a == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(r);
            }
        });
    }
}
