/*
 * Checks ApiClient's requests and AccountApi's token renewal through a ChannelSession. @Before
 * starts that session and @After stops it, so each test begins with a fresh local server and an
 * initialised SDK. echo() logs in, routes /echo to a handler that keeps the request, sends one
 * call and returns what the server saw. The tests compare that request with the current User and
 * scan Robolectric's ShadowLog for leaked values.
 */
package com.pelmevo.gamesdk;


import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.api.ApiClient;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.TableFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The channel SDK's requests and session rules against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own session.
     */
    private final ChannelSession s = new ChannelSession();

    @Before
    public void start() throws Exception {
        s.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    /** The request a logged-in player01's call with this method makes, as the server receives it. */
    private StandInServer.Request echo(String method) throws Exception {
        s.login("player01", "secret01");
        // A one-slot array lets the route lambda store the request.
        StandInServer.Request[] seen = {null};
        s.server.route("/echo", r -> {
            seen[0] = r;
            return "{\"code\":0}";
        });
        // blockingFirst returns only after the server has answered, so by then the handler has
        // filled seen[0].
        ApiClient.getInstance().requestString(method, "http://sdkapi.example/echo", null, null).blockingFirst();
        return seen[0];
    }

    @Test
    public void requestsCarryTheCommonParamsAndTheLogMasksTheSession() throws Exception {
        StandInServer.Request r = echo("POST");
        User user = SdkManager.getInstance().getCurrentUser();
        assertEquals("20001", r.get("appid"));
        assertEquals("1", r.get("channelid"));
        assertEquals("6.5.2", r.get("version"));
        assertEquals(user.getUid(), r.get("uid"));
        // tts must be exactly ten digits.
        assertTrue(r.get("tts").matches("\\d{10}"));
        assertEquals(user.getToken(), r.header("token"));
        assertEquals(user.getSecrect(), r.get("secrect"));
        // Neither the token nor the secrect may appear in any log line, yet some line must show
        // the *** mask in their place.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(user.getToken()) || l.msg.contains(user.getSecrect())));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("***")));
    }

    @Test
    public void aGetRequestsQueryCarriesTheSecretButItsLogDoesNot() throws Exception {
        StandInServer.Request r = echo("GET");
        String secret = SdkManager.getInstance().getCurrentUser().getSecrect();
        assertEquals(secret, r.get("secrect"));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(secret)));
        assertTrue("a log table with no rows yet shows its title", new TableFormatter("GET").build().contains("| GET |"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        boolean[] checked = {false}; // the login's unread check is answered before the token expires
        SdkManager.getInstance().setNewMessageReminderListener(count -> checked[0] = true);
        s.login("player01", "secret01");
        s.await(() -> checked[0]);
        String old = SdkManager.getInstance().getCurrentUser().getToken();
        // Marks the current token as expired on the server. The next call must still succeed and
        // leave a different token, which happens only if the SDK renewed the token and sent the
        // request again.
        s.channel.expire(old);
        BaseResponse<PersonCentre> answer = AccountApi.getInstance().getPersonCentre().blockingFirst();
        assertTrue(answer.getMessage(), answer.isSuccess());
        assertNotEquals(old, SdkManager.getInstance().getCurrentUser().getToken());
    }
}
