/*
 * Checks that replies from CommonRequest and NetworkRequest reach a Handler on the main looper,
 * using the server started through Host. Each reply is copied into a list as it arrives. await
 * idles the looper until the list has an entry and then removes the oldest one, so replies are
 * consumed in arrival order.
 */
package com.elvevio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvevio.common.http.CommonRequest;
import com.elvevio.common.http.NetworkRequest;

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
            // Message.obtain copies the message because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    private Message await() {
        Host.idleUntil(() -> !replies.isEmpty(), 10000);
        return replies.remove(0);
    }

    @Test
    public void aRefusedRequestReachesTheHandlerAsAnError() throws Exception {
        Host.server();
        CommonRequest request = new CommonRequest(RuntimeEnvironment.getApplication(), handler);
        // Empty fields get the request refused, and the error arrives with what -101 and text that
        // contains the status 400.
        request.commitOpinion("", "");
        Message msg = await();
        assertEquals(-101, msg.what);
        assertTrue(((String) msg.obj).contains("400"));
        // one instance, a second reply
        request.commitOpinion("", "");
        assertEquals(-101, await().what);
    }

    @Test
    public void eachPageOfOneListRequestReachesTheHandler() throws Exception {
        Host.server();
        NetworkRequest request = new NetworkRequest(RuntimeEnvironment.getApplication(), handler);
        // With a page size of 20, page 0 returns a full page and page 1 returns the remaining
        // three, and arg1 echoes the requested page.
        request.getServiceList(0, 20, 370202, "");
        assertEquals(20, ((List<?>) await().obj).size());
        request.getServiceList(1, 20, 370202, "");
        Message page = await();
        assertEquals(NetworkRequest.GET_NETWORK_LIST_SUCCESS, page.what);
        assertEquals(1, page.arg1);
        assertEquals(3, ((List<?>) page.obj).size());
    }
}
