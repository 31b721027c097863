// Baidu SDK stand-in: a geographic point.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
