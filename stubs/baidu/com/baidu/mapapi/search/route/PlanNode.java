// Baidu SDK stand-in: a start or end point of a route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    private final LatLng location;

    private PlanNode(LatLng l) { location = l; }

    public static PlanNode withLocation(LatLng l) { return new PlanNode(l); }

    public LatLng getLocation() { return location; }
}
