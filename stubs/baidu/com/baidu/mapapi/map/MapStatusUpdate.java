// Baidu SDK stand-in: a requested camera change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    public final LatLng target;
    public final float zoom; // 按范围更新时为 0
    public final LatLngBounds bounds; // 按点更新时为 null

    MapStatusUpdate(LatLng t, float z, LatLngBounds b) {
        target = t;
        zoom = z;
        bounds = b;
    }
}
