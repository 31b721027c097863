// Baidu SDK stand-in: how the user's position is shown; nothing is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor marker) { }
}
