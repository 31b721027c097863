// Baidu SDK sample stand-in: shows a transit route (a marker and a line per step).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers get no icon and no start or end marker is added, unlike Baidu's sample overlay.
 */
public class TransitRouteOverlay extends OverlayManager {
    private TransitRouteLine mRouteLine;

    public TransitRouteOverlay(BaiduMap baiduMap) { super(baiduMap); }

    public void setData(TransitRouteLine line) { mRouteLine = line; }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        if (mRouteLine != null) {
            for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
                list.add(new MarkerOptions().position(step.getEntrance()).title(step.getInstructions()));
                list.add(new PolylineOptions().points(step.getWayPoints()));
            }
        }
        return list;
    }

    @Override
    public boolean onMarkerClick(Marker marker) { return false; }

    @Override
    public boolean onPolylineClick(Polyline polyline) { return false; }
}
