// Baidu SDK stand-in: one transit route, made of steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
    final List<TransitStep> steps = new ArrayList<>();
    int distance, duration;

    public List<TransitStep> getAllStep() { return steps; }
    public int getDistance() { return distance; } // 米
    public int getDuration() { return duration; } // 秒

    public static class TransitStep {
        public enum TransitRouteStepType { BUSLINE, WAKLING }

        TransitRouteStepType type = TransitRouteStepType.WAKLING;
        VehicleInfo vehicle;
        String instructions;
        List<LatLng> wayPoints;
        int distance, duration;

        public TransitRouteStepType getStepType() { return type; }
        public VehicleInfo getVehicleInfo() { return vehicle; }
        public String getInstructions() { return instructions; }
        public LatLng getEntrance() { return wayPoints.get(0); }
        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
