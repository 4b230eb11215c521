/*
 * Drives the game's AppStart with a script of steps separated by semicolons and asserts on the
 * transcript it returns. The steps are SDK calls, waits in milliseconds, taps by id or by text,
 * typing, api calls and a png capture. The transcript's lines record server calls, JavaEvent
 * callbacks, toasts, api answers and the screen. Each step is echoed as "> step", so a test can
 * cut the transcript between two echoes to tie an event to the step that caused it. GraphicsMode
 * NATIVE makes views really draw, which the png check needs.
 */
package com.pelmevo.gamesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.tencent.tmgp.ng.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static com.tencent.tmgp.ng.Transcript.count;
import static com.tencent.tmgp.ng.Transcript.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The channel SDK as the game drives it, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelStartTest {
    /**
     * Every script begins here: agree through the js bridge, then Init.
     */
    private static final String START = "js onAgree; wait 2500; Init; wait 1500; ";
    /**
     * The agreement box is ticked before the guest button, as in every login script here; the game
     * is then entered.
     */
    private static final String GUEST = "Login; wait 300; tap trl_agreement_check_layout_check_layout; tap 遊客登入; wait 1200; tap 進入遊戲; wait 1200; ";

    @Before
    public void fresh() throws Exception {
        SdkState.reset();
    }

    @Test
    public void initThenGuestLoginShowsHintBarAndFloatBall() throws Exception {
        String out = new AppStart().run(START + GUEST + "png target/hint.png");
        // The png step saved the screen to this file, which is read back here.
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/hint.png"));
        Bitmap hint = BitmapFactory.decodeByteArray(png, 0, png.length); // the login hint bar, drawn
        int[] pixels = new int[hint.getWidth() * hint.getHeight()];
        hint.getPixels(pixels, 0, hint.getWidth(), 0, 0, hint.getWidth(), hint.getHeight());
        // At least one pixel with nonzero alpha means the bar was really drawn, not left as a
        // fully transparent image.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) > 0));
        assertTrue(out, out.contains("Server: POST sdkapi.example/scada/active -> 200"));
        assertNotNull(SdkManager.getInstance().getConfig());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onInitResult:失败")));
        assertTrue(out, out.contains("Server: POST sdkapi.example/oauth2/visitorReg -> 200"));
        // The login hands the game both UserID and Sign through SetDic events.
        assertTrue(out, out.contains("JavaEvent(SetDic,UserID,") && out.contains("JavaEvent(SetDic,Sign,"));
        assertTrue(out, out.contains("JavaEvent(LoginSuccess)"));
        assertTrue(out, screen(out).contains("我的") && screen(out).contains("登入成功"));
    }

    @Test
    public void rolesServiceUnreadAndLogout() throws Exception {
        // System properties are JVM-wide, so the count is cleared in finally even when the run
        // throws, which keeps it out of later tests.
        System.setProperty("unread", "3");
        String out;
        try {
            out = new AppStart().run(START + GUEST
                    + "RoleInfo,1,S1,Hero,r1,10,0,1700000000,2; wait 800; RoleInfo,2,S2,Mage,r2,3,0,1700000001,2; wait 800; "
                    + "openService,1; wait 800; Logout; wait 800");
        } finally {
            System.clearProperty("unread");
        }
        // The 3 in openService,3 is the unread count set above.
        assertTrue(out, out.contains("JavaEvent(openService,3)") && out.contains("JavaEvent(ShowMessageReminder)"));
        assertEquals(out, 2, count(out, "Server: POST sdkapi.example/scada/gameDatav2 -> 200"));
        // The slice between the openService and Logout echoes ties the service request to that
        // step.
        String service = out.substring(out.indexOf("> openService,1"), out.indexOf("> Logout"));
        assertTrue(service, service.contains("Server: POST sdkapi.example/Common/service -> 200"));
        assertTrue(out, out.substring(out.indexOf("> Logout")).contains("JavaEvent(LogoutCallBack)"));
        // The service screen shows the latest role reported, S2 and Mage, rather than the first.
        assertTrue(screen(out).contains("客服中心 | × | 區服 | S2 | 角色 | Mage (r2)"));
    }

    @Test
    public void registeredAccountLogsInQuicklyAfterLogoutAnotherLoginOrOneElsewhereSwitchesAndQuitEnds() throws Exception {
        // In order, the script registers player01, logs out and logs in again with no input, then
        // taps go with no password, with a wrong one and with the right one. It then simulates a
        // login elsewhere, reports a role, logs in on the form, opens the quit dialog, cancels,
        // opens it again and quits.
        String out = new AppStart().run(START
                + "Login; wait 300; tap trl_agreement_check_layout_check_layout; tap 註冊賬號; "
                + "type et_regiter_name_trl player01; type et_regiter_passwrod_trl secret01; tap bt_regiter_go_trl; wait 1500; "
                + "Logout; wait 800; Login; wait 1500; "
                + "Login; wait 300; tap trl_agreement_check_layout_check_layout; type et_login_account_trl player01; "
                + "tap bt_login_go_trl; type et_login_password_trl wrongpass; tap bt_login_go_trl; wait 1200; "
                + "type et_login_password_trl secret01; tap bt_login_go_trl; wait 1500; elsewhere; RoleInfo,1,S1,Hero,r1,10,0,1700000000,2; wait 800; "
                + "type et_login_account_trl player01; type et_login_password_trl secret01; tap trl_agreement_check_layout_check_layout; tap bt_login_go_trl; wait 1500; QuitUI; wait 300; tap 取消; QuitUI; wait 300; tap 退出遊戲; wait 300");
        // Cancelling the quit dialog sends a QuitUI event before the second QuitUI step.
        assertTrue(out, out.substring(out.indexOf("> tap 取消"), out.lastIndexOf("> QuitUI")).contains("JavaEvent(QuitUI)"));
        assertTrue(out, out.contains("Server: POST sdkapi.example/oauth2/accountReg -> 200"));
        String quick = out.substring(out.indexOf("> Logout"));
        // After the logout, the next Login needs no form input and goes through refresh_token.
        assertTrue(quick, quick.contains("JavaEvent(LogoutCallBack)") && quick.contains("Server: POST sdkapi.example/oauth2/refresh_token -> 200"));
        assertTrue(out, out.contains("Toast: 請輸入賬號和密碼") && out.contains("Toast: 賬號或密碼錯誤"));
        String elsewhere = out.substring(out.indexOf("> elsewhere"), out.indexOf("> QuitUI"));
        assertTrue(elsewhere, elsewhere.contains("Toast: 您可能在其他設備") && elsewhere.contains("JavaEvent(SwitchSuccess)"));
        // Four logins succeed: the registration, the quick login, the right password and the login
        // after the one elsewhere.
        assertEquals(out, 4, count(out, "JavaEvent(LoginSuccess)"));
        // Quitting destroys the game's MainActivity.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("MainActivity") && l.msg.contains("DESTROYED")));
    }

    @Test
    public void aPickedSavedAccountLogsInAndTheNewestIsListedFirst() throws Exception {
        String register = "Login; wait 500; tap trl_agreement_check_layout_check_layout; tap 註冊賬號; type et_regiter_name_trl %s; "
                + "type et_regiter_passwrod_trl secret01; tap bt_regiter_go_trl; wait 1500; ";
        // Opens the saved accounts' popup from the login form.
        String users = "Login; wait 500; tap trl_agreement_check_layout_check_layout; tap image_login_users_trl; wait 300; ";
        String out = new AppStart().run(START + String.format(register, "player01") + String.format(register, "player02")
                + users + "tap player01; wait 1500; " + users);
        // From the tap on player01 to the last Login: player01's UserID,1000 and a login, with no
        // toast and no UserID,1001.
        String picked = out.substring(out.indexOf("> tap player01"), out.lastIndexOf("> Login"));
        assertTrue(picked, picked.contains("JavaEvent(SetDic,UserID,1000)") && picked.contains("JavaEvent(LoginSuccess)"));
        assertFalse(picked, picked.contains("Toast:") || picked.contains("UserID,1001"));
        String list = out.substring(out.lastIndexOf("\n[")); // the saved accounts' popup
        // player01 was used last, so it is listed above player02 even though it was registered
        // first.
        assertTrue(list, list.indexOf("player01") < list.indexOf("player02"));
    }

    @Test
    public void theRealNameDialogRefusesABadIdSendsTheRightOneAndFailsWhenClosed() throws Exception {
        // The first ID number, eleven digits, is refused by a toast and the eighteen-character one
        // is accepted. The dialog opened the second time is closed with its back button.
        String out = new AppStart().run(START + GUEST + "api openFcm; wait 800; type et_name 王小明; type et_identi 12345678901; tap bt_commit_trl; wait 300; "
                + "type et_identi 110101199001011234; tap bt_commit_trl; wait 800; api openFcm; wait 800; tap rl_back_jjyx");
        String sent = out.substring(out.indexOf("> api openFcm"), out.lastIndexOf("> api openFcm"));
        assertTrue(sent, sent.contains("Toast: 身份證號碼格式錯誤"));
        assertTrue(sent, sent.contains("api <- OnFcmListener.success()"));
        assertTrue(out, out.substring(out.lastIndexOf("> api openFcm")).contains("api <- OnFcmListener.fail()"));
    }

    @Test
    public void theUserAgreementShowsTheServersWordingAndAnswersAgree() throws Exception {
        String out = new AppStart().run(START + "api showUserAgreement; wait 800; tap trl_user_agreement_dialog_ok; api showUserAgreement; wait 800");
        // Only the tap on ok answers agree; the second dialog, never tapped, adds no answer.
        assertEquals(out, 1, count(out, "api <- OnUserAgreementListener.agree()"));
        assertTrue(out, out.indexOf("> tap trl_user_agreement_dialog_ok") < out.indexOf("api <- OnUserAgreementListener.agree()"));
        assertTrue(out, screen(out).contains("用戶說明 | 一個賬號可建立多個小號"));
    }

    @Test
    public void aFloatBallPageClosedAsksForTheUnreadCountsAgainAtOnce() throws Exception {
        System.setProperty("unread", "2");
        String out;
        try {
            out = new AppStart().run(START + GUEST + "tap 我的; wait 300; tap ll_news; wait 300; back; wait 300");
        } finally {
            System.clearProperty("unread");
        }
        String closed = out.substring(out.indexOf("> back"));
        // Closing the page at once requests appTip again, and the game gets the unread count 2 set
        // above.
        assertTrue(closed, closed.contains("Server: POST sdkapi.example/common/appTip -> 200") && closed.contains("JavaEvent(openService,2)"));
    }
}
