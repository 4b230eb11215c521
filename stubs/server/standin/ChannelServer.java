package standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the channel's game server (not rebuilt here): it keeps the accounts it registers
 * with their sub-accounts, logs them in with a fresh secret and token each time (the user payload
 * DES-coded with that secret, passwords arriving as URL-safe Base64, as the SDK's CryptoUtils
 * codes them), issues and checks SMS / e-mail codes, keeps orders with their pay methods and
 * vouchers, roles, real-name data and unread counts. A newer login of an account makes its older
 * tokens answer 101, a token a test expired answers 100; an order reads paid only after a test's
 * own markPaid, or once the vouchers paid with it cover it all. An account holds only the vouchers
 * a test's own grantVoucher gave it; paying with them marks them used.
 */
public class ChannelServer {
    /** The last one installed, for tests and the start to drive (expire, markPaid, grantVoucher, elsewhere, codes). */
    public static ChannelServer current;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> superseded = new HashSet<>();
    private final Set<String> expired = new HashSet<>();
    private final Set<String> authCodes = new HashSet<>();
    /** Codes sent, by phone number or e-mail address. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    /** Vouchers by id, with their account and whether they are used. */
    private final Map<String, Map<String, Object>> vouchers = new LinkedHashMap<>();
    private int nextId = 1000;
    /** The pay methods' icons: solid squares, blue and green (PNG, Base64). */
    private static final String ALI_ICON = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGUlEQVR4nGMQK///nxLMMGrAqAGjBgwXAwAH94sfpyfVyAAAAABJRU5ErkJggg==";
    private static final String WX_ICON = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGUlEQVR4nGNgP5jwnxLMMGrAqAGjBgwXAwA6EicfNxk5SAAAAABJRU5ErkJggg==";
    /** The game's setting: 1 makes each login choose a sub-account (a run's -Dopensuser). */
    public int opensuser = Integer.getInteger("opensuser", 0);
    /** The game's setting: non-empty opens the news dialog after each login (a run's -Dopennews). */
    public String opennews = System.getProperty("opennews", "");
    /** Unread messages each new account starts with (a run's -Dunread). */
    public int unreadMessages = Integer.getInteger("unread", 0);
    /** The wallet balance (in hundredths, as order amounts) that each new order offers; a test's own. */
    public double wallet;

    static class Account {
        String uid, username, passwd, mobile, email, name, cardid;
        int type, fcm;
        final List<Map<String, Object>> suser = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
    }

