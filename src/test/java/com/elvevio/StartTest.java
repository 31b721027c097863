/*
 * Checks application start under Robolectric. The first test follows the splash screen to
 * MainActivity: the database file and location manager exist, the ad shows, the splash starts
 * MainActivity and finishes, and the main screen opens on the search tab, offers an upgrade
 * dialog, answers the home item and exits on a second back press. The second test makes a raw
 * resource stream fail on its second read and checks that LLoader.changeDB leaves no database
 * file.
 */
package com.elvevio;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.lib.navigation.NavigationView;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.common.view.UpgradeDialog;
import com.elvevio.frame.util.LLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsTheAdThenMainWithTheSearchTab() throws Exception {
        Host.server();
        // BaseApplication has copied the database and started the location client
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("elvevio").length() > 0);
        assertNotNull(BaiduMapManager.getInstance());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.adLayout);
        Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE, 10000);
        // The ad must show before the next activity is awaited; peek leaves the intent in place
        // for getNextStartedActivity below.
        Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built with the splash's own intent, so any extras it carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView title = (TextView) main.getActionBar().getCustomView().findViewById(R.id.tv_title);
        assertEquals("余额查询", title.getText().toString());
        int selected = main.getResources().getColor(R.color.tab_selected);
        assertEquals(selected, ((NavigationView) main.findViewById(R.id.id_indicator_one)).getCurrentTextColor());
        assertEquals("充值网点", ((NavigationView) main.findViewById(R.id.id_indicator_two)).getText().toString());
        // The second tab's text colour differs from the selected colour, so only the first tab is
        // marked.
        assertTrue(((NavigationView) main.findViewById(R.id.id_indicator_two)).getCurrentTextColor() != selected);

        // the stand-in holds a newer version: the start offers it
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog, 10000);

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("欢迎使用琴岛通", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // The first back press only warns and keeps the activity; the second finishes it.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCopyOfTheDatabaseThatFailsPartwayLeavesNoFile() {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        Context failing = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new FilterInputStream(res.openRawResource(id)) {
                            // Counts calls to read(byte[]) on this stream: the first returns real
                            // data, the second throws, so a copy that reads in chunks fails
                            // partway.
                            private int reads;

                            @Override
                            public int read(byte[] b) throws IOException {
                                if (++reads > 1) {
                                    throw new IOException("read error");
                                }
                                return super.read(b);
                            }
                        };
                    }
                };
            }
        };
        // The wrapper passes getDatabasePath on to app, so the assertion looks at the same file
        // changeDB writes.
        LLoader.changeDB(failing);
        assertFalse(app.getDatabasePath("elvevio").exists());
    }
}
