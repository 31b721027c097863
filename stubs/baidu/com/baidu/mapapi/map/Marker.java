// Baidu SDK stand-in: a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    int zIndex;
    String title;
    BitmapDescriptor icon;

    public LatLng getPosition() { return position; }
    public int getZIndex() { return zIndex; }
    public String getTitle() { return title; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
}
