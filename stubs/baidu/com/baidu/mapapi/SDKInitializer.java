// Baidu SDK stand-in: keeps one android.location.Geocoder for LocationClient and GeoCoder.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class SDKInitializer {
    private static Geocoder geocoder;

    public static void initialize(Context c) { geocoder = new Geocoder(c.getApplicationContext(), Locale.CHINA); }

    /** 共用的 Geocoder（测试可用 shadowOf 设置其结果），未初始化时为 null */
    public static Geocoder getGeocoder() { return geocoder; }
}
