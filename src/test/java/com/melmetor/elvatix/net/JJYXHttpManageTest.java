/*
 * Feeds canned replies straight into JJYXHttpManage's handler and records what its listener hears,
 * as "succeed:" or "fail:" plus the text. Message.what 1 marks a POST reply and 2 a GET reply. The
 * last test sends real requests to a port with nothing listening and waits on the main looper.
 */
package com.melmetor.elvatix.net;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.melmetor.elvatix.interfaces.JJYXHttpListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JJYXHttpManageTest {

    /** What the listener hears for a reply of a POST (1) or GET (2) request. */
    private static List<String> answer(int what, String reply) {
        final List<String> heard = new ArrayList<>();
        // The handler expects the listener in obj and the reply text under "result" in the data
        // bundle. The handleMessage call is synchronous, so heard is filled by the time it
        // returns.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = listener(heard);
        Bundle bundle = new Bundle();
        bundle.putString("result", reply);
        msg.setData(bundle);
        JJYXHttpManage.getInstance().handler.handleMessage(msg);
        return heard;
    }

    private static JJYXHttpListener listener(final List<String> heard) {
        return new JJYXHttpListener() {
            @Override
            public void succeed(String result) {
                heard.add("succeed:" + result);
            }

            @Override
            public void fail(String message) {
                heard.add("fail:" + message);
            }
        };
    }

    @Test
    public void postReplies() {
        // An empty POST reply counts as success. Each N200 token maps to its own Chinese message:
        // network error, connection timeout or server error. A non-JSON body such as HTML reads as
        // server error.
        assertEquals(List.of("succeed:"), answer(1, ""));
        assertEquals(List.of("succeed:{\"code\":0}"), answer(1, "{\"code\":0}"));
        assertEquals(List.of("fail:网络异常"), answer(1, "N200C"));
        assertEquals(List.of("fail:链接超时"), answer(1, "N200_OUT"));
        assertEquals(List.of("fail:服务器异常"), answer(1, "N200U"));
        assertEquals(List.of("fail:服务器异常"), answer(1, "<html>busy</html>"));
    }

    @Test
    public void getReplies() {
        // A null GET reply reaches the listener as an empty success string, not as "null".
        assertEquals(List.of("succeed:"), answer(2, null));
        assertEquals(List.of("fail:无法链接服务器"), answer(2, "N200S"));
        assertEquals(List.of("succeed:{\"code\":0}"), answer(2, "{\"code\":0}"));
        assertEquals(List.of("fail:服务器异常"), answer(2, "<html>busy</html>"));
    }

    @Test
    public void requestsToAServerThatIsNotThereFail() throws Exception {
        List<String> heard = new ArrayList<>();
        // Nothing listens on loopback port 1, so each connection is refused at once. POST and GET
        // both report the network-error message, in the order they were sent.
        JJYXHttpManage.getInstance().post("http://127.0.0.1:1/pay", null, null, listener(heard));
        JJYXHttpManage.getInstance().get("http://127.0.0.1:1/query", null, null, listener(heard));
        // Waits up to about 5 seconds, idling the main looper so the posted failures are
        // delivered.
        for (int i = 0; i < 100 && heard.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("fail:网络异常", "fail:网络异常"), heard);
    }
}