    public static void install(StandInServer server) {
        ChannelServer s = current = new ChannelServer();
        server.route("/scada/active", r -> s.ok(s.settings(r)))
                .route("/oauth2/sendReq", r -> s.authCode())
                .route("/oauth2/visitorReg", r -> s.login(s.create(0, "guest" + s.nextId, s.token().substring(0, 8))))
                .route("/oauth2/accountReg", r -> s.register(1, r.get("username"), r))
                .route("/oauth2/new_mobileReg", r -> s.codeChecked(r, r.get("mobile")) ? s.register(2, r.get("mobile"), r) : s.fail("驗證碼錯誤"))
                .route("/oauth2/emailReg", r -> s.codeChecked(r, r.get("email")) ? s.register(3, r.get("email"), r) : s.fail("驗證碼錯誤"))
                .route("/oauth2/login", s::passwordLogin)
                .route("/oauth2/mobile_login", s::mobileLogin)
                .route("/oauth2/refresh_token", s::refresh)
                .route("/oauth2/logout", r -> s.ok(null))
                .route("/code/sendcode", r -> s.sendCode(r.get("mobile")))
                .route("/ecode/sendCode", r -> s.sendCode(r.get("email")))
                .route("/user/mod", r -> s.user(r, a -> s.changePassword(a, r)))
                .route("/oauth2/accountBind", r -> s.user(r, a -> s.bindAccount(a, r)))
                .route("/oauth2/mobileBind", r -> s.user(r, a -> s.bindMobile(a, r)))
                .route("/oauth2/emailBind", r -> s.user(r, a -> s.bindEmail(a, r)))
                .route("/oauth2/addSacount", r -> s.user(r, a -> s.addSubAccount(a, r.get("name"))))
                .route("/user/userCenter", r -> s.user(r, a -> s.ok(s.personCentre(a))))
                .route("/user/verification", r -> s.user(r, a -> s.verify(a, r)))
                .route("/user/actCannel", r -> s.user(r, a -> s.cancel(a, r)))
                .route("/scada/gameDatav2", r -> s.user(r, a -> s.role(a, r)))
                .route("/Common/service", r -> s.user(r, a -> s.ok(s.services(r))))
                .route("/common/appTip", r -> s.user(r, a -> s.ok(a.unread)))
                .route("/common/userDesc", r -> s.gson.toJson(s.map("name", "用戶說明", "content", "一個賬號可建立多個小號，\\n每個小號的角色與儲值各自獨立。")))
                .route("/payment/create", r -> s.user(r, a -> s.createOrder(a, r)))
                .route("/payment/pay", r -> s.user(r, a -> s.pay(a, r)))
                .route("/payment/orderQuery", r -> s.user(r, a -> s.queryOrder(r.get("orderid"))))
                .route("/payment/myOrder", r -> s.user(r, a -> s.records(a, r)))
                .route("/voucher/myVoucher", r -> s.user(r, a -> s.ok(s.page(s.vouchersOf(a, Integer.parseInt(r.get("type"))), r, "voucher"))))
                .route("/scada/bugData", r -> s.ok(null))
                .route("/welcome/*", r -> "<html><body><h3>" + r.path + "</h3></body></html>")
                .route("/page/*", r -> "<html><body><h3>" + r.path + "</h3></body></html>");
    }

    /** Makes the token answer 100 (expired) from now on. */
    public void expire(String token) {
        expired.add(token);
    }

    public void markPaid(String orderid) {
        paid.add(orderid);
    }

    /** The accounts logged in now are logged in elsewhere: their sessions answer 101 from now on. */
    public void elsewhere() {
        superseded.addAll(tokens.keySet());
    }

    /** Gives the account a voucher worth money (in yuan) for days from today (fewer than 0: already expired); returns its id. */
    public String grantVoucher(String uid, String name, double money, int days) {
        String id = "V" + (nextId++);
        String etime = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
        vouchers.put(id, map("voucherid", id, "name", name, "desc", "抵扣" + money + "點數", "money", money, "etime", etime, "uid", uid, "used", false));
        return id;
    }

    public String uidOf(String username) {
        for (Account a : accounts.values()) if (username.equals(a.username)) return a.uid;
        return null;
    }

    private Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private String ok(Object data) {
        return gson.toJson(map("code", 0, "msg", "成功", "data", data));
    }

    private String fail(String msg) {
        return gson.toJson(map("code", 1, "msg", msg));
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private Map<String, Object> settings(StandInServer.Request r) {
        String base = "http://" + r.host;
        return map("realname", 1, "openfcm", 1, "openreg", 1, "opensuser", String.valueOf(opensuser), "tplType", 1,
                "newsUrl", base + "/page/news", "gifturl", base + "/page/gift", "complainUrl", base + "/page/complain",
                "checkgifturl", base + "/page/checkgift", "enableOnlineService", 0, "openaccountreg", 1,
                "packageType", r.get("packageType"),
                "countryCode", List.of(map("name", "台灣 +886", "code", "886"), map("name", "香港 +852", "code", "852")));
    }

    private String authCode() {
        String code = token().substring(0, 12);
        authCodes.add(code);
        return ok(map("authcode", code, "ts", System.currentTimeMillis() / 1000));
    }

    private Account create(int type, String username, String passwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextId++);
        a.type = type;
        a.username = username;
        a.passwd = passwd;
        if (type == 2) a.mobile = username;
        if (type == 3) a.email = username;
        a.unread.put("msg_num", unreadMessages);
        accounts.put(a.uid, a);
        return a;
    }

    private Account byName(String username) {
        String uid = username == null ? null : uidOf(username);
        return uid == null ? null : accounts.get(uid);
    }

