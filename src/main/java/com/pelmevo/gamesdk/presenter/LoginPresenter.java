/*
 * Runs the account login and registration flows. Each flow makes one AccountApi request, decrypts
 * the returned user JSON with the secret in the same LoginBean, parses it into a User and passes
 * both to onLoginResult. onLoginResult stores the LoginBean and the current User in the SdkManager
 * singleton. loginWithSuser then picks a sub-account directly, from the saved suid, or through a
 * chooser screen, and handleLoginSuccess runs the post-login steps and calls the game's
 * OnLoginListener. Apart from the view field, state is shared through SdkManager, UserStore and
 * SpUtils, so the current user must be set before a sub-account is chosen and success is handled.
 */
package com.pelmevo.gamesdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelmevo.gamesdk.analytics.UnreadMessageChecker;
import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.AuthCodeBean;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.ui.account.LoginTypeDialog;
import com.pelmevo.gamesdk.ui.account.NewsDialog;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.ui.account.floating.LoginHintView;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.dialog.ActivityResultHelper;
import com.pelmevo.gamesdk.ui.dialog.ActivityResultHelper.ActivityResult;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.GooglePayHelper;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.SpUtils;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    /**
     * Only registerByPhone and registerByEmail use the view, as the target of withLoadingDialog;
     * the other requests show progress against an Activity.
     */
    private BaseCallback view;

    public LoginPresenter(BaseCallback view) {
        this.view = view;
    }

    /**
     * Single hand-off into handleLoginSuccess, reached from both branches of loginWithSuser and
     * from the chooser-screen result.
     */
    private void finishLogin() {
        handleLoginSuccess();
    }

    /**
     * Expects the current User, and its SuserBean if any, to be set already. It sets SdkManager's
     * login-in-progress flag and calls BaseDialog.dismissAll before anything else. When
     * SdkManager.loginMode is not 1 it saves the user, starts the unread-message check, shows the
     * hint and the float window, notifies SdkManager and consumes pending purchases; with
     * loginMode 1 all of those are skipped.
     */
    private void handleLoginSuccess() {
        SdkManager.getInstance().setLoginInProgress(true);
        BaseDialog.dismissAll();

        User user = SdkManager.getInstance().getCurrentUser();
        if (SdkManager.loginMode != 1) {
            UserStore.getInstance().saveUser(user);
            UnreadMessageChecker.getInstance().start();

            Activity referenceActivity = SdkManager.getInstance().getActivity();

            // The hint text comes from the "loginSuccess" string resource of the SDK activity;
            // both the hint and the dock position take the user's type.
            new LoginHintView().show(referenceActivity.getResources().getString(ResourceUtil.getStringId(referenceActivity, "loginSuccess")),user.getType());
            FloatWindowManager.getInstance(SdkManager.getInstance().getActivity()).show();
            FloatWindowManager.getInstance(SdkManager.getInstance().getActivity()).setDockY(user.getType());
            SdkManager.getInstance().onLoginFinished();

            GooglePayHelper googlePayHelper = GooglePayHelper.getInstance(SdkManager.getInstance().getActivity());
            // Runs on each login that passes the loginMode check, after
            // SdkManager.onLoginFinished.
            googlePayHelper.consumePendingPurchases();
        }
        // The news dialog depends only on a non-empty opennews in the stored LoginBean, whatever
        // the loginMode, and is shown before the listener is called.
        if (!TextUtils.isEmpty(SdkManager.getInstance().getLoginBean().getOpennews())) {
            NewsDialog newsDialog = new NewsDialog(SdkManager.getInstance().getActivity());
            newsDialog.show();
        }
        OnLoginListener loginCallback = SdkManager.getInstance().getLoginListener();
        // The game gets the sub-account suid when the user carries a SuserBean and the account uid
        // otherwise; the last argument is true for any fcm above zero, so fcm 0 gives false and
        // fcm 2 gives true.
        User.SuserBean suserBean = user.getSuserBean();
        if (suserBean != null) {
            loginCallback.loginSuccess(suserBean.getSuid(), user.getToken(), user.getFcm() > 0);
        } else {
            loginCallback.loginSuccess(user.getUid(), user.getToken(), user.getFcm() > 0);
        }
    }

    /**
     * Chooses the sub-account the current User logs in with. When the config's opensuser is 0 the
     * choice is skipped and the User keeps whatever SuserBean it was parsed with. Otherwise a
     * one-entry list is used if that entry has status 1, a longer list is matched against the suid
     * saved under "suserUser1", and every other case opens the chooser screen.
     */
    public void loginWithSuser() {
        User user = SdkManager.getInstance().getCurrentUser();

        if (SdkManager.getInstance().getConfig().getOpensuser() == 0) {
            finishLogin();
            return;
        }

        SpUtils specialStore = SpUtils.getInstance(StorageKeys.JJYX_USER_KEY);
        // Null when no suid has been saved; with two or more sub-accounts that sends the flow to
        // the chooser screen.
        String currentSuid = specialStore.getString("suserUser1", null);

        List<User.SuserBean> suserList = user.getSuser();
        User.SuserBean target = null;

        if (suserList != null && suserList.size() > 0) {
            // With exactly one entry the saved suid is ignored, and an entry whose status is not 1
            // leaves target null. Example: one entry with status 0 opens the chooser.
            if (suserList.size() == 1) {
                for (User.SuserBean suserBean : suserList) {
                    if (suserBean.getStatus() == 1) {
                        target = suserBean;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(currentSuid)) {
                for (User.SuserBean suserBean : suserList) {
                    // Both the suid and status 1 must match. Example: saved suid "a" with entries
                    // "a" (status 0) and "b" (status 1) finds nothing and opens the chooser.
                    if (currentSuid.equals(suserBean.getSuid()) && suserBean.getStatus() == 1) {
                        target = suserBean;
                        break;
                    }
                }
            }
        }

        if (target == null) {
            // Reached for a null or empty list, for no usable entry, or for several entries with
            // no saved suid; ContainerActivity is started for a result with the sub-account
            // chooser action.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(SdkManager.getInstance().getActivity(), ContainerActivity.class);
            bundle.putInt("action", ContainerActivity.ACTION_CHOOSE_SUB_ACCOUNT);
            intent.putExtras(bundle);
            ActivityResultHelper.with(SdkManager.getInstance().getActivity())
                    .startForResult(intent)
                    .subscribe(new SafeSubscriber() {
                        public void handleResult(ActivityResult response) {
                            // Only RESULT_OK goes on; any other result ends here, so neither
                            // handleLoginSuccess nor the login listener runs.
                            if (Activity.RESULT_OK == response.resultCode) {
                                // The result must carry a SuserBean under "SuserBean". It is set
                                // on the current user, and its suid is saved under "suserUser1" in
                                // the "jjyx_user" store.
                                User.SuserBean suserBean = (User.SuserBean) response.data.getSerializableExtra("SuserBean");

                                SdkManager.getInstance().getCurrentUser().setSuserBean(suserBean);
                                SpUtils.getInstance("jjyx_user").putString("suserUser1", suserBean.getSuid());
                                finishLogin();

                            }
                        }

                        @Override
                        public void onValue(Object o) {
                            // SafeSubscriber hands over untyped values; the cast expects the
                            // stream to emit ActivityResult, and handleResult is reached only
                            // through here.
                            handleResult((ActivityResult) o);
                        }
                    });
        } else {
            // user is the same object SdkManager returns as the current user, so the choice is
            // visible to handleLoginSuccess.
            user.setSuserBean(target);
            finishLogin();
        }
    }

    public void onLoginResult(int action, LoginBean loginBean, User user) {
        // The LoginBean is stored first because handleLoginSuccess later reads its opennews. Only
        // action 2 is treated differently here; the values 1, 3, 4 and 5 used by the other paths
        // pass through unchanged.
        SdkManager.getInstance().setLoginBean(loginBean);//将记录存储
        if (action == 2) {    //快捷登入时从本地存储的账号补全信息
            // Action 2 expects UserStore to hold an entry for the uid, since its type, username
            // and stored password are read from it directly.
            User storedUser = UserStore.getInstance().getUserByUid(user.getUid());
            user.setType(storedUser.getType());
            user.setUsername(storedUser.getUsername());
            user.setPasswd(storedUser.getPasswd());
        }
        user.setSecrect(loginBean.getSecrect()); //设置secret
        SdkManager.getInstance().setCurrentUser(user);//设置当前登入用户
        loginWithSuser();
    }

    /**
     * 游客注冊
     */
    public void guestLogin(final Context context) {
        // context must be an Activity because withProgress receives it by cast; any other Context
        // throws ClassCastException when the chain is built.
        AccountApi.getInstance().visitorRegister()
                .retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxTransformers().withProgress((Activity) context, "加載中..."))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            // The user field is decrypted with the secret sent in the same
                            // LoginBean, and the JSON is parsed into User with the shared Gson
                            // instance.
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("游客註冊原始數據");
                            User user = JsonUtils.gson.fromJson(loginDetail, User.class);
                            // The server-sent password is re-encrypted with the one-argument
                            // CryptoUtils.encrypt before it stays on the User, the same form the
                            // other paths give typed passwords.
                            user.setPasswd(CryptoUtils.encrypt(user.getPasswd()));

                            // The login finishes only when the LoginTypeDialog's click listener
                            // fires; until then onLoginResult is not called and nothing is stored.
                            LoginTypeDialog dialog = new LoginTypeDialog(SdkManager.getInstance().getActivity());
                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onLoginResult(3, loginBean, user);
                                }
                            });
                            dialog.show();

                        } else {
                            // An unsuccessful response only shows a toast; the flow stops without
                            // calling the game's listener.
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        // The cast expects BaseResponse; handleResponse is not an override, so it
                        // is reached only through this method.
                        handleResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * 賬號注冊
     */
    public void registerAccount(final Context context, final String account, final String passwd) {
        // Same decrypt and parse steps as guestLogin, and context must again be an Activity. The
        // User keeps the typed passwd in encrypted form, and onLoginResult runs at once with
        // action 3 instead of waiting for a dialog.
        AccountApi.getInstance().accountRegister(account, passwd)
                .retryWhen(new RetryWithDelay(4, 500))
                .compose(new RxTransformers().withProgress((Activity) context, "加載中..."))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("賬號註冊原始數據");
                            User phoneUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                            phoneUser.setPasswd(CryptoUtils.encrypt(passwd));
                            onLoginResult(3, loginBean, phoneUser);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * 快捷登入
     */
    public void quickLogin(User user) {
        // Refreshes the token of a saved user. This path sets its own schedulers and has no
        // progress transformer; it calls BaseDialog.dismissAll on each response instead. Any
        // failure, either an unsuccessful response or a stream error, clears the in-progress flag
        // and calls SdkManager.login again with the same activity and listener.
        AccountApi.getInstance().refreshToken(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 500)).subscribe(new SafeSubscriber() {
            // observeOn sits before retryWhen and subscribe, so this handler, its toasts and the
            // dialog calls run on the main thread.
            public void handleResponse(BaseResponse<LoginBean> response) {
                BaseDialog.dismissAll();
                if (response.isSuccess()) {
                    LoginBean loginBean = response.getResult();
                    String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                    Logger.logInfo("快捷登入原始數據");
                    // No password is set here; onLoginResult with action 2 copies type, username
                    // and password from UserStore.
                    User refreshedUser = JsonUtils.gson.fromJson(loginDetail, User.class);

                    onLoginResult(2, loginBean, refreshedUser);
                } else {
                    ToastPresenter.showToast(response.getMessage());
                    // The in-progress flag is cleared before SdkManager.login is called again, the
                    // same fallback onFailure uses.
                    SdkManager.getInstance().setLoginInProgress(false);
                    SdkManager.getInstance().login(SdkManager.getInstance().getActivity(), SdkManager.getInstance().getLoginListener());
                }
            }

            @Override
            public void onValue(Object o) {
                handleResponse((BaseResponse) o);
            }

            @Override
            public void onFailure(Throwable e) {
                // super.onFailure runs first; BaseDialog.dismissAll is called here too because
                // handleResponse never ran.
                super.onFailure(e);
                ToastPresenter.showToast(e.getMessage());
                BaseDialog.dismissAll();
                SdkManager.getInstance().setLoginInProgress(false);
                SdkManager.getInstance().login(SdkManager.getInstance().getActivity(), SdkManager.getInstance().getLoginListener());
            }

        });
    }

    /**
     * 登入密碼
     */
    public void loginWithPassword(final String account, final String passwd) {
        // The empty message makes the progress dialog show the "loggingIn" string resource.
        loginWithPasswordAndMessage(account, passwd, "");
    }

    /**
     * 登入密碼，带提示信息
     */
    public void loginWithPasswordAndMessage(final String account, final String passwd, String message) {
        final Activity activity = SdkManager.getInstance().getActivity();
        // Progress text: a non-empty message is shown as given, and an empty or null one falls
        // back to this resource string.
        final String loginMsg = activity.getResources().getString(ResourceUtil.getStringId(activity, "loggingIn"));
        // Two steps: an auth code is fetched first, then passwdLogin is sent with it. If fetching
        // the code fails, a toast is shown, Observable.empty() is returned and passwdLogin is not called.
        AccountApi.getInstance().getAuthCode()
                .flatMap(new Function<BaseResponse<AuthCodeBean>, ObservableSource<BaseResponse<LoginBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LoginBean>> apply(BaseResponse<AuthCodeBean> authCodeResponse) {
                        // Runs again on every retry, because retryWhen sits after flatMap and
                        // resubscribes from getAuthCode, so a retried login fetches a new auth
                        // code.
                        if (authCodeResponse.isSuccess()) {
                            AuthCodeBean authCode = authCodeResponse.getResult();
                            return AccountApi.getInstance().passwdLogin(account, passwd, authCode);
                        } else {
                            ToastPresenter.showToast(authCodeResponse.getMessage());
                        }
                        // Observable.empty() completes the chain with no value, so handleResponse
                        // never runs and no login happens.
                        return Observable.empty();
                    }
                })
                .retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxTransformers().withProgress(SdkManager.getInstance().getActivity(), TextUtils.isEmpty(message) ? loginMsg : message))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("密碼登入原始數據");
                            User user = JsonUtils.gson.fromJson(loginDetail, User.class);
                            // The typed password is kept on the User in encrypted form, and action
                            // 1 goes to onLoginResult.
                            user.setPasswd(CryptoUtils.encrypt(passwd));
                            onLoginResult(1, loginBean, user);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only super.onFailure runs; no toast is shown here, unlike
                        // loginWithAuthCode.
                        super.onFailure(e);
                    }
                });
    }


    public void facebookLogin(Map<String, String> authParams) {
        // authParams goes to AccountApi.facebookLogin as given. The resulting User gets no
        // password and goes to onLoginResult with action 3; an unsuccessful response only shows a
        // toast, and stream errors go to SafeSubscriber's own onFailure.
        AccountApi.getInstance().facebookLogin(authParams).retryWhen(new RetryWithDelay(1, 200)).compose(new RxTransformers().withProgress(SdkManager.getInstance().getActivity(), "正在登入...")).subscribe(new SafeSubscriber() {
            public void handleResponse(BaseResponse<LoginBean> response) {
                if (response.isSuccess()) {
                    LoginBean loginBean = response.getResult();
                    String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                    Logger.logInfo("賬號註冊原始數據");
                    User thirdUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                    onLoginResult(3, loginBean, thirdUser);
                } else {
                    ToastPresenter.showToast(response.getMessage());
                }
            }

            @Override
            public void onValue(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    /**
     * 使用驗證碼登入
     */
    public void loginWithAuthCode(final String phone, final String authCode) {
        final Activity activity = SdkManager.getInstance().getActivity();
        // Same two-step chain as loginWithPasswordAndMessage: the fetched AuthCodeBean goes to
        // phoneLogin with the phone and the code the user typed, a failed first step ends in
        // Observable.empty() after a toast, and a retry fetches the auth code again.
        AccountApi.getInstance().getAuthCode()
                .flatMap(new Function<BaseResponse<AuthCodeBean>, ObservableSource<BaseResponse<LoginBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LoginBean>> apply(BaseResponse<AuthCodeBean> authCodeResponse) {
                        if (authCodeResponse.isSuccess()) {
                            AuthCodeBean authCodeBean = authCodeResponse.getResult();
                            return AccountApi.getInstance().phoneLogin(phone, authCode, authCodeBean);
                        } else {
                            ToastPresenter.showToast(authCodeResponse.getMessage());
                        }
                        return Observable.empty();
                    }
                })
                .retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxTransformers().withProgress(SdkManager.getInstance().getActivity(), activity.getResources().getString(ResourceUtil.getStringId(activity, "loggingIn"))))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("密碼登入原始數據");
                            User user = JsonUtils.gson.fromJson(loginDetail, User.class);
                            // No password is typed on this path, so the User's password is set to
                            // an empty string before action 5 is passed on.
                            user.setPasswd("");
                            onLoginResult(5, loginBean, user);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // After super.onFailure, the throwable's message is also shown as a toast.
                        ToastPresenter.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 手機号注冊
     */
    public void registerByPhone(final String phone, final String password, String authCode) {
        // Progress comes from withLoadingDialog on the view field, not from an Activity. The typed
        // password is stored on the User in encrypted form, and action 4 goes to onLoginResult.
        AccountApi.getInstance().phoneRegister(phone, password, authCode)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxTransformers().withLoadingDialog(view))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("手機註冊原始數據");
                            final User phoneUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                            phoneUser.setPasswd(CryptoUtils.encrypt(password));
                            onLoginResult(4, loginBean, phoneUser);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // super.onFailure is not called; only a toast with the throwable's message
                        // is shown.
                        ToastPresenter.showToast(e.getMessage());
                    }
                });
    }

    public void googleLogin(Map<String, String> authParams) {
        // Same flow as facebookLogin, using AccountApi.googleLogin.
        AccountApi.getInstance().googleLogin(authParams).retryWhen(new RetryWithDelay(1, 200)).compose(new RxTransformers().withProgress(SdkManager.getInstance().getActivity(), "正在登入...")).subscribe(new SafeSubscriber() {
            public void handleResponse(BaseResponse<LoginBean> response) {
                if (response.isSuccess()) {
                    LoginBean loginBean = response.getResult();
                    String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                    Logger.logInfo("賬號註冊原始數據");
                    User thirdUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                    onLoginResult(3, loginBean, thirdUser);
                } else {
                    ToastPresenter.showToast(response.getMessage());
                }
            }

            @Override
            public void onValue(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    public void registerByEmail(final String email, final String password, String authCode) {
        // Same flow as registerByPhone, sending the email to AccountApi.emailRegister instead of a
        // phone number.
        AccountApi.getInstance().emailRegister(email, password, authCode)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxTransformers().withLoadingDialog(view))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            Logger.logInfo("手機註冊原始數據");
                            final User phoneUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                            phoneUser.setPasswd(CryptoUtils.encrypt(password));
                            onLoginResult(4, loginBean, phoneUser);
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastPresenter.showToast(e.getMessage());
                    }
                });
    }

    public void lineLogin(Map<String, String> authParams) {

        // Same flow as facebookLogin, using AccountApi.lineLogin.
        AccountApi.getInstance().lineLogin(authParams).retryWhen(new RetryWithDelay(1, 200)).compose(new RxTransformers().withProgress(SdkManager.getInstance().getActivity(), "正在登入...")).subscribe(new SafeSubscriber() {
            public void handleResponse(BaseResponse<LoginBean> response) {
                if (response.isSuccess()) {
                    LoginBean loginBean = response.getResult();
                    String loginDetail = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                    Logger.logInfo("賬號註冊原始數據");
                    User thirdUser = JsonUtils.gson.fromJson(loginDetail, User.class);
                    onLoginResult(3, loginBean, thirdUser);
                } else {
                    ToastPresenter.showToast(response.getMessage());
                }
            }

            @Override
            public void onValue(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }
}
