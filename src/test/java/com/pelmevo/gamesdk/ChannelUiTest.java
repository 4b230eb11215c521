/*
 * Tests of the SDK's own UI pieces over a ChannelSession. Each test calls s.start() itself,
 * because some first set s.settings, which start applies to the server before the SDK is
 * initialised; @After stops the server. listen() opens the login with a listener that stores the
 * logged-in uid, and shown() finds a view in whichever BaseDialog is showing, so taps follow what
 * is on screen. choose() feeds a built User to LoginPresenter.loginWithSuser, and part() reads
 * FloatWindowManager's private views by reflection.
 */
package com.pelmevo.gamesdk;

import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.presenter.LoginPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.BigUserSucceedDialog;
import com.pelmevo.gamesdk.ui.account.GameExitDialog;
import com.pelmevo.gamesdk.ui.account.RegisterLayout;
import com.pelmevo.gamesdk.ui.account.ServiceDialog;
import com.pelmevo.gamesdk.ui.account.floating.FloatPosition;
import com.pelmevo.gamesdk.ui.account.floating.FloatView;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.dialog.CommonDialog;
import com.pelmevo.gamesdk.ui.widget.StatusBarPaddingLayout;
import com.pelmevo.gamesdk.ui.widget.ToastMaker;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the channel's login form, sub-account choice, dialogs, toasts, status-bar strip and float ball. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUiTest {
    private final ChannelSession s = new ChannelSession();
    /**
     * Set by listen()'s listener when a login succeeds; it is null until then and is reset by
     * choose().
     */
    private String loggedIn;

    @After
    public void stop() {
        s.stop();
    }

    /**
     * Uses s.activity, which start() creates, so this may be called only after s.start().
     */
    private void listen() {
        SdkManager.getInstance().login(s.activity, new OnLoginListener() {
            @Override
            public void loginSuccess(String uid, String token, boolean adult) {
                loggedIn = uid;
            }

            @Override
            public void loginFail(int code, String msg) {
            }
        });
    }

    @Test
    public void registerFormEnablesAtFiveAndSixCharactersAndRefusesDigitsOrSpaces() throws Exception {
        s.start();
        listen();
        RegisterLayout form = new RegisterLayout(s.activity);
        EditText name = form.findViewById(ResourceUtil.getViewId(s.activity, "et_regiter_name_trl"));
        EditText password = form.findViewById(ResourceUtil.getViewId(s.activity, "et_regiter_passwrod_trl"));
        View go = form.findViewById(ResourceUtil.getViewId(s.activity, "bt_regiter_go_trl"));
        // A four-character name with a six-character password leaves go disabled, and five
        // characters enable it.
        name.setText("1234");
        password.setText("abc123");
        assertFalse(go.isEnabled());
        name.setText("12345");
        assertTrue(go.isEnabled());
        // The all-digit name is refused by a toast, not by the button.
        go.performClick();
        s.await(() -> "賬號不能純数字".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("player02");
        // A space inside the password is refused.
        password.setText("ab c123");
        go.performClick();
        s.await(() -> "密碼不可含空格".equals(ShadowToast.getTextOfLatestToast()));
        // Spaces only at the password's ends are accepted, and the account registers.
        password.setText(" abc123 ");
        go.performClick();
        s.await(() -> loggedIn != null);
        // The uid the server gave player02 reaches the listener.
        assertEquals(s.channel.uidOf("player02"), loggedIn);
    }

    private View shown(String id) {
        // Scans every BaseDialog and returns the first view with that id whose dialog is showing,
        // or null if there is none.
        for (BaseDialog d : BaseDialog.instances) {
            View v = d.contentView.findViewById(ResourceUtil.getViewId(s.activity, id));
            if (v != null && d.isShowing()) return v;
        }
        return null;
    }

    @Test
    public void phoneAndSmsCodeLogInAndTheNewsDialogFollowsWhenTheServerHasNews() throws Exception {
        // Set before start() so that the server already has news when the SDK asks.
        s.settings = channel -> channel.opennews = "1";
        s.start();
        listen();
        shown("tv_login_tab_phone_trl").performClick();
        // The open tab is orange and the other is grey.
        assertEquals(0xFFFF661A, ((TextView) shown("tv_login_tab_phone_trl")).getCurrentTextColor()); // the open tab stands out
        assertEquals(0xFF888888, ((TextView) shown("tv_login_tab_account_trl")).getCurrentTextColor());
        TextView code = (TextView) shown("trl_sel_country"); // dark on the white dialog; a pick shows the code once
        assertEquals(0xFF333333, code.getCurrentTextColor());
        code.performClick();
        android.widget.ListView codes = (android.widget.ListView) shown("lv_country_code_trl");
        assertEquals(0xFF333333, ((TextView) codes.getAdapter().getView(1, null, codes)).getCurrentTextColor());
        // Picking row 1 replaces the selector's text with that entry's name and code.
        codes.performItemClick(null, 1, 1);
        assertEquals("香港 +852", code.getText().toString());
        ((EditText) shown("et_login_phone_trl")).setText("0912345678");
        shown("tv_login_send_code_trl").performClick();
        // The server keeps each sent code by phone number, so the test reads the code back from
        // there.
        s.await(() -> s.channel.codes.containsKey("0912345678"));
        ((EditText) shown("et_login_code_trl")).setText(s.channel.codes.get("0912345678"));
        shown("bt_login_phone_go_trl").performClick();
        // A first try without the agreement ticked gives only a toast.
        s.await(() -> "請先閱讀並同意用戶協議".equals(ShadowToast.getTextOfLatestToast()));
        shown("trl_agreement_check_layout_check_layout").performClick();
        shown("bt_login_phone_go_trl").performClick();
        s.await(() -> loggedIn != null);
        assertEquals(s.channel.uidOf("0912345678"), loggedIn);
        // With opennews set, a news web dialog follows the login.
        s.await(() -> shown("web_news_trl") != null);
    }

    private User user(String subs) {
        // A player with uid 7 whose sub-accounts are the given JSON objects.
        return JsonUtils.gson.fromJson("{\"uid\":\"7\",\"token\":\"t\",\"type\":1,\"username\":\"u7\",\"suser\":[" + subs + "]}", User.class);
    }

    private void choose(User user) {
        loggedIn = null;
        // Each choice starts from a new LoginBean and this user, then runs the sub-account choice.
        SdkManager.getInstance().setLoginBean(new LoginBean());
        SdkManager.getInstance().setCurrentUser(user);
        new LoginPresenter(null).loginWithSuser();
    }

    @Test
    public void theSubAccountIsTheOnlyUsableOneTheSavedOneOrTheOnePicked() throws Exception {
        s.settings = channel -> channel.opensuser = 1;
        s.start();
        listen();
        String a = "{\"suid\":\"7-1\",\"sname\":\"a\",\"status\":1}", b = "{\"suid\":\"7-2\",\"sname\":\"b\",\"status\":1}";
        // With a single sub-account, the login goes through at once as that account.
        choose(user(a));
        assertEquals("7-1", loggedIn);

        // With two sub-accounts, the suid saved under suserUser1 in jjyx_user is the one chosen.
        SpUtils.getInstance("jjyx_user").putString("suserUser1", "7-2");
        choose(user(a + "," + b));
        assertEquals("7-2", loggedIn);

        // A saved suid that is not in the list logs nobody in, and the picker activity opens
        // instead.
        SpUtils.getInstance("jjyx_user").putString("suserUser1", "7-9");
        choose(user(a + "," + b));
        assertNull(loggedIn);
        Intent picker = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(ContainerActivity.ACTION_CHOOSE_SUB_ACCOUNT, picker.getIntExtra("action", 0));
        // -1 is RESULT_OK. Returning the second sub-account logs it in and saves its suid.
        shadowOf(s.activity).receiveResult(picker, -1, new Intent().putExtra("SuserBean", user(a + "," + b).getSuser().get(1)));
        s.await(() -> loggedIn != null);
        assertEquals("7-2", loggedIn);
        assertEquals("7-2", SpUtils.getInstance("jjyx_user").getString("suserUser1"));
    }

    @Test
    public void theSubAccountChoicesChangeButtonOpensTheLogin() throws Exception {
        s.start();
        BigUserSucceedDialog choice = new BigUserSucceedDialog(s.activity, user(""), null);
        // The change button closes the choice and brings up the login form's account tab.
        choice.contentView.findViewById(ResourceUtil.getViewId(s.activity, "bt_big_user_succeed_change")).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(choice.isShowing());
        assertNotNull(shown("tv_login_tab_account_trl"));
    }

    @Test
    public void onlyTheTopDialogShowsAndTheOneBelowComesBackWhenItCloses() throws Exception {
        s.start();
        ServiceDialog service = new ServiceDialog(s.activity);
        GameExitDialog exit = new GameExitDialog(s.activity);
        // Showing a second dialog hides the first one's content, and dismissing the second brings
        // that content back.
        exit.show();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, service.contentView.getVisibility());
        assertEquals(View.VISIBLE, exit.contentView.getVisibility());
        exit.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, service.contentView.getVisibility());
    }

    /** The dialog builder builds again with the same view, and its margins, in pixels, stay small parts of the screen. */
    @Test
    public void theDialogBuilderBuildsAgainAndKeepsItsPixelMarginsOnScreen() throws Exception {
        s.start();
        TextView text = new TextView(s.activity);
        CommonDialog.Builder builder = new CommonDialog.Builder(s.activity).setContentView(text).setHorizontalMargin(24).setVerticalMargin(48);
        // The first create() attaches the text view, and the second must move it into the new
        // dialog's window.
        builder.create();
        CommonDialog again = builder.create();
        assertSame(again.getWindow().getDecorView(), text.getRootView());
        DisplayMetrics screen = s.activity.getResources().getDisplayMetrics();
        // Margins are given in pixels but stored as fractions: 24 pixels over the screen width and
        // 48 over its height.
        assertEquals(24f / screen.widthPixels, again.getWindow().getAttributes().horizontalMargin, 1e-6f);
        assertEquals(48f / screen.heightPixels, again.getWindow().getAttributes().verticalMargin, 1e-6f);
    }

    private static int colour(Toast toast) {
        // Reads the colour filter on the toast background's current state.
        return ((PorterDuffColorFilter) toast.getView().getBackground().getCurrent().getColorFilter()).getColor();
    }

    /** The short error, success and info toasts, by string id or by text, each take their own kind's colour. */
    @Test
    public void theShortErrorSuccessAndInfoToastsTakeTheirOwnColours() throws Exception {
        s.start();
        int error = s.activity.getColor(R.color.errorColor), success = s.activity.getColor(R.color.successColor), info = s.activity.getColor(R.color.infoColor);
        // An error toast keeps the error colour whatever it shows, even a success message's id.
        assertEquals(error, colour(ToastMaker.showError(s.activity, R.string.loginSuccess)));
        assertEquals(error, colour(ToastMaker.showError(s.activity, "登入失敗")));
        assertEquals(success, colour(ToastMaker.showSuccess(s.activity, R.string.loginSuccess)));
        assertEquals(success, colour(ToastMaker.showSuccess(s.activity, "登入成功")));
        assertEquals(info, colour(ToastMaker.showInfo(s.activity, R.string.loginSuccess)));
        assertEquals(info, colour(ToastMaker.showInfo(s.activity, "正在登入")));
    }

    /** A strip whose layout asks for mode 1 takes the height it is given and lays its children out below the status bar. */
    @Test
    public void theStatusBarStripInFillModePadsItsChildren() throws Exception {
        s.start();
        // Mode 1 comes from an attribute set, the way a layout file would supply it.
        StatusBarPaddingLayout strip = new StatusBarPaddingLayout(s.activity, Robolectric.buildAttributeSet().addAttribute(R.attr.trl_status_bar_mode, "1").build());
        TextView child = new TextView(s.activity);
        strip.addView(child, 200, 50);
        strip.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 400, 600);
        assertEquals(600, strip.getMeasuredHeight());
        // The strip keeps the full exact height of 600 and places its child below its top edge.
        assertTrue(child.getTop() > 0);
    }

    /** A view the float window manager holds (the ball, the popup's overlay button). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T part(FloatWindowManager manager, String name) throws Exception {
        // Reads a private field by its name, so renaming that field in FloatWindowManager breaks
        // these tests at run time.
        Field field = FloatWindowManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(manager);
    }

    private void drag(View ball, float toX, float toY) {
        // The press starts at (10, 10), and the move goes straight to the target.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        ShadowLooper.idleMainLooper();
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, toX, toY, 0));
        // A second of main-looper time lets the ball finish moving to the edge before the checks
        // run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void theFloatBallSnapsToTheNearerEdgeAndKeepsIt() throws Exception {
        s.start();
        FloatWindowManager manager = FloatWindowManager.getInstance(s.activity);
        manager.show();
        FloatView ball = part(manager, "floatView");
        int width = s.activity.getResources().getDisplayMetrics().widthPixels;
        // Released past the middle of the screen, the ball goes to the right edge and
        // FloatPosition saves that side.
        drag(ball, width * 3 / 4f, 200);
        assertTrue(ball.getIsRight());
        assertTrue(new FloatPosition(s.activity).isDisplayRight());
        drag(ball, width / 4f, 120);
        assertFalse(ball.getIsRight());
        FloatPosition saved = new FloatPosition(s.activity);
        assertFalse(saved.isDisplayRight());
        // The saved height of 110 is the target 120 less the 10 where the press began, within half
        // a pixel.
        assertEquals(110f, saved.getFloatY(), 0.5f);
        // The ball is still in its window after both drags.
        assertNotNull(ball.getParent());
    }

    @Test
    public void theGamesEndClosesTheFloatBallsOpenPopupAndItsOverlay() throws Exception {
        s.start();
        FloatWindowManager manager = FloatWindowManager.getInstance(s.activity);
        manager.show();
        View ball = part(manager, "floatView");
        // A press and release at the same point counts as a tap and opens the ball's popup with
        // its overlay.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        View overlay = part(manager, "floatButton");
        // destroy() must detach the overlay as well as the ball.
        manager.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(overlay.isAttachedToWindow());
        // The test passes only if this click runs without throwing.
        overlay.performClick(); // a late tap on it
    }
}
