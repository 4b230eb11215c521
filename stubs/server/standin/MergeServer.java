package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the merge SDK's server (a game's server, not rebuilt here), at the host the config
 * asset and Urls name (mixapi.example): the init report with is_mixpay, the role report, the login
 * check, order creation at the pay URL and at /payment/create, the pay address (/payment/pay) with
 * its plain pay page, the order query (/payment/orderQuery) and the simulated pay notice. Orders
 * live in memory for one run. It is billing too: an order is unpaid unless a test's own call
 * marked it paid (markPaid).
 */
public final class MergeServer {

    public static final String HOST = "mixapi.example";

    /** is_mixpay of the init answer (a run's -Dis_mixpay): "0" pays through the channel plug-in, any other value through the cashier. */
    private final String isMixpay = System.getProperty("is_mixpay", "0");

    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    private MergeServer() {
    }

    /** Marks as paid the order with this merge order id or game order id (cporder); a test's call only. */
    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    public static void reset() {
        paid.clear();
    }

    public static void register(StandInServer server) {
        MergeServer merge = new MergeServer();
        server.route(HOST + "/sdk/init", merge::init)
                .route(HOST + "/sdk/role", merge::role)
                .route(HOST + "/sdk/auth", merge::auth)
                .route(HOST + "/sdk/order", r -> merge.order(r, false))
                .route(HOST + "/sdk/debugPay", merge::debugPay)
                .route(HOST + "/payment/create", r -> merge.order(r, true))
                .route(HOST + "/payment/pay", merge::pay)
                .route(HOST + "/payment/page", merge::page)
                .route(HOST + "/payment/return", r -> "<html><body>支付结果查询中</body></html>")
                .route(HOST + "/payment/orderQuery", merge::query);
    }

    private static String answer(int code, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) json.put("data", data);
        return json.toString();
    }

    private static String missing(StandInServer.Request r, String... keys) {
        for (String key : keys) {
            if (r.get(key).isEmpty()) return key;
        }
        return null;
    }

    private String init(StandInServer.Request r) throws Exception {
        String missing = missing(r, "appid", "channelid", "version");
        if (missing != null) return answer(1, "缺少参数 " + missing, null);
        return answer(0, "ok", new JSONObject().put("is_mixpay", isMixpay));
    }

    private String role(StandInServer.Request r) throws Exception {
        String missing = missing(r, "appid", "uid", "sid", "role_id");
        if (missing != null) return answer(1, "缺少参数 " + missing, null);
        return answer(0, "ok", new JSONObject().put("uid", r.get("uid")).put("role_id", r.get("role_id")));
    }

    /** The channel's uid and token are taken as they come: the merge uid is the channel uid. */
    private String auth(StandInServer.Request r) throws Exception {
        String missing = missing(r, "appid", "uid", "token");
        if (missing != null) return answer(1, "缺少参数 " + missing, null);
        return answer(0, "ok", new JSONObject().put("uid", r.get("uid")).put("chuid", r.get("uid"))
                .put("token", r.get("token")).put("channelid", r.get("channelid")));
    }

    /** A new order from the request; the cashier's form (/payment/create) adds the pay rows and vouchers. */
    private String order(StandInServer.Request r, boolean cashier) throws Exception {
        String missing = missing(r, "appid", "uid", "cporder", "amount", "item_id");
        if (missing != null) return answer(1, "缺少参数 " + missing, null);
        long amount;
        try {
            amount = Long.parseLong(r.get("amount"));
        } catch (NumberFormatException e) {
            return answer(1, "金额错误", null);
        }
        String orderId = "M" + nextOrder.incrementAndGet();
        JSONObject order = new JSONObject().put("orderid", orderId).put("cporder", r.get("cporder"))
                .put("amount", amount).put("item_id", r.get("item_id")).put("item_name", r.get("item_name"))
                .put("extend", r.get("extra"));
        orders.put(orderId, order);
        if (!cashier) return answer(0, "ok", order);
        JSONObject data = new JSONObject(order.toString()).put("fcm", 0);
        data.put("paylist", new JSONObject()
                .put("ali", new JSONObject().put("enabled", "1").put("payid", "ali"))
                .put("bank", new JSONObject().put("enabled", "1").put("payid", "bank"))
                .put("wx", new JSONObject().put("enabled", "1").put("payid", "wx").put("appid", "")
                        .put("isminiprogram", 0).put("miniprogramType", 0).put("path", "").put("userName", "")));
        data.put("voucher", new JSONObject().put("enabled", 0).put("voucherlist", new JSONArray()));
        return answer(0, "ok", data);
    }

    /** The pay address: "ali" gets an app order string, the other methods this server's pay page. */
    private String pay(StandInServer.Request r) throws Exception {
        JSONObject order = orders.get(r.get("orderid"));
        if (order == null) return answer(2, "订单不存在", null);
        String payid = r.get("payid");
        JSONObject pay = new JSONObject().put("payid", payid).put("isminiprogram", 0);
        if ("ali".equals(payid)) {
            pay.put("iswap", 0).put("payurl", "out_trade_no=" + order.getString("orderid")
                    + "&total_amount=" + order.getLong("amount") + "&subject=" + order.getString("item_name"));
        } else {
            pay.put("iswap", 1).put("payurl", "http://" + HOST + "/payment/page?orderid=" + order.getString("orderid") + "&payid=" + payid)
                    .put("callbackurl", "http://" + HOST + "/payment/return");
        }
        return answer(0, "ok", new JSONObject().put("orderid", order.getString("orderid")).put("pay", pay));
    }

    private String page(StandInServer.Request r) {
        JSONObject order = orders.get(r.get("orderid"));
        if (order == null) return "<html><body>订单不存在</body></html>";
        return "<html><body><p>订单 " + order.optString("orderid") + " " + order.optString("item_name") + " "
                + order.optLong("amount") + "分</p><a href=\"http://" + HOST + "/payment/return?orderid="
                + order.optString("orderid") + "\">完成支付</a></body></html>";
    }

    private boolean isPaid(JSONObject order) {
        return paid.contains(order.optString("orderid")) || paid.contains(order.optString("cporder"));
    }

    /** status 2 is paid; anything else (1) unpaid. */
    private String query(StandInServer.Request r) throws Exception {
        JSONObject order = orders.get(r.get("orderid"));
        if (order == null) return answer(2, "订单不存在", null);
        return answer(0, "ok", new JSONObject().put("orderid", order.getString("orderid")).put("status", isPaid(order) ? 2 : 1));
    }

    /** The simulated pay notice succeeds only for an order marked paid. */
    private String debugPay(StandInServer.Request r) throws Exception {
        JSONObject order = orders.get(r.get("orderid"));
        if (order == null) return answer(2, "订单不存在", null);
        return isPaid(order) ? answer(0, "支付成功", null) : answer(1, "订单未支付", null);
    }
}
