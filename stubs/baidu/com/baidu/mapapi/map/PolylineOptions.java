// Baidu SDK stand-in: options of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    /**
     * The points are discarded.
     */
    public PolylineOptions points(List<LatLng> points) { return this; }

    @Override
    Overlay create() {
        return new Polyline();
    }
}
