/*
 * Tests the service-point tab. openTab() calls Host.server(), builds MainActivity, switches to the
 * second tab and keeps the ServiceFragment and its list in fields that the other helpers read. The
 * helpers wait for a point count or a toast, open a filter popup and pick from it, scroll to the
 * end to page, and read the footer row. The tests check the located district choosing the listed
 * points, paging, refresh, filters and errors, and which saved location code makes the start warn.
 */
package com.elvevio;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvevio.common.model.LocationInfo;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.util.JsonUtil;
import com.elvevio.frame.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Set by openTab and read by awaitPoints, popup, footer and scrollToEnd, so each test that
     * uses those calls openTab first.
     */
    private MainActivity main;
    private ServiceFragment fragment;
    private ListView list;

    private void openTab() throws Exception {
        Host.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_two).performClick();
        // Runs the queued fragment transaction so the service fragment can be found by its tag
        // just after.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("service");
        list = (ListView) fragment.getView().findViewById(R.id.lv_list);
    }

    /** Waits for the list to hold count points (the list has a header and a footer). */
    private void awaitPoints(int count) {
        Host.idleUntil(() -> list.getCount() == count + 2, 10000);
    }

    private void awaitToast(String text) {
        Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private ListView popup(int button) {
        fragment.getView().findViewById(button).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) window.getContentView().findViewById(R.id.lv_list);
    }

    private static void pick(ListView popupList, int position) {
        // Passes a null view and an id equal to the position, so the popup's item listener has to
        // work from the position alone.
        popupList.performItemClick(null, position, position);
    }

    /** Runs a request's 200 ms delay, then gives its reply time to reach the main looper's queue. */
    private static void sendAndWait() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // Nothing runs the main queue after the sleep, so callers idle it themselves when the
        // reply should be handled.
        Thread.sleep(500);
    }

    private View footer() {
        // With a footer added, the list's adapter is a wrapper that returns the footer row for the
        // last position; its first child is what the tests check and click.
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    private void scrollToEnd() {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls half a screen at a time and idles 20 ms so layout, and any load-more at the
            // end, can run.
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void locationPicksTheDistrictWhosePointsAreListed() throws Exception {
        Host.setPosition(36.0870, 120.3740, "市北区", "辽宁路");
        // One second covers the 500 ms that the LocationClient in this document waits before
        // delivering a fix.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LocationInfo location = BaiduMapManager.getLocationInfo(RuntimeEnvironment.getApplication());
        assertEquals(370203, location.getCode());
        assertEquals("市北区", location.getDistrict());

        openTab();
        awaitPoints(5);
        assertEquals("市北区", ((Button) fragment.getView().findViewById(R.id.btn_area)).getText().toString());
        assertEquals(370203, ((ServiceNetworkInfo) list.getItemAtPosition(1)).getAreaCode());
        // a short first page turns load-more off: at the end of the list its footer stays hidden
        scrollToEnd();
        assertEquals(View.GONE, footer().getVisibility());
    }

    @Test
    public void pagingRefreshFiltersAndErrors() throws Exception {
        Host.setPosition(36.0870, 120.3740, "市北区", "辽宁路");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        openTab();
        awaitPoints(5);

        ListView areas = popup(R.id.btn_area);
        assertEquals(10, areas.getCount());
        pick(areas, 0);
        // The first area gives 20 points, then 3 more on the next page, after which reaching the
        // end gives the last-page toast.
        awaitPoints(20);
        // a load-more that fails can be tapped again
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            scrollToEnd();
            awaitToast("服务器返回值异常");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        footer().performClick();
        awaitPoints(23);
        scrollToEnd();
        awaitToast("最后一页");
        fragment.onRefresh();
        awaitPoints(20);
        // a refresh while a load-more's reply is on its way: that reply is dropped
        footer().performClick();
        sendAndWait();
        fragment.onRefresh();
        sendAndWait();
        shadowOf(Looper.getMainLooper()).idle();
        // 20 points plus header and footer, so only the refreshed first page; had the load-more
        // reply been kept, the count would be 25.
        assertEquals(22, list.getCount());

        ListView types = popup(R.id.btn_type);
        assertEquals(3, types.getCount());
        pick(types, 1);
        awaitPoints(6);
        // Position 6 is the last of the 6 points, since the header takes position 0.
        assertEquals("服务网点", ((ServiceNetworkInfo) list.getItemAtPosition(6)).getType());

        pick(popup(R.id.btn_type), 0);
        pick(popup(R.id.btn_area), 4);
        awaitToast("没有数据");
        assertEquals(View.GONE, list.getVisibility());

        System.setProperty("http.proxyPort", "1");
        try {
            fragment.onRefresh();
            awaitToast("服务器返回值异常");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void startWarnsOutsideQingdaoOnly() throws Exception {
        LocationInfo location = new LocationInfo();
        location.setCode(370202);
        // Only the saved location is set here and no server is started: code 370202 gives no
        // toast, 370102 gives the warning.
        PrefUtils.setPrefString(RuntimeEnvironment.getApplication(), "location_info", JsonUtil.toJson(location));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());

        location.setCode(370102);
        PrefUtils.setPrefString(RuntimeEnvironment.getApplication(), "location_info", JsonUtil.toJson(location));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("琴岛通只适用于青岛哦", ShadowToast.getTextOfLatestToast());
    }
}
