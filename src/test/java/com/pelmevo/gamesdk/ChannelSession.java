package com.pelmevo.gamesdk;

import android.app.Activity;

import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.open.interfaces.OnInitListener;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.presenter.LoginPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ChannelServer;
import standin.StandInServer;
import standin.StandIns;

import static org.junit.Assert.fail;

/** The channel SDK initialised against the stand-in servers on a local port, over a plain activity. */
class ChannelSession {
    StandInServer server;
    ChannelServer channel;
    Activity activity;
    String loginUid;
    /** The server's settings for this run, set before the SDK asks for them. */
    java.util.function.Consumer<ChannelServer> settings = channel -> {
    };

    ChannelSession start() throws Exception {
        SdkState.reset();
        server = StandIns.create();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        System.setProperty("http.nonProxyHosts", "");
        channel = ChannelServer.current;
        settings.accept(channel);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig config = new SDKConfig("20001");
        config.setChannelid("1");
        config.setServerUrl("http://sdkapi.example");
        boolean[] ready = {false};
        SdkManager.getInstance().initSdk(activity, config, new OnInitListener() {
            @Override
            public void success() {
                ready[0] = true;
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        await(() -> ready[0]);
        return this;
    }

    /** Registers the account through the presenter, as the register form does, and waits for the login. */
    ChannelSession login(String account, String password) throws Exception {
        SdkManager.getInstance().login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(String uid, String token, boolean adult) {
                loginUid = uid;
            }

            @Override
            public void loginFail(int code, String msg) {
            }
        });
        new LoginPresenter(null).registerAccount(activity, account, password);
        await(() -> loginUid != null);
        return this;
    }

    /** Lets the main thread run until the condition holds, for at most five seconds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    void stop() {
        server.stop();
    }
}
