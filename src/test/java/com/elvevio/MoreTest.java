/*
 * Tests the 更多 screen reached from MainActivity's fourth tab. It covers the upgrade check against
 * version.json and the download through UpgradeService, the help pages, the about version,
 * feedback posting, clearing search history, and the up-to-date case. openMore starts the server
 * and opens MoreActivity from the started intent, and more() finds views inside the "more"
 * fragment. Results are compared with files under stubs/server/data and with the requests the
 * server records as received.
 */
package com.elvevio;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevio.common.CommonWebViewActivity;
import com.elvevio.common.dao.SearchHistoryDao;
import com.elvevio.common.view.AlertDialog;
import com.elvevio.common.view.UpgradeDialog;
import com.elvevio.frame.constant.LConstants;
import com.elvevio.frame.service.UpgradeService;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stub.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Also asserts that tab four starts MoreActivity instead of switching a fragment in place.
     */
    private static MoreActivity openMore() throws Exception {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_four).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    private static View more(MoreActivity more, int id) {
        return more.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(id);
    }

    @Test
    public void newerVersionShowsMarkerAndDialogAndDownloadsTheApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MoreActivity more = openMore();
        // The installed versionCode is 1, as the about screen shows, so the server's version
        // counts as newer and the marker appears. The last test raises the code to 2, and then the
        // marker stays hidden.
        Host.idleUntil(() -> more(more, R.id.layout_upgrade).getVisibility() == View.VISIBLE, 10000);

        more(more, R.id.btn_version).performClick();
        // Waits for an UpgradeDialog whose context is this MoreActivity, opened by the version
        // button.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ((UpgradeDialog) ShadowDialog.getLatestDialog()).mContext == more, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text must equal the description field of stubs/server/data/version.json.
        String description = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/data/version.json").toPath()), "UTF-8")).getAsJsonObject()
                .get("description").getAsString();
        assertEquals(description, ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();

        // Confirming starts UpgradeService instead of downloading directly. The service is then
        // driven by hand with startCommand, so its worker thread does the download.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
        File apk = new File(LConstants.DOWNLOAD_APP_PATH, "elvevio_2.apk");
        // Deleting the file first makes the byte comparison check a fresh download, because
        // external storage is kept for the whole JVM.
        apk.delete();
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        // UpgradeService starts the install intent only after the copy loop and close, so the
        // intent's arrival marks a complete file.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/elvevio_2.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a file URI that points at the downloaded package.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void helpOpensThreePagesAndAboutShowsTheVersion() throws Exception {
        MoreActivity more = openMore();
        more(more, R.id.btn_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // Collecting the URLs in a set and expecting three shows that each button opens a
        // different page.
        Set<String> urls = new HashSet<String>();
        for (int id : new int[]{R.id.btn_common, R.id.btn_use, R.id.btn_buy}) {
            Button button = (Button) help.findViewById(id);
            button.performClick();
            Intent intent = shadowOf(help).getNextStartedActivity();
            CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
            // Each web page takes its title from the button text and loads exactly the intent's
            // url.
            assertEquals(button.getText().toString(), ((TextView) web.getActionBar().getCustomView()
                    .findViewById(R.id.tv_title)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://") && url.equals(intent.getStringExtra("url")));
            urls.add(url);
        }
        assertEquals(3, urls.size());

        more(more, R.id.btn_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // The about screen shows the installed version 1.0 with code 1.
        assertEquals("版本 1.0 (1)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void feedbackNeedsAnOpinionThenPostsItAndCloses() throws Exception {
        StubServer server = Host.server();
        MoreActivity more = openMore();
        more(more, R.id.btn_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        View submit = feedback.getActionBar().getCustomView().findViewById(R.id.layout_right);
        // Counts the earlier commitOpinion requests, because one server serves every test in the
        // JVM and keeps what it has received.
        long before = server.received().stream().filter(s -> s.startsWith("commitOpinion")).count();

        // Submitting with an empty opinion only shows a toast; the count check below shows that
        // nothing was sent.
        submit.performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加换乘查询");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        submit.performClick();
        Host.idleUntil(() -> "感谢您的宝贵意见,我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The server records a request as its name followed by its fields, so exactly one new
        // commitOpinion arrives carrying both texts.
        assertTrue(server.received().contains("commitOpinion opinion=希望增加换乘查询 contactInfo=13800000000"));
        assertEquals(before + 1, server.received().stream().filter(s -> s.startsWith("commitOpinion")).count());
        // The activity closes after a delay following the thanks toast: it is still open right
        // away and finishing after one more second of looper time.
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void clearingHistoryAsksThenClearsAfterHalfASecond() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao();
        // Seeds one history entry so the clear has something to remove.
        dao.insert("31234567");
        MoreActivity more = openMore();
        more(more, R.id.btn_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertEquals("确认要清空查询历史吗?", ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Clearing is posted with a delay. After 400 ms the entry is still there, and after 600 ms
        // in total it is gone, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(dao.getAll().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void upToDateShowsNoMarkerAndToasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed versionCode to 2 means the server's version is no longer newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MoreActivity more = openMore();
        // Opening the screen shows a ProgressDialog for the version check, and its closing marks
        // the end of that check.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        Host.idleUntil(() -> !loading.isShowing(), 10000);
        assertEquals(View.GONE, more(more, R.id.layout_upgrade).getVisibility());
        // With nothing newer, the version button only shows the toast 当前已是最新版本.
        more(more, R.id.btn_version).performClick();
        Host.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
