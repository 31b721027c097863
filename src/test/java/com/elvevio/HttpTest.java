package com.elvevio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvevio.common.http.CommonRequest;
import com.elvevio.frame.constant.LContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    private Message await() {
        Host.idleUntil(() -> !replies.isEmpty(), 10000);
        return replies.remove(0);
    }

    @Test
    public void answersReachTheHandler() throws Exception {
        Host.server();
        CommonRequest request = new CommonRequest(RuntimeEnvironment.getApplication(), handler);
        request.canUpgrade(1, LContext.APP_TYPE);
        Message msg = await();
        assertEquals(CommonRequest.CAN_UPGRADE_SUCCESS, msg.what);
        assertEquals("1", msg.obj);

        new CommonRequest(RuntimeEnvironment.getApplication(), handler).commitOpinion("", "");
        msg = await();
        assertEquals(-101, msg.what);
        assertTrue(((String) msg.obj).contains("400"));
    }

    @Test
    public void unreachableServerGivesADescription() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            new CommonRequest(RuntimeEnvironment.getApplication(), handler).getData("31000012345678");
            Message msg = await();
            assertEquals(-101, msg.what);
            assertTrue(((String) msg.obj).length() > 0);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
