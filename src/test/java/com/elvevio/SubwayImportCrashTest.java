/*
 * Covers the subway tab, the spreadsheet import and the crash handler. The import test empties the
 * type table, runs DataInitMainActivity, then reads the same spreadsheet with jxl and compares
 * every row, sheet by sheet, with the stored points. The crash test throws from a new thread and
 * checks that a log with its marker is written under LConstants.CRASH_PATH and reported to the
 * server from Host.server().
 */
package com.elvevio;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevio.common.dao.NetworkTypeDao;
import com.elvevio.common.dao.ServiceNetworkDao;
import com.elvevio.common.model.NetworkTypeInfo;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.frame.constant.LConstants;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import stub.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubwayImportCrashTest {

    @Test
    public void subwayTabShowsTheMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) main.getActionBar().getCustomView().findViewById(R.id.tv_title);
        assertEquals("地铁", title.getText().toString());
        // Switching tabs hides the search fragment rather than removing it, since it is still
        // found by its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("search").isHidden());
        ImageView map = (ImageView) main.getSupportFragmentManager().findFragmentByTag("subway").getView()
                .findViewById(R.id.iv_subway);
        assertTrue(map.isShown());
        assertNotNull(map.getDrawable());
    }

    @Test
    public void spreadsheetIsImportedWithAreaCodes() throws Exception {
        // Deletes every type row first so the two types asserted below come from this import
        // alone.
        LDaoManager.createDao(NetworkTypeInfo.class).deleteBuilder().delete();
        Robolectric.buildActivity(DataInitMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The path is relative to the working directory, so the test runs from the module folder.
        Workbook wb = Workbook.getWorkbook(new File("src/main/assets/service_network_2003.xls"));
        List<NetworkTypeInfo> types = new NetworkTypeDao().getAll();
        List<ServiceNetworkInfo> rows = new ServiceNetworkDao().getAll();
        assertEquals(2, types.size());
        assertEquals("服务网点", types.get(0).getName());
        assertEquals("qdt000", types.get(0).getCode());
        assertEquals("充值网点", types.get(1).getName());
        assertEquals("qdt001", types.get(1).getCode());
        int n = 0;
        for (int s = 0; s < wb.getNumberOfSheets(); s++) {
            Sheet sheet = wb.getSheet(s);
            // n counts rows over all sheets, so the DAO has to return rows in import order, sheet
            // 0's then sheet 1's, with no header row skipped.
            for (int r = 0; r < sheet.getRows(); r++, n++) {
                Cell[] cells = sheet.getRow(r);
                ServiceNetworkInfo info = rows.get(n);
                assertEquals(types.get(s).getCode(), info.getTypeCode());
                assertEquals(cells[0].getContents(), info.getAreaName());
                // For example a 市南区 row on sheet 1 must have type qdt001, area 370202, column 3 as
                // its phone and no service time; any other district gets 370203.
                assertEquals(cells[0].getContents().equals("市南区") ? 370202 : 370203, info.getAreaCode());
                assertEquals(cells[1].getContents(), info.getName());
                assertEquals(cells[2].getContents(), info.getAddress());
                assertEquals(s == 0 ? cells[3].getContents() : null, info.getServiceTime());
                assertEquals(s == 1 ? cells[3].getContents() : null, info.getPhone());
            }
        }
        assertEquals(n, rows.size());
    }

    @Test
    public void backgroundCrashIsSavedAndSent() throws Exception {
        StubServer server = Host.server();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // nanoTime makes the marker unique, so logs left by earlier runs cannot satisfy the check.
        String marker = "boom-" + System.nanoTime();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(marker);
        });
        thread.start();
        // The default handler runs on the dying thread before it ends, so after join the handler
        // has returned.
        thread.join();

        File[] logs = new File(LConstants.CRASH_PATH).listFiles();
        boolean saved = false;
        for (File log : logs) {
            String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            // A match needs the message and a stack frame from the com.elvevio package, such as
            // this test's own lambda.
            saved |= text.contains("IllegalStateException: " + marker) && text.contains("at com.elvevio.");
        }
        assertTrue(saved);
        Host.idleUntil(() -> server.received().stream().anyMatch(s -> s.startsWith("saveCrashLog ")
                && s.contains("IllegalStateException: " + marker)), 10000);
    }
}
