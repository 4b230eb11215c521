/*
 * Exercises the person-centre pages end to end with AppStart scripts. LOGIN agrees, initialises
 * and registers player01, and CENTRE then opens the account page from the float ball. Each test
 * appends taps, typing, code entry and waits, then checks the transcript: request lines with
 * status, toasts, Java events sent to the game, and the screen dump. freshProcess resets SDK
 * statics and ContainerActivity's page list before every test. A few tests build ContainerActivity
 * or JJWebView directly to check recreation and the file chooser. grantsAVoucher is a per-step
 * hook that PayPageTest uses as well.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.pelmevo.gamesdk.SdkState;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.widget.JJWebView;
import com.tencent.tmgp.ng.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.ChannelServer;

import static com.tencent.tmgp.ng.Transcript.count;
import static com.tencent.tmgp.ng.Transcript.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's pages (ContainerActivity), each from the float ball's account entry after a login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {
    /**
     * The agreement box is ticked before the register tab is used. player01 and secret88 are the
     * credentials that later tests log in with or change, and each wait covers the init, login and
     * register requests.
     */
    static final String LOGIN = "js onAgree; wait 2500; Init; wait 800; Login; wait 800; tap trl_agreement_check_layout_check_layout;"
            + "tap tv_login_tab_register_trl; type et_regiter_name_trl player01; type et_regiter_passwrod_trl secret88; tap bt_regiter_go_trl; wait 1500;";
    /**
     * After LOGIN, this opens the float ball's menu entry and then the account row; the final wait
     * lets the userCenter request answer.
     */
    static final String CENTRE = LOGIN + "tap 我的; wait 300; tap ll_zhanghuaq; wait 1000;";

    /** A run starts as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        SdkState.reset();
        // SdkState.reset leaves this static page list alone, so it is cleared here. Otherwise
        // counts of ContainerActivity pages could include pages from earlier tests.
        ContainerActivity.activities.clear();
    }

    /** The game's operator granting player01 a voucher of this worth, once, as soon as the account exists. */
    static Predicate<Activity> grantsAVoucher(double money, int days) {
        // The one-element array lets the lambda change a flag it captured. The flag turns true
        // only when grantVoucher returns non-null, so a failed grant is tried again on the next
        // call.
        boolean[] granted = {false};
        return top -> {
            // While uid is null, that is before player01 is registered, nothing is granted.
            String uid = ChannelServer.current.uidOf("player01");
            if (uid != null && !granted[0]) granted[0] = ChannelServer.current.grantVoucher(uid, "新手券", money, days) != null;
            return false;
        };
    }

    @Test
    public void thePersonCentreOpensFromTheFloatBallAndTheApi() throws Exception {
        String out = new AppStart().run(CENTRE + "back; wait 300; api openUserCenter; wait 1000");
        // Two userCenter requests are expected: one from the float ball, and one from the
        // openUserCenter API call made after going back.
        assertEquals(out, 2, count(out, "/user/userCenter -> 200"));
        String screen = screen(out);
        assertTrue(screen, screen.contains("個人中心 | 賬號：player01 | 綁定手機 | 未綁定"));
        assertTrue(screen, screen.contains("我的代金券 | 可使用 0 | 儲值記錄 | 添加小號 | 幫助中心 | 註銷賬號"));
    }

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        // The first commit, with no phone, and the second, with a phone but no code, produce the
        // two validation toasts. The code step then fills the field with the code sent to that
        // number before the real commit.
        String out = new AppStart().run(CENTRE + "tap 綁定手機; tap bt_bund_commit1_trl; type et_phone_trl 0912345678; tap bt_bund_commit1_trl;"
                + "tap tv_send_identi1_trl; wait 500; code et_identi1_trl 0912345678; tap bt_bund_commit1_trl; wait 1000; Logout; wait 800; Login; wait 1500");
        assertTrue(out, out.contains("Toast: 請輸入手機號碼\n") && out.contains("Toast: 驗證碼不能為空\n"));
        assertTrue(out, screen(out).contains("綁定手機 | 0912345678 |"));
        assertEquals(out, 2, count(out, "JavaEvent(LoginSuccess)")); // the next quick login uses the bind's session
    }

    @Test
    public void changeThePasswordAndLogInWithIt() throws Exception {
        // The first commit has a confirmation (newpass98) that differs from the new password and
        // must be refused. The second commit matches and succeeds.
        String out = new AppStart().run(CENTRE + "tap 修改密碼; type trl_change_password_layout_old secret88; type trl_change_password_layout_new newpass99;"
                + "type trl_change_password_layout_confirm newpass98; tap trl_change_password_layout_commit;"
                + "type trl_change_password_layout_confirm newpass99; tap trl_change_password_layout_commit; wait 1000; back; wait 300;"
                + "Login; wait 800; tap trl_agreement_check_layout_check_layout; type et_login_account_trl player01;"
                + "type et_login_password_trl newpass99; tap bt_login_go_trl; wait 1500");
        assertTrue(out, out.contains("Toast: 兩次輸入的密碼不一致\n") && out.contains("Toast: 修改密碼成功\n"));
        // Only the part after the final login tap is checked, so the login request and event found
        // there come from the new password.
        String relogin = out.substring(out.indexOf("> tap bt_login_go_trl"));
        assertTrue(out, relogin.contains("/oauth2/login -> 200") && relogin.contains("JavaEvent(LoginSuccess)"));
    }

    @Test
    public void submitARealName() throws Exception {
        String out = new AppStart().run(CENTRE + "tap 實名認證; tap bt_commit_trl; type et_name 王小明; type et_identi 110101199003070011;"
                + "tap bt_commit_trl; wait 1000");
        // Committing with the fields empty must give the name toast before the filled form is
        // sent.
        assertTrue(out, out.contains("Toast: 請輸入姓名\n"));
        assertTrue(out, out.contains("/user/verification -> 200"));
        assertTrue(out, screen(out).contains("實名認證 | 已認證 |"));
    }

    @Test
    public void myVouchersShowsTheThreeTabs() throws Exception {
        AppStart start = new AppStart();
        // The voucher is granted once the account exists, so the usable tab lists one voucher.
        start.others.add(grantsAVoucher(2, 30));
        String out = start.run(CENTRE + "tap 我的代金券; wait 800; tap tv_overnum");
        assertEquals(out, 3, count(out, "/voucher/myVoucher -> 200"));
        assertTrue(out, screen(out).contains("我的代金券 | player01 | 可使用(1) | 已使用(0) | 已過期(0) | 2.0 | 新手券 | 抵扣2.0點數 | "));
        // Below the usable voucher come a load-more row and the empty lists of the used and
        // expired tabs.
        assertTrue(out, screen(out).contains("加載更多 | 暫無代金券 | 暫無代金券"));
    }

    @Test
    public void rechargeRecordsListThePaidOrderAndFilterByMonth() throws Exception {
        AppStart start = new AppStart();
        start.others.add(PayPageTest.paysTheOrderShown());
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The month label is unpadded. Calendar.MONTH counts from 0, so March becomes YEAR-3,
        // which the regex below must match.
        String month = now.get(java.util.Calendar.YEAR) + "-" + (now.get(java.util.Calendar.MONTH) + 1);
        // The order is paid as in PayPageTest, then the recharge records are opened and a month is
        // picked. The second myOrder request comes from that month filter.
        String out = start.run(PayPageTest.PAY + "tap 立即支付; wait 1500; link http://sdkapi.example/page/payback; wait 1500; tap 我的; wait 300; tap ll_zhanghuaq; wait 1000;"
                + "tap 儲值記錄; wait 800; tap tv_chose; tap 確 定; wait 800");
        assertEquals(out, 2, count(out, "/payment/myOrder -> 200"));
        String screen = screen(out);
        // (?s) lets .* span lines. The row must show the month, an order id of CH followed by
        // digits, a timestamp, 6.0 points and the ali method.
        assertTrue(screen, screen.matches("(?s).*儲值記錄 \\| " + month + " \\| CH\\d+ \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| 6\\.0點數 \\| ali支付 \\|.*"));
        assertFalse("one page holds every record", screen.contains("加載更多"));
    }

    @Test
    public void aPageTheSystemRecreatesIsShownOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("action", ContainerActivity.ACTION_WEB_PAGE).putExtra("Title", "隱私協議");
        // recreate() destroys the activity and rebuilds it from saved state. One fragment
        // afterwards means onCreate did not add the page again on top of the restored one.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().recreate().get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void helpCentreOpensTheTermsPages() throws Exception {
        String screen = screen(new AppStart().run(CENTRE + "tap 幫助中心; tap 隱私協議; wait 300"));
        assertTrue(screen, screen.contains("服務條款 | 隱私協議 | 退款政策 | 投訴反饋"));
        // The title bar with a back arrow shows the privacy page that was opened.
        assertTrue(screen, screen.contains("] < | 隱私協議 |"));
    }

    /** The help pages' file chooser hears the picked file once; a result with no chooser waiting is let be. */
    @Test
    public void theHelpPagesFileChooserHearsThePickOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JJWebView web = new JJWebView(activity, null);
        // A result arriving before any chooser is open must be ignored and must not throw.
        web.handleActivityResult(100, Activity.RESULT_CANCELED, null);
        List<Uri[]> heard = new ArrayList<>();
        // heard::add serves as the page's ValueCallback, and the params ask for an image-only open
        // chooser.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, heard::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        Uri photo = Uri.parse("content://media/external/images/media/1");
        web.handleActivityResult(100, Activity.RESULT_OK, new Intent().setData(photo));
        // A later result for the same request must not call the callback a second time, so heard
        // keeps exactly one array.
        web.handleActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(1, heard.size());
        assertEquals(photo, heard.get(0)[0]);
    }

    @Test
    public void bindAUserThenAnEmailWithTheNewSession() throws Exception {
        String out = new AppStart().run(CENTRE + "tap 綁定賬號; tap bt_bind_user_commit_jjyx; type et_bind_user_name_jjyx player02;"
                + "type et_bind_user_pass_jjyx secret99; tap bt_bind_user_commit_jjyx; wait 1000; tap 綁定郵箱; type trl_public_edittext_layout_et p2@mail.example;"
                + "tap tv_send_identi1_trl; wait 500; code et_identi1_trl p2@mail.example; tap bt_bund_commit1_trl; wait 1000; back; wait 300; Logout; wait 800; Login; wait 1500");
        assertTrue(out, out.matches("(?s).*/oauth2/accountBind -> 200\n(> [^\n]*\n)*Toast: 綁定成功\n.*")); // the answer's toast may come in the next line's wait
        // The success toast is searched only after emailBind, so the account bind's earlier toast
        // cannot satisfy this check.
        assertTrue(out, out.contains("/oauth2/emailBind -> 200") && out.substring(out.indexOf("/oauth2/emailBind")).contains("Toast: 綁定成功"));
        // Both logins must succeed, and the one after logout relies on the session the account
        // bind produced.
        assertEquals(out, 2, count(out, "JavaEvent(LoginSuccess)"));
    }

    @Test
    public void bindAnEmailWithTheCodeSentToIt() throws Exception {
        String out = new AppStart().run(CENTRE + "tap 綁定郵箱; type trl_public_edittext_layout_et p1@mail.example; tap tv_send_identi1_trl; wait 500;"
                + "type et_identi1_trl 000000; tap bt_bund_commit1_trl; wait 500; code et_identi1_trl p1@mail.example; tap bt_bund_commit1_trl; wait 1000");
        // A wrong code is rejected first; the code actually sent is entered afterwards.
        assertTrue(out, out.contains("Toast: 驗證碼錯誤\n"));
        assertTrue(out, out.contains("Toast: 綁定成功"));
        // After binding, the page closes back to the person centre.
        assertTrue(out, screen(out).contains("] < | 個人中心 |"));
    }

    @Test
    public void theCodeCountdownGoesOnWhenThePageOpensAgain() throws Exception {
        String screen = screen(new AppStart().run(CENTRE + "tap 綁定郵箱; type trl_public_edittext_layout_et p1@mail.example; tap tv_send_identi1_trl;"
                + "wait 1200; back; wait 300; tap 綁定郵箱; wait 300"));
        // About 1.2 s passes, plus the back and reopen steps, so the countdown should have dropped
        // a little. Accepting 50 to 58 allows for that time, but a countdown restarted at 60
        // fails.
        assertTrue(screen, screen.matches("(?s).*綁定郵箱 \\| player01 \\| .*重發驗證碼\\(5[0-8]\\).*"));
    }

    @Test
    public void theCodeCountdownStartsAtTheFullMinute() throws Exception {
        String screen = screen(new AppStart().run(CENTRE + "tap 綁定郵箱; type trl_public_edittext_layout_et p1@mail.example; tap tv_send_identi1_trl; wait 500"));
        // Half a second after sending, the resend label still shows the full 60.
        assertTrue(screen, screen.contains("重發驗證碼(60)"));
    }

    @Test
    public void addASubAccount() throws Exception {
        String out = new AppStart().run(CENTRE + "tap 添加小號; tap bt_add_child_jjyx; type et_bt_add_child_jjyx small1; tap bt_add_child_jjyx; wait 1000");
        assertTrue(out, out.contains("Toast: 用戶名不能為空\n"));
        // The userCenter request must come after the add request, so the centre refreshes with the
        // new sub-account.
        assertTrue(out, out.substring(out.indexOf("/oauth2/addSacount -> 200")).contains("/user/userCenter -> 200"));
        // Exactly one ContainerActivity on screen shows that adding did not stack a second page.
        assertEquals(out, 1, count(screen(out), "ContainerActivity]"));
    }

    @Test
    public void deleteTheAccountInThreeStages() throws Exception {
        // The three stages are: checkbox then next, checkbox then next again, then next to submit.
        // The done page's button then closes it.
        String out = new AppStart().run(CENTRE + "tap 註銷賬號; tap trl_fragment_del_account_layout_checkbox; tap trl_fragment_del_account_layout_next; wait 300;"
                + "tap trl_fragment_del_account_layout_checkbox; tap trl_fragment_del_account_layout_next; wait 300;"
                + "tap trl_fragment_del_account_layout_next; wait 1000; tap 完成; wait 1000; Login; wait 1500");
        assertTrue(out, out.contains("/user/actCannel -> 200"));
        // The game hears exactly one logout when the account is cancelled.
        assertEquals(out, 1, count(out, "JavaEvent(LogoutCallBack)"));
        assertFalse(out, out.contains("Toast: 請先登入")); // no result reaches the person centre, which closes too
        // Logging in after the deletion must give the account-deleted toast, leaving only the
        // login dialog on screen.
        assertTrue(out, out.substring(out.lastIndexOf("> Login")).contains("Toast: 賬號已註銷"));
        assertFalse(out, screen(out).contains("ContainerActivity"));
        assertTrue(out, screen(out).contains("賬號登入 | 手機登入 | 註冊賬號"));
    }

    @Test
    public void theLoginsSubAccountChoiceAddsOneAndLogsInWithIt() throws Exception {
        System.setProperty("opensuser", "1"); // the game's setting: each login chooses a sub-account
        String out;
        try {
            out = new AppStart().run(LOGIN + "tap 添加小號; type et_bt_add_child_jjyx small1; tap bt_add_child_jjyx; wait 1000; tap small1; wait 1000");
        } finally {
            // Cleared in finally so the property cannot leak into later tests running in the same
            // JVM.
            System.clearProperty("opensuser");
        }
        assertTrue(out, out.contains("/oauth2/addSacount -> 200\n"));
        String chosen = out.substring(out.indexOf("> tap small1"));
        // The SetDic user id and LoginSuccess must both come after tapping small1, showing that
        // the login used the chosen sub-account.
        assertTrue(out, chosen.contains("JavaEvent(SetDic,UserID,1000-1)") && chosen.contains("JavaEvent(LoginSuccess)"));
    }
}
