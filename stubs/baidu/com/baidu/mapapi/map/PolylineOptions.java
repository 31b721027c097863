// Baidu SDK stand-in: options of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    @Override
    Overlay create() {
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        return p;
    }
}