    /** A fresh secret and token; the account's older tokens now answer 101. */
    private String login(Account a) throws Exception {
        for (Map.Entry<String, String> t : tokens.entrySet()) if (t.getValue().equals(a.uid)) superseded.add(t.getKey());
        String token = token();
        tokens.put(token, a.uid);
        String secret = token().substring(0, 16);
        Map<String, Object> user = map("uid", a.uid, "token", token, "fcm", a.fcm, "type", a.type,
                "username", a.username, "passwd", a.type == 0 ? a.passwd : "", "suser", a.suser);
        return ok(map("secrect", secret, "opennews", opennews, "user", des(gson.toJson(user), secret, Cipher.ENCRYPT_MODE)));
    }

    private String register(int type, String username, StandInServer.Request r) throws Exception {
        if (username.isEmpty()) return fail("請輸入賬號");
        if (byName(username) != null) return fail("賬號已存在");
        return login(create(type, username, password(r.get("passwd"))));
    }

    private String passwordLogin(StandInServer.Request r) throws Exception {
        if (!authCodes.remove(r.get("authcode"))) return fail("請求已過期");
        Account a = byName(r.get("username"));
        if (a == null || !a.passwd.equals(password(r.get("passwd")))) return fail("賬號或密碼錯誤");
        return login(a);
    }

    private String mobileLogin(StandInServer.Request r) throws Exception {
        if (!authCodes.remove(r.get("authcode"))) return fail("請求已過期");
        String mobile = r.get("mobile");
        if (!codeChecked(r, mobile)) return fail("驗證碼錯誤");
        Account a = byName(mobile);
        for (Account each : accounts.values()) if (mobile.equals(each.mobile)) a = each;
        return login(a != null ? a : create(2, mobile, ""));
    }

    private String refresh(StandInServer.Request r) throws Exception {
        String uid = tokens.get(r.get("token"));
        if (uid == null || !uid.equals(r.get("uid")) || superseded.contains(r.get("token"))) return fail("登入已失效，請重新登入");
        if (!accounts.containsKey(uid)) {
            return fail("賬號已註銷");
        }
        return login(accounts.get(uid));
    }

