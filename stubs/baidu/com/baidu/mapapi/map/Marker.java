// Baidu SDK stand-in: a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    int zIndex;

    public LatLng getPosition() { return position; }
    public int getZIndex() { return zIndex; }
    public void setIcon(BitmapDescriptor icon) { }
}
