/*
 * Runs the channel SDK as one shared instance. initSdk stores the game activity and config, points
 * requests at the configured server, and keeps the init answer. login, logout and the conflict
 * handler move the session between UserStore, the login dialog and the game's listeners. The other
 * calls fetch data through AccountApi, then open dialogs or ContainerActivity pages or tell the
 * game's listeners. The game forwards its activity lifecycle here, and each event is passed to the
 * registered ActivityCallbacks. initSdk should run first, because openWelfareCentre reads
 * sdkConfig without a check.
 */
package com.pelmevo.gamesdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelmevo.gamesdk.analytics.UnreadMessageChecker;
import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.InitBean;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.ActivityCallbacks;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.open.bean.GameRoleData;
import com.pelmevo.gamesdk.open.bean.PayData;
import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.open.interfaces.OnAccountSwitchEventListener;
import com.pelmevo.gamesdk.open.interfaces.OnFcmListener;
import com.pelmevo.gamesdk.open.interfaces.OnGameExitListener;
import com.pelmevo.gamesdk.open.interfaces.OnInitListener;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.open.interfaces.OnLogoutListener;
import com.pelmevo.gamesdk.open.interfaces.OnPayListener;
import com.pelmevo.gamesdk.open.interfaces.OnPublicListener;
import com.pelmevo.gamesdk.open.interfaces.OnSynchroniGameDataListener;
import com.pelmevo.gamesdk.open.interfaces.OnUserAgreementListener;
import com.pelmevo.gamesdk.ui.account.GameExitDialog;
import com.pelmevo.gamesdk.ui.account.IdentityDialog;
import com.pelmevo.gamesdk.ui.account.LoginDialog;
import com.pelmevo.gamesdk.ui.account.ServiceDialog;
import com.pelmevo.gamesdk.ui.account.UserAgreementDialog;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * The channel SDK's hub: holds the game activity, the config, the init answer, the session and
 * the game's listeners, and runs each call of PelmevoGamesApi.
 */
public class SdkManager {
    /** 1: a login saves nothing and shows no float ball. */
    public static int loginMode;
    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static SdkManager instance;

