/*
 * Drives a card search through MainActivity and SearchResultActivity under Robolectric. search()
 * types a code, clicks search and hands the started intent to open(), which checks its target,
 * builds the result activity and waits until no ProgressDialog is showing, so assertions read a
 * finished screen. The tests cover found, unknown and empty codes, the history list, and a failed
 * request.
 */
package com.elvevio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String KNOWN = "31000012345678";
    private static final String UNKNOWN = "12345";

    private SearchResultActivity search(MainActivity main, String code) {
        ((EditText) main.findViewById(R.id.et_code)).setText(code);
        main.findViewById(R.id.btn_search).performClick();
        // Only for codes that start an activity: with an empty code getNextStartedActivity gives
        // null and open() would fail on getComponent, so the test checks the empty case by hand.
        return open(shadowOf(main).getNextStartedActivity());
    }

    private SearchResultActivity open(Intent intent) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Closed dialogs can stay in the shown list, so the wait is for no ProgressDialog to be
        // showing rather than for the list to empty.
        Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 10000);
        return result;
    }

    private static String text(SearchResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsBalanceOrReasonAndKeepsHistory() throws Exception {
        Host.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        SearchResultActivity known = search(main, KNOWN);
        assertEquals(View.VISIBLE, known.findViewById(R.id.layout_all).getVisibility());
        assertEquals("25.50", text(known, R.id.tv_balance));
        assertEquals(KNOWN, text(known, R.id.tv_code));
        assertEquals("2026-12-01 08:30:00", text(known, R.id.tv_time));

        Thread.sleep(1100);
        SearchResultActivity unknown = search(main, UNKNOWN);
        assertEquals(View.GONE, unknown.findViewById(R.id.layout_all).getVisibility());
        assertEquals("卡号不存在", text(unknown, R.id.tv_des));
        // A quick repeat of KNOWN: the history below still has two rows with UNKNOWN first, so
        // this search adds no row and does not lift KNOWN above UNKNOWN.
        search(main, KNOWN);

        ((EditText) main.findViewById(R.id.et_code)).setText("");
        main.findViewById(R.id.btn_search).performClick();
        assertNotNull(main.findViewById(R.id.et_code).getAnimation());
        assertNull(shadowOf(main).getNextStartedActivity());

        controller.pause().resume();
        ListView history = (ListView) main.findViewById(R.id.lv_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Three searches of two codes give two rows: KNOWN twice, UNKNOWN once.
        assertEquals(2, history.getCount());
        assertEquals(UNKNOWN, ((TextView) history.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());

        // After another pause of over a second, opening KNOWN from its history row does move it to
        // the top, which the quick repeat search above did not.
        Thread.sleep(1100);
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals(KNOWN, text(open(shadowOf(main).getNextStartedActivity()), R.id.tv_code));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KNOWN, ((TextView) history.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void failureEndsLoadingAndShowsNothing() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            SearchResultActivity activity = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                    SearchResultActivity.class).putExtra("code", KNOWN));
            // open() has already waited out the loading dialog; after the failed request both the
            // result layout and the reason text are GONE, so neither balance nor reason is shown.
            assertEquals(View.GONE, activity.findViewById(R.id.layout_all).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_des).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
