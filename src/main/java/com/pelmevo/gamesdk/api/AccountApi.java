package com.pelmevo.gamesdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelmevo.gamesdk.bean.AddSacountBean;
import com.pelmevo.gamesdk.bean.AuthCodeBean;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.CanuseCommonBean;
import com.pelmevo.gamesdk.bean.FloatMsgBean;
import com.pelmevo.gamesdk.bean.InitBean;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.OrderStatusQueryBean;
import com.pelmevo.gamesdk.bean.PayRecord;
import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.SignUrl;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.open.bean.GameRoleData;
import com.pelmevo.gamesdk.open.bean.PayData;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.JsonUtil;
import com.pelmevo.gamesdk.utils.JsonUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The channel server's calls: each posts to the server base (set from SDKConfig at init) plus the
 * path its ApiConstants name gives, and answers the bean its callers read. Passwords are sent
 * coded with CryptoUtils.encrypt.
 */
public class AccountApi {
    private static AccountApi instance;
    private static final Type LOGIN = new TypeToken<BaseResponse<LoginBean>>() {
    }.getType();

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    private <T> Observable<BaseResponse<T>> post(String path, Map<String, String> params, Type type) {
        return ApiClient.getInstance().requestBean("POST", ApiConstants.DEFAULT_BASE_URL + path, null, params, type);
    }

    private Observable<BaseResponse<LoginBean>> login(String path, Map<String, String> params) {
        return post(path, params, LOGIN);
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return params;
    }