    /**
     * The most recent activity given to initSdk or login. Dialogs, the float ball and onDestroy's
     * check use it.
     */
    private Activity activity;
    /**
     * The application context of that activity, which outlives any one activity.
     */
    private Context context;
    private SDKConfig sdkConfig;
    /**
     * The init answer. It stays null until init succeeds, and openWelfareCentre falls back to an
     * empty URL while it is null.
     */
    private InitBean config;
    private LoginBean loginBean;
    private User currentUser;
    /**
     * Set by setLoginInProgress and cleared by clearSession. While it is true, login() shows the
     * switch dialog and does not try a quick login, and endSession tells the logout listener.
     */
    private boolean loginInProgress;
    /**
     * True from the start of a quick login until a login finishes. A second login() call in that
     * window shows the dialog.
     */
    private boolean quickLoginPending;
    /**
     * Set only when a login conflict reopens the login dialog. onLoginFinished then reports that
     * login as an account switch.
     */
    private boolean channelLogin;

    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private OnAccountSwitchEventListener accountSwitchListener;
    private OnGameExitListener exitListener;
    private OnPayListener payListener;
    private OnPublicListener<Integer> newMessageReminderListener;
    /**
     * Copy-on-write lets a callback register or unregister during a dispatch loop without a
     * ConcurrentModificationException. The loop keeps walking the snapshot it began with.
     */
    private final List<ActivityCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Keeps the activity and config, points the requests at the config's server (a bare host is
     * reached over http), then asks it for the init settings.
     */
    public void initSdk(Activity activity, SDKConfig sdkConfig, final OnInitListener listener) {
        // The activity is stored first so that dialogs and the float ball have one even if init
        // fails.
        setActivity(activity);
        this.sdkConfig = sdkConfig;
        if (!TextUtils.isEmpty(sdkConfig.getServerUrl())) {
            String base = sdkConfig.getServerUrl().replaceAll("/+$", "");
            ApiConstants.DEFAULT_BASE_URL = base.contains("://") ? base : "http://" + base;
        }
        // Runs on the io scheduler with RetryWithDelay(2, 500), and the answer is handled on the
        // main thread.
        AccountApi.getInstance().init()
                .retryWhen(new RetryWithDelay(2, 500))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<BaseResponse<InitBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<InitBean> response) {
                        if (response.isSuccess()) {
                            // Stored before the listener runs, so the game's success handler can
                            // already read getConfig.
                            config = response.getResult();
                            listener.success();
                        } else {
                            listener.fail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Code -1 marks a failure with no server answer to take a code from.
                        // String.valueOf turns a null message into the text null.
                        listener.fail(-1, String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Logged out, the newest saved account logs in quickly, else (or when that fails) the login
     * dialog shows; logged in, the dialog shows to switch accounts.
     */
    public void login(Activity activity, OnLoginListener listener) {
        setActivity(activity);
        this.loginListener = listener;
        // These are the accounts UserStore keeps, and the newest is taken to be the last one.
        List<User> saved = UserStore.getInstance().getUsers();
        // Example: logged out, not pending, and accounts A and B saved. The flag is set and B is
        // logged in quickly. A second call before that finishes finds the flag set and shows the
        // dialog.
        if (!loginInProgress && !quickLoginPending && !saved.isEmpty()) {
            quickLoginPending = true;
            // No view is passed, so the quick login reports its result through SdkManager and its
            // listeners.
            new LoginPresenter(null).quickLogin(saved.get(saved.size() - 1));
            return;
        }
        // The flag is cleared here because the dialog now owns this login attempt.
        quickLoginPending = false;
        new LoginDialog(activity).show();
    }

    /** Ends the session on the server and here; the saved accounts stay for the next quick login. */
    public void logout() {
        // doFinally runs endSession whether the request succeeds or fails, so the local session
        // ends even with no network.
        AccountApi.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        endSession();
                    }
                })
                .subscribe(new SafeSubscriber<>());
    }

    /** The listener hears only the end of a logged-in session: DeleteAccountFragment clears the flag first and tells it itself. */
    private void endSession() {
        // Read before clearSession nulls the user, so the listener still gets the old uid.
        String uid = currentUser == null ? null : currentUser.getUid();
        // Captured for the same reason, because clearSession resets the flag.
        boolean loggedIn = loginInProgress;
        clearSession();
        if (logoutListener != null && loggedIn) {
            logoutListener.logout(uid);
        }
    }

    /** Forgets the session here: no user, no unread check, no float ball. */
    private void clearSession() {
        currentUser = null;
        loginBean = null;
        loginInProgress = false;
        UnreadMessageChecker.getInstance().stop();
        // Uses the stored activity. hideFloatball does nothing if that is null.
        hideFloatball(activity);
    }

    /** A request found the session taken over on another device: the user logs in again. */
    public void onLoginConflict(final String message) {
        // With no activity there is nothing to show on, so even the toast is skipped.
        if (activity == null) {
            return;
        }
        // Posted to the UI thread because the dismissals, toast and dialog below must run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPresenter.showToast(message);
                clearSession();
                // Closes every open SDK dialog so that the new login dialog is the only one left.
                BaseDialog.dismissAll();
                // Set after clearSession, so the next finished login counts as a switch that the
                // channel started.
                channelLogin = true;
                new LoginDialog(activity).show();
            }
        });
    }

    /** After a login: one the channel started itself is told to the game as an account switch. */
    public void onLoginFinished() {
        if (channelLogin && accountSwitchListener != null && currentUser != null) {
            User.SuserBean suser = currentUser.getSuserBean();
            // Reports the chosen sub-account's suid when there is one, else the account's uid,
            // plus the token, and true.
            accountSwitchListener.accountSwitch(suser != null ? suser.getSuid() : currentUser.getUid(), currentUser.getToken(), true);
        }
        // Cleared on every finished login, so a normal login after a switch is not reported again.
        channelLogin = false;
    }

    public void gameExit(Activity activity, OnGameExitListener listener) {
        // Kept so that the exit dialog can reach it through getExitListener.
        this.exitListener = listener;
        new GameExitDialog(activity).show();
    }

    public void synchroniGameData(Activity activity, GameRoleData role, final OnSynchroniGameDataListener listener) {
        // Role sync is retried with RetryWithDelay(2, 500) and reported through send.
        send(AccountApi.getInstance().synchroniGameData(role).retryWhen(new RetryWithDelay(2, 500)), listener);
    }

    /** Sends the request and tells the listener whether the server took it. */
    public void send(Observable<BaseResponse<Object>> request, final OnSynchroniGameDataListener listener) {
        // The listener always runs on the main thread: success for an accepted answer, or fail
        // with the server's code and message otherwise.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            listener.success();
                        } else {
                            listener.fail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A transport or parse failure reaches the listener as code -1, the same
                        // as in initSdk.
                        listener.fail(-1, String.valueOf(e.getMessage()));
                    }
                });
    }

    /** The customer-service dialog with the server's service list for the role. */
    public void openService(GameRoleData role) {
        // The list is shown on the stored activity, not on one passed in, so a prior initSdk or
        // login is needed.
        AccountApi.getInstance().getServices(role)
                .compose(new RxTransformers<List<String>>().withProgress(activity, "加載中..."))
                .subscribe(new SafeSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> services) {
                        // Built only when the list arrives, so a failed request shows nothing
                        // beyond what SafeSubscriber does.
                        new ServiceDialog(activity).addServices(services);
                    }
                });
    }

    public void openUserCenter(Activity activity) {
        // Null extras, so the page opens with only its action.
        ContainerActivity.launchWithExtras(activity, ContainerActivity.ACTION_PERSON_CENTRE, null);
    }

    /** The welfare page, as the float ball's welfare entry opens it. */
    public void openWelfareCentre() {
        Bundle bundle = new Bundle();
        bundle.putString("Title", "福利中心");
        bundle.putString("Url", config == null ? "" : config.getGifturl());
        // Any orientation other than 0 is passed as 1. For example, 2 becomes 1.
        bundle.putInt("orientation", sdkConfig.getOrientation() == 0 ? 0 : 1);
        ContainerActivity.launchWithExtras(activity, ContainerActivity.ACTION_WEB_PAGE, bundle);
    }

    /** The real-name dialog over the user's person centre; a completed one is a success. */
    public void openFcm(final Activity activity, final OnFcmListener listener) {
        AccountApi.getInstance().getPersonCentre()
                .compose(new RxTransformers<BaseResponse<PersonCentre>>().withProgress(activity, "加載中..."))
                .subscribe(new SafeSubscriber<BaseResponse<PersonCentre>>() {
                    @Override
                    public void onSuccess(BaseResponse<PersonCentre> response) {
                        // On a refusal the listener gets fail without a dialog ever opening.
                        if (!response.isSuccess()) {
                            ToastPresenter.showToast(response.getMessage());
                            listener.fail();
                            return;
                        }
                        new IdentityDialog(activity, response.getResult(), new PublicBean<Integer>() {
                            @Override
                            public void onCallback(Integer result) {
                                // Only a result of exactly 1 is a success. Null, 0 or any other
                                // value is reported as fail.
                                if (result != null && result == 1) {
                                    listener.success();
                                } else {
                                    listener.fail();
                                }
                            }
                        });
                    }
                });
    }

    public void showFloatball(Activity activity) {
        // A null activity is ignored. The float ball is looked up for the given activity.
        if (activity != null) {
            FloatWindowManager.getInstance(activity).show();
        }
    }

    public void hideFloatball(Activity activity) {
        if (activity != null) {
            FloatWindowManager.getInstance(activity).hide();
        }
    }

    /** The user agreement as the server words it, with agree and exit. */
    public void showUserAgreement(final Activity activity, final OnUserAgreementListener listener) {
        AccountApi.getInstance().getPolicyUrl()
                .compose(new RxTransformers<String>().withProgress(activity, "加載中..."))
                .subscribe(new SafeSubscriber<String>() {
                    @Override
                    public void onSuccess(String text) {
                        JSONObject json;
                        try {
                            // Text that is not a JSON object shows the parse error as a toast and
                            // opens no dialog, and the listener is never called.
                            json = new JSONObject(text);
                        } catch (Exception e) {
                            ToastPresenter.showToast(e.getMessage());
                            return;
                        }
                        Map<String, String> agreement = new HashMap<>();
                        // optString gives an empty string for a missing key, so the dialog still
                        // opens with a blank name or content.
                        agreement.put("name", json.optString("name"));
                        agreement.put("content", json.optString("content"));
                        new UserAgreementDialog(activity, agreement, listener).show();
                    }
                });
    }

    /** Creates the channel order for the game's purchase and opens the pay page with it. */
    public void pay(final Activity activity, final PayData payData, final OnPayListener listener) {
        // Stored before the request so that the pay page can reach it later through
        // getPayListener.
        this.payListener = listener;
        AccountApi.getInstance().createPayment(payData)
                .compose(new RxTransformers<BaseResponse<Order>>().withProgress(activity, "生成訂單..."))
                .subscribe(new SafeSubscriber<BaseResponse<Order>>() {
                    @Override
                    public void onSuccess(BaseResponse<Order> response) {
                        if (response.isSuccess()) {
                            Bundle bundle = new Bundle();
                            // Passed as Serializable, so Order must implement it for the bundle to
                            // hold it.
                            bundle.putSerializable("Order", response.getResult());
                            ContainerActivity.launchWithExtras(activity, ContainerActivity.ACTION_PAY, bundle);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                            // The failure is reported with the game's own order id (cporder) and
                            // the server's code and message.
                            listener.fail(payData.getCporder(), response.getCode(), response.getMessage());
                        }
                    }
                });
    }

    public void onCreate(Activity activity) {
        // Each lifecycle event is passed to every registered callback in list order, and to
        // nothing else.
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onResume(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onRestart(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onStop(activity);
        }
    }

    /** The game activity's end takes its float ball and the unread check with it. */
    public void onDestroy(Activity activity) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onDestroy(activity);
        }
        // Only the activity the SDK holds stops the unread check and destroys its float ball.
        // Other activities' destroy events are only forwarded.
        if (activity == this.activity) {
            UnreadMessageChecker.getInstance().stop();
            FloatWindowManager.getInstance(activity).destroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an intent that carries this extra as true restarts the unread check. A null intent
        // is just forwarded.
        if (data != null && data.getBooleanExtra("isActivityResultRefreshMsgState", false)) {
            UnreadMessageChecker.getInstance().start(); // a float-ball page closed: its unread counts are asked for again now
        }
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
        // activity must not be null, because its application context is read here.
        this.context = activity.getApplicationContext();
    }

    public List<ActivityCallbacks> getLifecycleCallbacks() {
        // Returns the live list, so callers register and unregister by changing it directly.
        return lifecycleCallbacks;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public InitBean getConfig() {
        return config;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /** True once a login has finished, until logout. */
    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
        if (loginInProgress) {
            // A finished login ends any pending quick login. Setting false leaves that flag as it
            // was.
            quickLoginPending = false;
        }
        // Each change of the flag is logged.
        Logger.logInfo("loginInProgress", loginInProgress);
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public OnGameExitListener getExitListener() {
        return exitListener;
    }

    public OnLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public OnPayListener getPayListener() {
        return payListener;
    }

    public void setAccountSwitchListener(OnAccountSwitchEventListener accountSwitchListener) {
        this.accountSwitchListener = accountSwitchListener;
    }

    public OnPublicListener<Integer> getNewMessageReminderListener() {
        return newMessageReminderListener;
    }

    public void setNewMessageReminderListener(OnPublicListener<Integer> newMessageReminderListener) {
        this.newMessageReminderListener = newMessageReminderListener;
    }
}
