// Baidu SDK stand-in: how the user's position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor marker) {
        locationMode = mode;
        enableDirection = direction;
        customMarker = marker;
    }
}