    private String sendCode(String to) {
        if (to.isEmpty()) return fail("請輸入號碼");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to, code);
        System.out.println("Code to " + to + ": " + code);
        return ok(null);
    }

    private boolean codeChecked(StandInServer.Request r, String to) {
        String code = r.get("code").isEmpty() ? r.get("cancel") : r.get("code");
        boolean right = !code.isEmpty() && code.equals(codes.get(to));
        if (right) codes.remove(to); // a mistyped code stays good for another try
        return right;
    }

    interface UserRoute {
        String answer(Account a) throws Exception;
    }

    /** Runs the route for the token's account: 101 for a token a newer login replaced, 100 for an expired one. */
    private String user(StandInServer.Request r, UserRoute route) throws Exception {
        String token = r.header("token");
        if (superseded.contains(token)) return gson.toJson(map("code", 101, "msg", "login elsewhere"));
        if (expired.contains(token)) return gson.toJson(map("code", 100, "msg", "token expired"));
        String uid = tokens.get(token);
        if (uid == null || !accounts.containsKey(uid)) return fail("請先登入");
        return route.answer(accounts.get(uid));
    }

    private String changePassword(Account a, StandInServer.Request r) throws Exception {
        if (!a.passwd.equals(password(r.get("oldpw")))) return fail("原密碼錯誤");
        a.passwd = password(r.get("newpw"));
        return login(a);
    }

    private String bindAccount(Account a, StandInServer.Request r) throws Exception {
        if (byName(r.get("username")) != null) return fail("賬號已存在");
        a.username = r.get("username");
        a.passwd = password(r.get("passwd"));
        a.type = 1;
        return login(a);
    }

    private String bindMobile(Account a, StandInServer.Request r) throws Exception {
        if (!codeChecked(r, r.get("mobile"))) return fail("驗證碼錯誤");
        a.mobile = r.get("mobile");
        return login(a);
    }

    private String bindEmail(Account a, StandInServer.Request r) throws Exception {
        String email = des(r.get("email"), r.get("secrect"), Cipher.DECRYPT_MODE);
        if (!codeChecked(r, email)) return fail("驗證碼錯誤");
        a.email = email;
        return login(a);
    }

    private String addSubAccount(Account a, String name) {
        if (name.isEmpty()) return fail("請輸入小號名稱");
        Map<String, Object> s = map("suid", a.uid + "-" + (a.suser.size() + 1), "sname", name, "status", 1);
        a.suser.add(s);
        return ok(map("suser", s));
    }

    private Map<String, Object> personCentre(Account a) {
        return map("mobile", a.mobile == null ? "" : a.mobile, "name", a.name == null ? "" : a.name,
                "cardid", a.cardid == null ? "" : a.cardid, "isadult", a.cardid != null && adult(a.cardid) ? 1 : 0,
                "voucher_unused", vouchersOf(a, 0).size(), "voucher_used", vouchersOf(a, 1).size(), "voucher_expire", vouchersOf(a, 2).size());
    }

    private boolean adult(String cardid) {
        int year = Integer.parseInt(cardid.substring(6, 10));
        return java.time.Year.now().getValue() - year >= 18;
    }

    private String verify(Account a, StandInServer.Request r) {
        String cardid = r.get("idcard");
        if (r.get("name").isEmpty() || !cardid.matches("\\d{17}[\\dXx]")) return fail("身份證號碼格式錯誤");
        a.name = r.get("name");
        a.cardid = cardid;
        a.fcm = 1;
        return ok(null);
    }

    private String cancel(Account a, StandInServer.Request r) throws Exception {
        if (a.type > 1) { // an account with a phone or e-mail confirms with a code sent to its phone
            String mobile = des(r.get("mobile"), r.get("secrect"), Cipher.DECRYPT_MODE);
            if (!mobile.equals(a.mobile) || !codeChecked(r, mobile)) return fail("驗證碼錯誤");
        }
        accounts.remove(a.uid);
        return ok(null);
    }

    private String role(Account a, StandInServer.Request r) {
        if (r.get("role_id").isEmpty() || r.get("server_id").isEmpty()) return fail("角色信息不完整");
        Map<String, String> role = new LinkedHashMap<>(r.params);
        role.put("account", a.uid);
        roles.removeIf(old -> old.get("role_id").equals(role.get("role_id")) && old.get("server_id").equals(role.get("server_id")));
        roles.add(role);
        return ok(null);
    }

    private List<Map<String, Object>> services(StandInServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("name", "區服", "content", r.get("server_name")));
        list.add(map("name", "角色", "content", r.get("role_name") + " (" + r.get("role_id") + ")"));
        list.add(map("name", "客服信箱", "content", "service@" + r.host));
        return list;
    }

    private String createOrder(Account a, StandInServer.Request r) {
        if (r.get("cporder").isEmpty() || r.get("amount").isEmpty()) return fail("訂單信息不完整");
        double amount = Double.parseDouble(r.get("amount"));
        String orderid = "CH" + (nextId++);
        String real = String.format("%.2f", amount / 100);
        Map<String, Object> order = map("orderid", orderid, "cporder", r.get("cporder"), "item_id", r.get("item_id"),
                "item_name", r.get("item_name"), "amount", amount, "platmoney", wallet, "uid", a.uid, "ctime", String.valueOf(System.currentTimeMillis() / 1000),
                "voucher", map("enabled", vouchersOf(a, 0).isEmpty() ? 0 : 1, "voucherlist", vouchersOf(a, 0)), "due", amount,
                "paylist", List.of(map("payid", "ali", "name", "支付寶", "note", "", "icon", ALI_ICON, "realamount", real, "hide", 0, "orientation", 0),
                        map("payid", "wx", "name", "微信支付", "note", "", "icon", WX_ICON, "realamount", real, "hide", 0, "orientation", 0)));
        orders.put(orderid, order);
        return ok(order);
    }

    /** The vouchers named in "voucher" ("_"-joined) must be the account's usable ones: they are used up and come off what is left to pay. */
    private String pay(Account a, StandInServer.Request r) {
        Map<String, Object> order = orders.get(r.get("orderid"));
        if (order == null) return fail("訂單不存在");
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (String id : r.get("voucher").split("_")) {
            if (id.isEmpty()) continue;
            Map<String, Object> v = vouchers.get(id);
            if (v == null || !a.uid.equals(v.get("uid")) || status(v) != 0) return fail("代金券不可用");
            chosen.add(v);
        }
        double due = (Double) order.get("due");
        for (Map<String, Object> v : chosen) {
            v.put("used", true);
            due = Math.max(0, due - (Double) v.get("money") * 100);
        }
        order.put("due", due);
        if (due == 0) paid.add((String) order.get("orderid"));
        String base = "http://" + r.host;
        String payid = due == 0 ? "voucher" : r.get("payid");
        boolean web = !"voucher".equals(payid) && !"plat_bi".equals(payid);
        return ok(map("orderid", order.get("orderid"), "pay", map("iswap", web ? 1 : 0, "payid", payid,
                "payurl", web ? base64(base + "/page/pay?orderid=" + order.get("orderid") + "&payid=" + payid) : "",
                "callbackurl", base64(base + "/page/payback"), "isminiprogram", 0)));
    }

    private String queryOrder(String orderid) {
        if (!orders.containsKey(orderid)) return fail("訂單不存在");
        // 2: unpaid, which the pay page reports as cancelled (PayFragment.onPayCancel); the message says so too
        boolean done = paid.contains(orderid);
        return gson.toJson(map("code", 0, "msg", done ? "支付成功" : "訂單未支付", "data", map("status", done ? 1 : 2)));
    }

    private String records(Account a, StandInServer.Request r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            // from and to are the year and month of the filter (empty for all)
            java.util.Date ctime = new java.util.Date(Long.parseLong((String) o.get("ctime")) * 1000);
            String month = new java.text.SimpleDateFormat("yyyy-M").format(ctime);
            if (a.uid.equals(o.get("uid")) && paid.contains(o.get("orderid")) && (r.get("from").isEmpty() || month.equals(r.get("from") + "-" + r.get("to")))) {
                mine.add(map("orderid", o.get("orderid"), "ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ctime), "money", o.get("amount"),
                        "nomal", map("amount", String.valueOf(((Double) o.get("due")).intValue()), "payid", "ali"),
                        "voucher", map("amount", String.valueOf(((Double) o.get("amount")).intValue() - ((Double) o.get("due")).intValue()), "payid", "voucher")));
            }
        }
        return ok(page(mine, r, "order"));
    }

    /** The request's page (from 1) of ten, under the name given, with the total. */
    private Map<String, Object> page(List<Map<String, Object>> all, StandInServer.Request r, String name) {
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        int from = Math.min(all.size(), (page - 1) * 10);
        return map("total", all.size(), name, all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** 0 usable, 1 used, 2 expired (past its end date). */
    private int status(Map<String, Object> v) {
        if ((Boolean) v.get("used")) return 1;
        return ((String) v.get("etime")).compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0 ? 2 : 0;
    }

    /** The account's vouchers in that status, as the app reads them. */
    private List<Map<String, Object>> vouchersOf(Account a, int status) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> v : vouchers.values()) {
            if (a.uid.equals(v.get("uid")) && status(v) == status) {
                mine.add(map("voucherid", v.get("voucherid"), "name", v.get("name"), "desc", v.get("desc"), "money", v.get("money"), "etime", v.get("etime")));
            }
        }
        return mine;
    }

    // codings as CryptoUtils and DesUtils in the SDK

    private static String password(String coded) {
        return new String(Base64.getUrlDecoder().decode(coded), StandardCharsets.UTF_8);
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String des(String text, String secret, int mode) throws Exception {
        byte[] key = new byte[8];
        byte[] s = secret.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(s, 0, key, 0, Math.min(8, s.length));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
