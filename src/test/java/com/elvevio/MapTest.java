/*
 * Tests the map screens against the server and against a fixed device position that is set before
 * each test. It covers the flow from the service list to one point, to all points on the map, to
 * transit routes and to a route plan. It also covers the bottom panel's texts, MapUtil's distance
 * and time formatting, the toast shown when a route search fails, and opening a route from a
 * target alone. Activities are built from the intents their previous screen started, and
 * Host.idleUntil waits for location and server data before the assertions run.
 */
package com.elvevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.common.util.MapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The device position. The panel test places its points relative to it, so their distances are
     * known in advance.
     */
    private static final double LAT = 36.0662, LNG = 120.3826;

    @Before
    public void position() {
        // Runs before each test, so every test starts from the same GPS position and geocoded
        // address.
        Host.setPosition(LAT, LNG, "市南区", "香港中路");
    }

    @Test
    public void serviceListToMapToRouteListToRoutePlan() throws Exception {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until BaiduMapManager has location info for the activity before the service tab is
        // opened.
        Host.idleUntil(() -> BaiduMapManager.getLocationInfo(main) != null, 5000);
        main.findViewById(R.id.id_indicator_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceFragment fragment = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("service");
        ListView services = (ListView) fragment.getView().findViewById(R.id.lv_list);
        // Waits for more than three rows, which is enough for the item clicks and indexes used
        // below.
        Host.idleUntil(() -> services.getCount() > 3, 10000);

        // one point
        services.performItemClick(null, 1, 0);
        ServiceNetworkInfo first = (ServiceNetworkInfo) services.getItemAtPosition(1);
        // A row click starts a MapActivity for that one point. Its bottom panel starts hidden and
        // becomes visible once the point is shown, with the name written as name(type).
        MapActivity single = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View singlePanel = single.findViewById(R.id.layout_bottom);
        assertEquals(View.GONE, singlePanel.getVisibility());
        Host.idleUntil(() -> singlePanel.getVisibility() == View.VISIBLE, 5000);
        assertEquals(first.getName() + "(" + first.getType() + ")", text(single, R.id.tv_name));

        // 地图
        main.getActionBar().getCustomView().findViewById(R.id.layout_right).performClick();
        // The right action-bar button passes all loaded points in the "data" extra.
        Intent all = shadowOf(main).getNextStartedActivity();
        ArrayList<ServiceNetworkInfo> points = (ArrayList<ServiceNetworkInfo>) all.getSerializableExtra("data");
        // Header and footer rows are subtracted from the list count to get the number of points.
        assertEquals(services.getCount() - services.getHeaderViewsCount() - services.getFooterViewsCount(), points.size());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, all).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // Overlays are counted only after location data has arrived and the looper is idle; at
        // that point there is one marker per point.
        Host.idleUntil(() -> baiduMap.getLocationData() != null, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        List<Overlay> overlays = baiduMap.getOverlays();
        assertEquals(points.size(), overlays.size());
        // The test relies on the overlays being in the same order as the points, so marker 2
        // matches points.get(2).
        Marker marker = (Marker) overlays.get(2);
        View panel = map.findViewById(R.id.layout_bottom);
        assertTrue(baiduMap.performMarkerClick(marker));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(points.get(2).getName() + "(" + points.get(2).getType() + ")", text(map, R.id.tv_name));
        // A click anywhere on the map hides the panel. The marker is then clicked again so that
        // the go button has a target.
        baiduMap.performMapClick(new LatLng(LAT, LNG));
        assertEquals(View.GONE, panel.getVisibility());
        baiduMap.performMarkerClick(marker);
        map.findViewById(R.id.layout_go).performClick();

        // 去这里
        Intent go = shadowOf(map).getNextStartedActivity();
        // The chosen point reaches the route list in the "aim" extra.
        assertEquals(points.get(2).getName(), ((ServiceNetworkInfo) go.getSerializableExtra("aim")).getName());
        MapRouteListActivity routes = Robolectric.buildActivity(MapRouteListActivity.class, go).setup().get();
        // layout_all becomes visible once the route search has returned.
        Host.idleUntil(() -> routes.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE, 5000);
        ListView routeList = (ListView) routes.findViewById(R.id.lv_list);
        // The row at position 1 is built with getView, so its texts can be compared with MapUtil's
        // formatting of the same line's distance and duration.
        TransitRouteLine line = (TransitRouteLine) routeList.getItemAtPosition(1);
        View row = routeList.getAdapter().getView(1, null, routeList);
        assertEquals(MapUtil.getDistance(line.getDistance()), text(row, R.id.tv_distance));
        assertEquals(MapUtil.getTime(line.getDuration()), text(row, R.id.tv_time));
        assertEquals("1路", text(row, R.id.tv_name));
        routeList.performItemClick(row, 1, 0);

        Intent next = shadowOf(routes).getNextStartedActivity();
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, next).setup().get();
        // The plan repeats the row's line name, time and distance. tv_num shows the number of
        // stations passed on step 1, followed by 站.
        assertEquals("1路", text(plan, R.id.tv_name));
        assertEquals(MapUtil.getTime(line.getDuration()), text(plan, R.id.tv_time));
        assertEquals(MapUtil.getDistance(line.getDistance()), text(plan, R.id.tv_distance));
        assertEquals(line.getAllStep().get(1).getVehicleInfo().getPassStationNum() + "站", text(plan, R.id.tv_num));
        // The plan's map draws the route, so it holds at least one overlay.
        assertFalse(((MapView) plan.findViewById(R.id.mapview)).getMap().getOverlays().isEmpty());
        ListView steps = (ListView) plan.findViewById(R.id.lv_list);
        assertEquals(View.VISIBLE, steps.getVisibility());
        // The adapter's view at position 1 shows step 0's instructions, which is an offset of one
        // between rows and steps.
        assertEquals(line.getAllStep().get(0).getInstructions(), text(steps.getAdapter().getView(1, null, steps), R.id.tv_name));
        // layout_up toggles the step list, and while the list is hidden the arrow uses
        // iv_arrow_up_blue.
        plan.findViewById(R.id.layout_up).performClick();
        assertEquals(View.GONE, steps.getVisibility());
        assertEquals(R.drawable.iv_arrow_up_blue, shadowOf(plan.findViewById(R.id.iv_arrow).getBackground()).getCreatedFromResId());
        plan.findViewById(R.id.layout_up).performClick();
        assertEquals(View.VISIBLE, steps.getVisibility());
        // The first back press only hides the open step list; the second one finishes the
        // activity.
        plan.onBackPressed();
        assertEquals(View.GONE, steps.getVisibility());
        assertFalse(plan.isFinishing());
        plan.onBackPressed();
        assertTrue(plan.isFinishing());
    }

    @Test
    public void panelShowsMetresOrKilometresAndTheServiceTime() {
        // Worked distances: 0.0045 degrees of latitude is about 500 metres, shown as 500米. At this
        // latitude, 0.025 degrees of longitude is about 2250 metres, shown as 2.25千米.
        ArrayList<ServiceNetworkInfo> points = new ArrayList<>();
        points.add(point("近点", LAT + 0.0045, LNG, "9:00-18:00"));
        points.add(point("远点", LAT, LNG + 0.025, null));
        // The points go straight into the "data" extra, with no server request for the list.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("data", points)).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        Host.idleUntil(() -> baiduMap.getLocationData() != null, 5000);
        List<Overlay> markers = baiduMap.getOverlays();

        baiduMap.performMarkerClick((Marker) markers.get(0));
        assertEquals("500米", text(map, R.id.tv_distance));
        // A point with a service time shows layout_more with that time. With a null time,
        // layout_more is hidden.
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_more).getVisibility());
        assertEquals("9:00-18:00", text(map, R.id.tv_service_time));

        baiduMap.performMarkerClick((Marker) markers.get(1));
        assertEquals("远点(充值网点)", text(map, R.id.tv_name));
        assertEquals("2.25千米", text(map, R.id.tv_distance));
        assertEquals(View.GONE, map.findViewById(R.id.layout_more).getVisibility());
    }

    @Test
    public void routeTextsFollowMapUtilRules() {
        // getDistance keeps whole metres below 1000 and gives kilometres with one decimal above
        // that, with 1250 rounding to 1.3公里. The map panel above writes 千米 in its own format.
        assertEquals("999米", MapUtil.getDistance(999));
        assertEquals("1.3公里", MapUtil.getDistance(1250));
        // getTime returns an empty string for zero and shows seconds below one minute. Otherwise
        // it gives the largest units down to minutes: 725 seconds is 12分钟 with the 5 seconds
        // dropped, 3725 is 1小时2分钟, and 90061 is 1天1小时1分钟.
        assertEquals("", MapUtil.getTime(0));
        assertEquals("59秒", MapUtil.getTime(59));
        assertEquals("12分钟", MapUtil.getTime(725));
        assertEquals("1小时2分钟", MapUtil.getTime(3725));
        assertEquals("1天1小时1分钟", MapUtil.getTime(90061));
    }

    @Test
    public void routeListToastsWhenTheSearchFails() {
        Host.idleUntil(() -> BaiduMapManager.getInstance().getLastLocation() != null, 5000);
        // The target is at the device's own position. For it the search fails, so the list stays
        // hidden, a retry toast is shown and the progress dialog is closed.
        Intent aim = new Intent().putExtra("aim", point("这里", LAT, LNG, null));
        MapRouteListActivity routes = Robolectric.buildActivity(MapRouteListActivity.class, aim).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("查询失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, routes.findViewById(R.id.layout_all).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTargetAloneOpensTheRouteToIt() {
        Host.idleUntil(() -> BaiduMapManager.getInstance().getLastLocation() != null, 5000);
        // With only a "to" extra and no "data", the map opens on that one target, shows its name
        // in the panel, draws overlays, and closes any progress dialog again.
        Intent to = new Intent().putExtra("to", point("远点", LAT, LNG + 0.025, null));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, to).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        Host.idleUntil(() -> baiduMap.getLocationData() != null, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("远点(充值网点)", text(map, R.id.tv_name));
        assertFalse(baiduMap.getOverlays().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds a point of type 充值网点 at the given place; a null time means the point has no service
     * time.
     */
    private static ServiceNetworkInfo point(String name, double lat, double lng, String time) {
        ServiceNetworkInfo info = new ServiceNetworkInfo();
        info.setName(name);
        info.setType("充值网点");
        info.setLatitude(lat);
        info.setLongitude(lng);
        info.setServiceTime(time);
        return info;
    }

    /**
     * Searches the window's decor view, which also holds the custom action bar.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
