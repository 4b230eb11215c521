/*
 * Central static store of relative request paths, storage keys, numeric action ids and a few
 * shared runtime values. Fields declared without final are ordinary mutable statics, so any code
 * can reassign them while running and every later read sees the new value. The final ints and
 * strings are compile-time constants copied into each place that uses them. The timestamp fields
 * and STATE are process-wide values that start at 0.
 */
package com.pelmevo.gamesdk.constants;

/**
 * 接口地址还有关键字的常量
 */
public class ApiConstants {

    /**
     * Each path starts with a slash and carries no host, so new paths should follow the same form.
     */
    public static String WEB_TERMS_PATH = "/welcome/mwebterms";
    public static String PRIVACY_PATH = "/welcome/mprivacy";
    public static String REFUND_TERMS_PATH = "/welcome/mrefundterms";
    public static String APP_TIP_PATH = "/common/appTip";//通知公告

    public static String SCADA_ACTIVE_PATH = "/scada/active";//激活数据上报


    /**
     * 游客注册链接
     */
    public static String VISITOR_REG_PATH = "/oauth2/visitorReg";
    public static String SEND_REQ_PATH = "/oauth2/sendReq";
    /**
     * 根据用户名的登录链接
     */
    public static String LOGIN_PATH = "/oauth2/login";
    /**
     * fb 登录path
     */
    public static String FACEBOOK_LOGIN_PATH = "/open/oauth/facebookLogin";

    /**
     * google 登录path
     */
    public static String GOOGLE_LOGIN_PATH = "/open/oauth/googleLogin";

    public static String LINE_LOGIN_PATH = "/open/line/linelogin";

    /**
     * 手机登录
     */
    public static String MOBILE_LOGIN_PATH = "/oauth2/mobile_login";
    /**
     * 账号注册
     */
    public static String ACCOUNT_REG_PATH = "/oauth2/accountReg";
    /**
     * Both timestamps start at 0 until some code assigns them; nothing in this class ever sets
     * them.
     */
    public static long LAST_PING_TIME;
    public static long LAST_REPORT_TIME;

    public static long CODE_SENT_TIME;
    /**
     * Being static final ints, the action ids are constant expressions and can serve as switch
     * case labels.
     */
    public static final int ACTION_ID_3 = 3;
    public static final int ACTION_ID_27 = 27;
    /**
     * These hold the same values as ACTION_ID_10 and ACTION_ID_11, so each pair is interchangeable
     * and cannot appear as two separate case labels in one switch.
     */
    public static final int ACTION_ID_10_ALT = 10;
    public static final int ACTION_ID_11_ALT = 11;

    /**
     * Lookups match this exact text, vocherid as spelled, so renaming the constant is harmless but
     * changing its value is not.
     */
    public static final String VOUCHER_ID_KEY = "vocherid";
    public static final String AMOUNT_KEY = "amount";

    public static final int ACTION_ID_28 = 28;
    public static final String INTENT_TYPE_KEY = "intent_type";

    /**
     * Kept apart from CODE_SENT_TIME, so setting one timestamp leaves the other unchanged.
     */
    public static long CANCEL_CODE_SENT_TIME;

    public static String CANCEL_ACCOUNT_PATH = "/user/actCannel";
    public static String RET_USER_PATH = "/user/retUser";
    public static String SEND_EMAIL_CODE_PATH = "/ecode/sendCode";//请求验证码信息
    public static String EMAIL_REG_PATH = "/oauth2/emailReg";

    public static String EMAIL_BIND_PATH = "/oauth2/emailBind";

    public static String RET_EMAIL_PATH = "/user/eret";

    //返回国家代号列表
    public static String COUNTRY_CODE_PATH = "/common/countryCode";
    public static String GOOGLE_PAY_RECV_PATH = "/payaction/Googlepayrecv/index";

    /**
     * 默认的Base path
     */
    public static String DEFAULT_BASE_URL = "";

    /**
     * Starts at 0, and resetState writes 0 back, so after a reset it reads as it did before
     * anything set it.
     */
    public static int STATE;

