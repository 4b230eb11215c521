/*
 * Runs AppStart scripts against the merge SDK with its default plug-ins and checks the transcripts
 * for the splash hand-off, init, login order, switching, the role report, pay outcomes, the quit,
 * red-packet and real-name answers, and logout. START, LOGIN and ROLE build on one another, so
 * each test replays all the earlier steps before its own. MergeServer is reset after every test.
 */
package com.tencent.tmgp.ng;

import com.melmetor.elvatix.DefaultPlugins;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.MergeServer;

import static com.tencent.tmgp.ng.Transcript.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The merge SDK with its default plug-ins (none named in the config), from the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeDefaultPluginsTest {

    @Rule
    public final DefaultPlugins defaultPlugins = new DefaultPlugins();

    /**
     * Waits, agrees through the splash page's "js" bridge, waits 2500 ms for the hand-off, then
     * calls Init.
     */
    private static final String START = "wait 100; js onAgree; wait 2500; Init; wait 500;";
    private static final String LOGIN = START + "Login; tap bt_login_succeed; wait 500;";
    private static final String ROLE = LOGIN + "RoleInfo,7,S7,Hero,r42,12,x,1700000000,2; tap bt_submitExtraData;";

    @After
    public void resetServer() {
        MergeServer.reset();
    }

    @Test
    public void splashHandsOverToMainActivityAfterTheAgreement() throws Exception {
        String out = new AppStart().run("wait 100; js onAgree; wait 2500");
        // After the agreement, the main activity is on screen and the splash activity is gone.
        assertTrue(out, screen(out).contains("com.tencent.tmgp.ng.MainActivity"));
        assertFalse(out, screen(out).contains("SplashActivity"));
    }

    @Test
    public void initReportsToTheMergeServerAndSdkRightDataSendsTheAgreements() throws Exception {
        String out = new AppStart().run(START + "SdkRightData");
        assertTrue(out, out.contains("Server: POST mixapi.example/sdk/init -> 200"));
        assertTrue(out, out.contains("JavaEvent(SetDic,JJYX_USER_AGREEMENT,http://sdkapi.example/welcome/mwebterms)"));
        assertTrue(out, out.contains("JavaEvent(SetDic,JJYX_PRIVACY_AGREEMENT,http://sdkapi.example/welcome/mprivacy)"));
    }

    @Test
    public void loginPanelSuccessIsCheckedByTheMergeServer() throws Exception {
        String out = new AppStart().run(LOGIN);
        // A missing line gives -1, so check > 0 requires the auth request, and the chained
        // comparisons require the ID, the sign and the success to follow it in that order.
        int check = out.indexOf("Server: POST mixapi.example/sdk/auth -> 200");
        int userId = out.indexOf("JavaEvent(SetDic,UserID,");
        int sign = out.indexOf("JavaEvent(SetDic,Sign,");
        int success = out.indexOf("JavaEvent(LoginSuccess)");
        assertTrue(out, check > 0 && check < userId && userId < sign && sign < success);
    }

    @Test
    public void loginAgainSwitchesAndTheAccountCentreSwitchesUser() throws Exception {
        String out = new AppStart().run(LOGIN + "Login; tap bt_swilogin_succeed; wait 500; showAccountCenter; tap bt_switeUser; wait 500");
        // Different first and last positions mean LoginSuccess appeared at least twice.
        assertTrue(out, out.indexOf("JavaEvent(LoginSuccess)") != out.lastIndexOf("JavaEvent(LoginSuccess)"));
        assertTrue(out, out.contains("JavaEvent(SwitchSuccess)"));
    }

    @Test
    public void roleInfoShowsTheRoleReport() throws Exception {
        String out = new AppStart().run(LOGIN + "RoleInfo,7,S7,Hero,r42,12,x,1700000000,2");
        assertTrue(out, screen(out).contains("上报角色信息(dataType=2)\nHero(r42) 等级12 S7"));
    }

    @Test
    public void payCancelFailsAndSimulatedPaySucceedsOnlyForAnOrderMarkedPaid() throws Exception {
        // Only cp9 is marked paid: cp1 is cancelled, cp8 goes through the simulated pay unpaid,
        // and cp9 succeeds.
        MergeServer.markPaid("cp9");
        String out = new AppStart().run(ROLE
                + "Pay,a,b,c,d,e,f,g,h,cp1,Gem,Shop,600,p1,ext1; wait 500; tap bt_pay_gopay; tap bt_pay_cancel;"
                + "Pay,a,b,c,d,e,f,g,h,cp8,Gem,Shop,600,p1,ext1; wait 500; tap bt_pay_gopay; tap bt_pay_succeed; wait 500;"
                + "Pay,a,b,c,d,e,f,g,h,cp9,Gem,Shop,600,p1,ext1; wait 500; tap bt_pay_gopay; tap bt_pay_succeed; wait 500");
        // Each slice runs from one echoed step to the next, so every assertion sees only that
        // order's output.
        String cancel = out.substring(out.indexOf("> tap bt_pay_cancel"), out.indexOf("> Pay,a,b,c,d,e,f,g,h,cp8"));
        String unpaid = out.substring(out.indexOf("> Pay,a,b,c,d,e,f,g,h,cp8"), out.indexOf("> Pay,a,b,c,d,e,f,g,h,cp9"));
        String paid = out.substring(out.indexOf("> Pay,a,b,c,d,e,f,g,h,cp9"));
        assertTrue(out, out.contains("Server: POST mixapi.example/sdk/order -> 200") && cancel.contains("JavaEvent(PayFailed)"));
        assertTrue(out, unpaid.contains("Server: POST mixapi.example/sdk/debugPay -> 200") && unpaid.contains("JavaEvent(PayFailed)"));
        assertTrue(out, paid.contains("JavaEvent(PaySuccess)"));
    }

    @Test
    public void quitCashRedAndRealNameAnswerAsTheGameExpects() throws Exception {
        String out = new AppStart().run(LOGIN + "QuitUI; tap bt_out_game_cancel; CashRed; tap bt_redPacketData; "
                + "CashRed; tap bt_redPacketData_fail; IRealNameCallback; tap bt_realNameData; QuitUI; tap bt_out_game_ok");
        assertTrue(out, out.contains("JavaEvent(QuitUI)"));
        assertTrue(out, out.contains("JavaEvent(CashRed,0)"));
        // The failing red-packet button gives code -110.
        assertTrue(out, out.contains("JavaEvent(CashRed,code=-110)"));
        assertTrue(out, out.contains("JavaEvent(IRealNameCallback,SUCCESS,1)"));
        // Confirming the quit leaves no MainActivity on the final screen.
        assertFalse(out, screen(out).contains("MainActivity"));
    }

    @Test
    public void realNameWithoutLoginFails() throws Exception {
        String out = new AppStart().run(START + "IRealNameCallback; tap bt_realNameData");
        assertTrue(out, out.contains("JavaEvent(IRealNameCallback,Fail,0)"));
    }

    @Test
    public void logoutAnswersLogoutCallBack() throws Exception {
        String out = new AppStart().run(LOGIN + "Logout; tap bt_outlog_succeed; Login; tap bt_login_upuser; wait 500; "
                + "Logout; tap bt_outlog_succeed; Login; tap bt_login_create; wait 500");
        assertTrue(out, out.contains("JavaEvent(LogoutCallBack)"));
        // Splitting at the UserID event leaves the first login, the upuser login and the create
        // login in parts 1 to 3. Exactly 4 parts means exactly three logins, and the first 13
        // characters after each marker are compared: the second matches the first, and the third
        // differs.
        String[] ids = out.split("JavaEvent\\(SetDic,UserID,"); // the first login, the last account again, a new one
        assertTrue(out, ids.length == 4 && ids[1].regionMatches(0, ids[2], 0, 13) && !ids[3].regionMatches(0, ids[2], 0, 13));
    }
}
