// Baidu SDK stand-in: a marker on the map.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    int zIndex;

    public int getZIndex() { return zIndex; }
    /**
     * The icon is ignored.
     */
    public void setIcon(BitmapDescriptor icon) { }
}
