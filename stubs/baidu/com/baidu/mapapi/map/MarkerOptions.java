// Baidu SDK stand-in: options of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only zIndex is kept; position, icon and title are dropped, unlike Baidu's options.
 */
public class MarkerOptions extends OverlayOptions {
    private int zIndex;

    public MarkerOptions position(LatLng v) { return this; }
    public MarkerOptions icon(BitmapDescriptor v) { return this; }
    public MarkerOptions zIndex(int v) { zIndex = v; return this; }
    public MarkerOptions title(String v) { return this; }

    @Override
    Overlay create() {
        Marker m = new Marker();
        m.zIndex = zIndex;
        return m;
    }
}
