/*
 * Robolectric tests of the JJYXSDK singleton under the DefaultPlugins rule. setUp points
 * plain-HTTP traffic at a local server through the JVM proxy properties and records init and login
 * callbacks as strings in heard. The tests then check two things against that list: the order in
 * which MainActivity lifecycle events reach the activity callback, and how a login the server
 * refuses is reported.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.ActivityCallbackAdapter;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.tencent.tmgp.ng.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JJYXSDKTest {

    @Rule
    public final DefaultPlugins defaultPlugins = new DefaultPlugins();

    private final List<String> heard = new ArrayList<>();
    private final JJYXSDK sdk = JJYXSDK.getInstance();
    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.create();
        // http.proxyHost and http.proxyPort are the JVM's proxy settings for plain HTTP. Pointing
        // them at the port server.start() returns routes the SDK's requests to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onInitResult(InitResult r) {
                heard.add("init " + r.getCode());
            }

            @Override
            public void onLoginResult(UToken t) {
                heard.add("login " + t.getCode());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds at most), until count callbacks have
     * been heard. Idling the main looper each round runs the callbacks that network threads post
     * to it.
     */
    private void await(int count) throws Exception {
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theGameActivityLifecycleReachesThePluginCallback() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        sdk.setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                heard.add("pause");
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }

            @Override
            public void onRestart() {
                heard.add("restart");
            }

            @Override
            public void onResume() {
                heard.add("resume");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                heard.add("result " + requestCode);
            }
        });
        // Drives the lifecycle through pause, stop, restart, start and resume. The expected list
        // has no start entry, since the adapter's onStart is not overridden here.
        game.pause().stop().restart().start().resume();
        game.get().onActivityResult(7, Activity.RESULT_OK, null);
        // The SDK is a process-wide singleton, so the callback is cleared before asserting; a
        // failing assert would otherwise leave it attached for later tests.
        sdk.setActivityCallback(null);
        assertEquals(List.of("pause", "stop", "restart", "resume", "result 7"), heard);
    }

    @Test
    public void aLoginTheMergeServerRefusesReachesTheGameAsAFailure() throws Exception {
        sdk.init(activity);
        // Drops the init notice heard during sdk.init, so the login result lands at index 0.
        heard.clear();
        // A login reply carrying only a uid; the server refuses it, the test expects code 1 at the
        // game, and no UToken is kept.
        sdk.onLoginResult("{\"uid\":\"u1\"}");
        await(1);
        assertEquals("login 1", heard.get(0));
        assertNull(sdk.getUToken());
    }
}
