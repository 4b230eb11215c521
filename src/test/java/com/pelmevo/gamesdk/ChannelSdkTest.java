package com.pelmevo.gamesdk;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.api.ApiClient;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.open.interfaces.OnFcmListener;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The channel SDK's requests, session rules and dialogs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    private final ChannelSession s = new ChannelSession();

    @Before
    public void start() throws Exception {
        s.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void requestsCarryTheCommonParamsAndTheLogMasksTheSession() throws Exception {
        s.login("player01", "secret01");
        StandInServer.Request[] seen = {null};
        s.server.route("/echo", r -> {
            seen[0] = r;
            return "{\"code\":0}";
        });
        ApiClient.getInstance().requestString("POST", "http://sdkapi.example/echo", null, null).blockingFirst();
        User user = SdkManager.getInstance().getCurrentUser();
        StandInServer.Request r = seen[0];
        assertEquals("20001", r.get("appid"));
        assertEquals("1", r.get("channelid"));
        assertEquals("6.5.2", r.get("version"));
        assertEquals(user.getUid(), r.get("uid"));
        assertTrue(r.get("tts").matches("\\d{10}"));
        assertEquals(user.getToken(), r.header("token"));
        assertEquals(user.getSecrect(), r.get("secrect"));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(user.getToken()) || l.msg.contains(user.getSecrect())));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("***")));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        boolean[] checked = {false}; // the login's unread check is answered before the token expires
        SdkManager.getInstance().setNewMessageReminderListener(count -> checked[0] = true);
        s.login("player01", "secret01");
        s.await(() -> checked[0]);
        String old = SdkManager.getInstance().getCurrentUser().getToken();
        s.channel.expire(old);
        BaseResponse<PersonCentre> answer = AccountApi.getInstance().getPersonCentre().blockingFirst();
        assertTrue(answer.getMessage(), answer.isSuccess());
        assertNotEquals(old, SdkManager.getInstance().getCurrentUser().getToken());
    }

    /** The view with the id in the topmost window that shows one. */
    private View view(String id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(ResourceUtil.getViewId(s.activity, id));
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    @Test
    public void theRealNameDialogSendsTheIdAndAnswersSuccess() throws Exception {
        s.login("player01", "secret01");
        Boolean[] result = {null};
        SdkManager.getInstance().openFcm(s.activity, new OnFcmListener() {
            @Override
            public void success() {
                result[0] = true;
            }

            @Override
            public void fail() {
                result[0] = false;
            }
        });
        s.await(() -> view("et_identi") != null);
        ((EditText) view("et_name")).setText("王小明");
        ((EditText) view("et_identi")).setText("12345678901");
        view("bt_commit_trl").performClick();
        s.await(() -> "身份證號碼格式錯誤".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view("et_identi")).setText("110101199001011234");
        view("bt_commit_trl").performClick();
        s.await(() -> result[0] != null);
        assertTrue(result[0]);
        assertEquals(1, AccountApi.getInstance().getPersonCentre().blockingFirst().getResult().getIsadult());
    }
}
