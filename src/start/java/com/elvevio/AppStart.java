/*
 * Drives one Robolectric run through the app's screens in order. Each step builds the next
 * activity from the intent the previous screen started, and waits with Host.idleUntil until server
 * data has arrived. show idles the main looper, saves a screenshot, and prints the screen's title
 * and any latest toast, so the printed lines record the walk. The steps depend on each other: the
 * map is opened from the service tab of the same MainActivity, and the route plan is opened from
 * the route list.
 */
package com.elvevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): the server stand-in answers through the proxy setting, the device
 * stands in 市北区, the launcher activity starts through BaseApplication, and a walk through the jobs (a balance
 * look-up, the service points, their map, a transit route, the subway, 更多) saves each screen reached as a PNG
 * under target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Host.setPosition(36.0870, 120.3740, "市北区", "辽宁路");
        // The launcher activity is looked up from the manifest instead of being named, so the walk
        // begins wherever the app really starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View ad = splash.findViewById(R.id.adLayout);
        // The ad view must be visible before the first screenshot is taken, and idleUntil fails
        // the run after ten seconds.
        Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE, 10000);
        show(splash, "1-splash");
        // The splash starts the next activity only later, so the loop waits for a started intent
        // before MainActivity is built from it.
        Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        show(main, "2-main");
        ((EditText) main.findViewById(R.id.et_code)).setText("31000012345678");
        // Pressing search with a code entered makes MainActivity start SearchResultActivity, whose
        // intent is taken from the shadow and built here.
        main.findViewById(R.id.btn_search).performClick();
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The walk waits for layout_all to become visible, which is the sign used here that the
        // look-up result is shown.
        Host.idleUntil(() -> result.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE, 10000);
        show(result, "2-search-result");
        main.findViewById(R.id.id_indicator_two).performClick();
        // The tab switch goes through the fragment manager, so the looper is idled before the
        // "service" fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ListView services = (ListView) main.getSupportFragmentManager().findFragmentByTag("service").getView()
                .findViewById(R.id.lv_list);
        // Waits until the list holds more than two rows, which happens once the server's points
        // have been added.
        Host.idleUntil(() -> services.getCount() > 2, 10000);
        show(main, "3-service");
        main.getActionBar().getCustomView().findViewById(R.id.layout_right).performClick();
        Activity map = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // The marker is clicked only after the map has location data from the position set at the
        // start.
        Host.idleUntil(() -> baiduMap.getLocationData() != null, 5000);
        // Clicking the first overlay shows the point's panel, and the panel's go button starts the
        // route list.
        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(0));
        show(map, "3-map");
        map.findViewById(R.id.layout_go).performClick();
        Activity routes = Robolectric.buildActivity(MapRouteListActivity.class, shadowOf(map).getNextStartedActivity())
                .setup().get();
        Host.idleUntil(() -> routes.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE, 5000);
        show(routes, "3-routes");
        ListView routeList = (ListView) routes.findViewById(R.id.lv_list);
        // Position 1 is the row that MapTest also reads as a TransitRouteLine.
        routeList.performItemClick(null, 1, 0);
        show(Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(routes).getNextStartedActivity()).setup().get(),
                "3-route-plan");
        // Tabs three and four are both pressed on the same MainActivity; tab four does not switch
        // in place but starts MoreActivity.
        main.findViewById(R.id.id_indicator_three).performClick();
        show(main, "4-subway");
        main.findViewById(R.id.id_indicator_four).performClick();
        Activity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        show(more, "5-more");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first lets pending layout and posted work finish, so the screenshot and the title
        // show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Activities without an action bar print an empty title; otherwise the title is read from
        // the custom action bar view.
        TextView title = activity.getActionBar() == null ? null
                : (TextView) activity.getActionBar().getCustomView().findViewById(R.id.tv_title);
        // ShadowToast keeps the latest toast for the whole run, so the same toast text can appear
        // on several printed lines.
        System.out.println(name + ": " + (title == null ? "" : title.getText()) + " -> " + Host.screenshot(activity, name)
                + (ShadowToast.getTextOfLatestToast() == null ? "" : "  toast: " + ShadowToast.getTextOfLatestToast()));
    }
}