    /** Answers the code of a sent code request; a refusal shows the server's message instead. */
    private Observable<Integer> code(String path, Map<String, String> params) {
        Observable<BaseResponse<Object>> request = post(path, params, new TypeToken<BaseResponse<Object>>() {
        }.getType());
        return request.flatMap(new Function<BaseResponse<Object>, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    return Observable.just(response.getCode());
                }
                ToastPresenter.showToast(response.getMessage());
                return Observable.<Integer>empty();
            }
        });
    }

    public Observable<BaseResponse<InitBean>> init() {
        return post(ApiConstants.SCADA_ACTIVE_PATH, null, new TypeToken<BaseResponse<InitBean>>() {
        }.getType());
    }

    /**
     * Renews the token of a saved user; a success becomes the session's login answer and token,
     * so that a request retried after code 100 carries them.
     */
    public Observable<BaseResponse<LoginBean>> refreshToken(User user) {
        Observable<BaseResponse<LoginBean>> request = login(ApiConstants.REFRESH_TOKEN_PATH,
                params("uid", user == null ? "" : user.getUid(), "token", user == null ? "" : user.getToken()));
        return request.doOnNext(new Consumer<BaseResponse<LoginBean>>() {
            @Override
            public void accept(BaseResponse<LoginBean> response) {
                if (!response.isSuccess()) {
                    return;
                }
                LoginBean bean = response.getResult();
                SdkManager.getInstance().setLoginBean(bean);
                User current = SdkManager.getInstance().getCurrentUser();
                User renewed = JsonUtils.gson.fromJson(CryptoUtils.decrypt(bean.getUser(), bean.getSecrect()), User.class);
                if (current != null && renewed != null && TextUtils.equals(current.getUid(), renewed.getUid())) {
                    current.setToken(renewed.getToken());
                    current.setSecrect(bean.getSecrect());
                }
            }
        });
    }

    public Observable<BaseResponse<LoginBean>> visitorRegister() {
        return login(ApiConstants.VISITOR_REG_PATH, null);
    }

    public Observable<BaseResponse<LoginBean>> accountRegister(String account, String passwd) {
        return login(ApiConstants.ACCOUNT_REG_PATH, params("username", account, "passwd", CryptoUtils.encrypt(passwd)));
    }

    public Observable<BaseResponse<AuthCodeBean>> getAuthCode() {
        return post(ApiConstants.SEND_REQ_PATH, null, new TypeToken<BaseResponse<AuthCodeBean>>() {
        }.getType());
    }

    public Observable<BaseResponse<LoginBean>> passwdLogin(String account, String passwd, AuthCodeBean authCode) {
        return login(ApiConstants.LOGIN_PATH, params("username", account, "passwd", CryptoUtils.encrypt(passwd),
                "authcode", authCode.getAuthcode(), "ts", String.valueOf(authCode.getTs())));
    }

    public Observable<BaseResponse<LoginBean>> phoneLogin(String phone, String code, AuthCodeBean authCode) {
        return login(ApiConstants.MOBILE_LOGIN_PATH, params("mobile", phone, "code", code,
                "authcode", authCode.getAuthcode(), "ts", String.valueOf(authCode.getTs())));
    }

    public Observable<BaseResponse<LoginBean>> phoneRegister(String phone, String passwd, String code) {
        return login(ApiConstants.NEW_MOBILE_REG_PATH, params("mobile", phone, "passwd", CryptoUtils.encrypt(passwd), "code", code));
    }

    public Observable<BaseResponse<LoginBean>> emailRegister(String email, String passwd, String code) {
        return login(ApiConstants.EMAIL_REG_PATH, params("email", email, "passwd", CryptoUtils.encrypt(passwd), "code", code));
    }

    public Observable<BaseResponse<LoginBean>> facebookLogin(Map<String, String> params) {
        return login(ApiConstants.FACEBOOK_LOGIN_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> googleLogin(Map<String, String> params) {
        return login(ApiConstants.GOOGLE_LOGIN_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> lineLogin(Map<String, String> params) {
        return login(ApiConstants.LINE_LOGIN_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> loginByToken(Map<String, String> params) {
        return login(ApiConstants.MODIFY_USER_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> thirdPartyLogin(Map<String, String> params) {
        return login(ApiConstants.ACCOUNT_BIND_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> linkAccount(Map<String, String> params) {
        return login(ApiConstants.EMAIL_BIND_PATH, params);
    }

    public Observable<BaseResponse<LoginBean>> bindPhone(String phone, String code) {
        return login(ApiConstants.MOBILE_BIND_PATH, params("mobile", phone, "code", code));
    }

    public Observable<BaseResponse<AddSacountBean>> addAccount(String name) {
        return post(ApiConstants.ADD_ACCOUNT_PATH, params("name", name), new TypeToken<BaseResponse<AddSacountBean>>() {
        }.getType());
    }

    public Observable<Integer> sendSmsCode(String countryCode, String mobile, String type) {
        return code(ApiConstants.SEND_CODE_PATH, params("countrycode", countryCode, "mobile", mobile, "type", type));
    }

    public Observable<Integer> sendEmailCode(String email, String type) {
        return code(ApiConstants.SEND_EMAIL_CODE_PATH, params("email", email, "type", type));
    }

    public Observable<BaseResponse<Object>> cancelAccount(Map<String, String> params) {
        return post(ApiConstants.CANCEL_ACCOUNT_PATH, params, new TypeToken<BaseResponse<Object>>() {
        }.getType());
    }

    public Observable<BaseResponse<Object>> verifyIdentity(String name, String idNumber) {
        return post(ApiConstants.VERIFICATION_PATH, params("name", name, "idcard", idNumber), new TypeToken<BaseResponse<Object>>() {
        }.getType());
    }

    public Observable<BaseResponse<Order>> createPayment(PayData payData) {
        return post(ApiConstants.CREATE_PAYMENT_PATH, params("role_name", payData.getRole_name(), "role_id", payData.getRole_id(),
                "item_name", payData.getItem_name(), "item_id", payData.getItem_id(), "uid", payData.getUid(), "sid", payData.getSid(),
                "cporder", payData.getCporder(), "amount", payData.getAmount(), "extra", payData.getExtra()),
                new TypeToken<BaseResponse<Order>>() {
                }.getType());
    }

    public Observable<BaseResponse<SignUrl>> createOrder(Map<String, String> params) {
        return post(ApiConstants.PAY_PATH, params, new TypeToken<BaseResponse<SignUrl>>() {
        }.getType());
    }

    public Observable<BaseResponse<OrderStatusQueryBean>> queryOrderStatus(Map<String, String> params) {
        return post(ApiConstants.ORDER_QUERY_PATH, params, new TypeToken<BaseResponse<OrderStatusQueryBean>>() {
        }.getType());
    }

    public Observable<BaseResponse<PayRecord>> getPayRecords(int page, String from, String to) {
        return post(ApiConstants.MY_ORDER_PATH, params("page", String.valueOf(page), "from", from, "to", to),
                new TypeToken<BaseResponse<PayRecord>>() {
                }.getType());
    }

    public Observable<BaseResponse<CanuseCommonBean>> getVouchers(int index, int page) {
        Observable<String> request = ApiClient.getInstance().requestString("POST", ApiConstants.DEFAULT_BASE_URL + ApiConstants.MY_VOUCHER_PATH, null,
                params("type", String.valueOf(index), "page", String.valueOf(page)));
        return request.map(new Function<String, BaseResponse<CanuseCommonBean>>() {
            @Override
            public BaseResponse<CanuseCommonBean> apply(String text) {
                return JsonUtil.parseCanuseResponse(text);
            }
        });
    }

    public Observable<BaseResponse<PersonCentre>> getPersonCentre() {
        return post(ApiConstants.USER_CENTER_PATH, null, new TypeToken<BaseResponse<PersonCentre>>() {
        }.getType());
    }

    public Observable<BaseResponse<Object>> synchroniGameData(GameRoleData role) {
        return post(ApiConstants.GAME_DATA_PATH, roleParams(role), new TypeToken<BaseResponse<Object>>() {
        }.getType());
    }

    /** The service entries as "name_content" texts. */
    public Observable<List<String>> getServices(GameRoleData role) {
        Observable<String> request = ApiClient.getInstance().requestString("POST", ApiConstants.DEFAULT_BASE_URL + ApiConstants.SERVICE_PATH, null, roleParams(role));
        return request.map(new Function<String, List<String>>() {
            @Override
            public List<String> apply(String text) throws Exception {
                return JsonUtil.parseNameContentList(String.valueOf(new JSONObject(text).optJSONArray("data")));
            }
        });
    }

    public Observable<BaseResponse<FloatMsgBean>> getMessageCount() {
        return post(ApiConstants.APP_TIP_PATH, null, new TypeToken<BaseResponse<FloatMsgBean>>() {
        }.getType());
    }

    public Observable<BaseResponse<Object>> logout() {
        return post(ApiConstants.LOGOUT_PATH, null, new TypeToken<BaseResponse<Object>>() {
        }.getType());
    }

    public Observable<BaseResponse<Object>> submitFeedback(Context context, String log) {
        return post(ApiConstants.BUG_DATA_PATH, params("log", log), new TypeToken<BaseResponse<Object>>() {
        }.getType());
    }

    /** The policy text as the server sends it: a JSON object with name and content. */
    public Observable<String> getPolicyUrl() {
        return ApiClient.getInstance().requestString("POST", ApiConstants.DEFAULT_BASE_URL + ApiConstants.USER_DESC_PATH, null, null);
    }

    private static Map<String, String> roleParams(GameRoleData role) {
        if (role == null) {
            return params();
        }
        return params("uid", role.getUid(), "server_id", role.getServer_id(), "server_name", role.getServer_name(),
                "role_id", role.getRole_id(), "role_name", role.getRole_name(), "role_level", String.valueOf(role.getRole_level()),
                "role_create_time", String.valueOf(role.getRole_create_time()));
    }
}
