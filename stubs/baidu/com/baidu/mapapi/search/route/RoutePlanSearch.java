// Baidu route search stand-in: plans walk - bus - walk between the two points.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;

/**
 * Makes up the route offline instead of asking Baidu: walk to a stop a tenth of the way along,
 * ride a bus to nine tenths, then walk to the end.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }

    public void destroy() { listener = null; }

    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteResult result = plan(option.from, option.to);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    private static TransitRouteResult plan(PlanNode from, PlanNode to) {
        TransitRouteResult result = new TransitRouteResult();
        LatLng a = from == null ? null : from.getLocation();
        LatLng b = to == null ? null : to.getLocation();
        if (a == null || b == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else if (a.latitude == b.latitude && a.longitude == b.longitude) {
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        } else {
            // 上车站在 1/10 处，下车站在 9/10 处；步行 1.2 米/秒，公交 6 米/秒
            LatLng on = between(a, b, 0.1), off = between(a, b, 0.9);
            TransitRouteLine line = new TransitRouteLine();
            TransitRouteLine.TransitStep s = step(line, a, on, 1.2);
            s.instructions = "步行" + s.distance + "米到达站点";
            s = step(line, on, off, 6);
            // A bus leg under 1,600 m counts 1 station, and an 8,000 m leg counts 10.
            int stations = Math.max(1, s.distance / 800);
            s.type = TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE;
            s.vehicle = new VehicleInfo("1路", stations);
            s.instructions = "乘坐1路，经过" + stations + "站";
            s = step(line, off, b, 1.2);
            s.instructions = "步行" + s.distance + "米到达终点";
            result.routeLines.add(line);
        }
        return result;
    }

    private static LatLng between(LatLng a, LatLng b, double f) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
    }

    // 新增一段（步行），累计到线路的距离和时间
    private static TransitRouteLine.TransitStep step(TransitRouteLine line, LatLng from, LatLng to, double speed) {
        TransitRouteLine.TransitStep s = new TransitRouteLine.TransitStep();
        s.wayPoints = Arrays.asList(from, to);
        double metres = DistanceUtil.getDistance(from, to);
        s.distance = (int) metres;
        s.duration = (int) (metres / speed);
        line.distance += s.distance;
        line.duration += s.duration;
        line.steps.add(s);
        return s;
    }
}