    public static int RETRY_COUNT = 4;
    /**
     * The stored text, save_userlits as spelled, is what lookups match, not the constant's name.
     */
    public static String SAVED_USER_LIST_KEY = "save_userlits";
    public static String SEND_CODE_PATH = "/code/sendcode";
    public static String NEW_MOBILE_REG_PATH = "/oauth2/new_mobileReg";

    /**
     * Same text as VISITOR_REG_PATH, just as MOBILE_BIND_ALT_PATH matches MOBILE_BIND_PATH; since
     * these are mutable, reassigning one of a pair leaves the other unchanged.
     */
    public static String VISITOR_REG_ALT_PATH = "/oauth2/visitorReg";
    public static String REFRESH_TOKEN_PATH = "/oauth2/refresh_token";
    public static String CHECK_CODE_PATH = "/code/checkcode";
    public static String SERVICE_PATH = "/Common/service";
    public static String RET_UP_PATH = "/user/retUp";
    public static String RET_MOBILE_PATH = "/user/mret";
    public static String ACCOUNT_BIND_PATH = "/oauth2/accountBind";
    public static String MOBILE_BIND_PATH = "/oauth2/mobileBind";
    public static String MOBILE_UNBIND_PATH = "/oauth2/mobileUnbind";
    public static String CREATE_PAYMENT_PATH = "/payment/create";
    public static String PAY_PATH = "/payment/pay";
    public static String USER_CENTER_PATH = "/user/userCenter";
    public static String MY_VOUCHER_PATH = "/voucher/myVoucher";
    public static String MY_ORDER_PATH = "/payment/myOrder";
    public static String MODIFY_USER_PATH = "/user/mod";
    public static String VERIFICATION_PATH = "/user/verification";
    public static String LOGOUT_PATH = "/oauth2/logout";
    public static String MOBILE_BIND_ALT_PATH = "/oauth2/mobileBind";
    public static String MOBILE_BIND_EXT_PATH = "/oauth2/mobileBindExt";
    public static String BUG_DATA_PATH = "/scada/bugData";
    public static String GAME_DATA_PATH = "/scada/gameDatav2";
    public static String ORDER_QUERY_PATH = "/payment/orderQuery";
    public static String USER_DESC_PATH = "/common/userDesc";
    public static String ADD_ACCOUNT_PATH = "/oauth2/addSacount";

    /**
     * Together with the ids declared above and below, every value from 1 to 28 has a name,
     * declared out of order, with 10 and 11 named twice; the next unused value is 29.
     */
    public static final int ACTION_ID_1 = 1;
    public static final int ACTION_ID_2 = 2;
    public static final int ACTION_ID_4 = 4;
    public static final int ACTION_ID_5 = 5;
    public static final int ACTION_ID_6 = 6;

    public static final int ACTION_ID_7 = 7;
    public static final int ACTION_ID_8 = 8;
    public static final int ACTION_ID_9 = 9;
    public static final int ACTION_ID_11 = 11;
    public static final int ACTION_ID_14 = 14;
    public static final int ACTION_ID_13 = 13;
    public static final int ACTION_ID_12 = 12;
    public static final int ACTION_ID_15 = 15;
    public static final int ACTION_ID_16 = 16;
    public static final int ACTION_ID_17 = 17;
    public static final int ACTION_ID_18 = 18;
    public static final int ACTION_ID_22 = 22;
    public static final int ACTION_ID_23 = 23;
    public static final int ACTION_ID_24 = 24;
    public static final int ACTION_ID_19 = 19;

    public static final int ACTION_ID_10 = 10;
    public static final int ACTION_ID_20 = 20;


    public static final int ACTION_ID_21 = 21;
    public static final int ACTION_ID_25 = 25;
    public static final int ACTION_ID_26 = 26;

    public static final String PAY_DATA_KEY = "pay_data";

    /**
     * Clears only STATE; the timestamps, RETRY_COUNT and the mutable paths keep whatever values
     * they hold.
     */
    public static void resetState() {
        ApiConstants.STATE = 0;
    }

}
