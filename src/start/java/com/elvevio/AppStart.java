package com.elvevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * stands in 市北区, the launcher activity starts through BaseApplication, and each screen reached is saved as a PNG
 * under target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Host.setPosition(36.0870, 120.3740, "市北区", "辽宁路");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View ad = splash.findViewById(R.id.adLayout);
        Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE, 10000);
        show(splash, "1-splash");
        Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        show(main, "2-main");
        main.findViewById(R.id.id_indicator_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView services = (ListView) main.getSupportFragmentManager().findFragmentByTag("service").getView()
                .findViewById(R.id.lv_list);
        Host.idleUntil(() -> services.getCount() > 2, 10000);
        show(main, "3-service");
        main.findViewById(R.id.id_indicator_three).performClick();
        show(main, "4-subway");
        main.findViewById(R.id.id_indicator_four).performClick();
        Activity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        show(more, "5-more");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.getActionBar() == null ? null
                : (TextView) activity.getActionBar().getCustomView().findViewById(R.id.tv_title);
        System.out.println(name + ": " + (title == null ? "" : title.getText()) + " -> " + Host.screenshot(activity, name)
                + (ShadowToast.getTextOfLatestToast() == null ? "" : "  toast: " + ShadowToast.getTextOfLatestToast()));
    }
}
