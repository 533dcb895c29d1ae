/*
 * Stand-in server routes: Payment. Stands in for the vendor's payment server (Yodo1OPSBuilder, the host that
 * PayAdapterUC names, http://payment.api.sdk-vendor.example/payment) and, on the same host, the UC channel's
 * payment notice to it (PayAdapterUC's notify_url .../payment/channel/uc/callback). Bodies are {data, sign} with
 * the MD5 signatures the request classes build; a wrong sign or an unknown game (data key "payment".games) is
 * refused. Orders are kept in memory: notify makes the order id, status reports mark an unpaid order failed, the
 * UC notice marks it paid, missed orders are the user's paid orders not yet confirmed, checkMissOrders confirms
 * them, a delivery notice is taken for paid orders only.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class PaymentRoutes {

    private static final String BASE = "payment.api.sdk-vendor.example/payment";
    private static final int UNPAID = 0, PAID = 1, FAILED = 2;
    /** orderId -> {uid, gameAppkey, productId, status, confirmed, ...} */
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger();

    static void install() {
        StandInServer.route(BASE + "/order/notify", r -> {
            JSONObject d = data(r);
            if (!signed(r, "payment" + d.optString("game_appkey") + d.optString("uid"))) return error(2, "sign");
            if (!StandInServer.data().getJSONObject("payment").getJSONObject("games").has(d.optString("game_appkey"))) {
                return error(3, "unknown game " + d.optString("game_appkey"));
            }
            if (d.optString("productId").isEmpty() || d.optString("uid").isEmpty()) return error(1, "productId/uid missing");
            String orderId = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", System.currentTimeMillis(), sequence.incrementAndGet());
            orders.put(orderId, new JSONObject().put("orderId", orderId).put("uid", d.getString("uid"))
                    .put("gameAppkey", d.getString("game_appkey")).put("productId", d.getString("productId"))
                    .put("status", UNPAID).put("confirmed", false));
            return ok(new JSONObject().put("orderId", orderId));
        });
        StandInServer.route(BASE + "/order/create", r -> {
            JSONObject d = data(r);
            JSONObject order = orders.get(d.optString("orderid"));
            if (!signed(r, "payment" + d.optString("orderid"))) return error(2, "sign");
            if (order == null || !order.getString("productId").equals(d.optString("item_code"))) return error(10, "no such order");
            order.put("money", d.optString("order_money")).put("channelCode", d.optString("channel_code"))
                    .put("channelItemCode", d.getJSONObject("productInfo").optString("channelItemCode"));
            return ok(new JSONObject().put("orderId", order.getString("orderId")));
        });
        StandInServer.route(BASE + "/order/status", r -> {
            JSONObject d = data(r);
            JSONObject order = orders.get(d.optString("orderId"));
            if (!signed(r, "payment" + d.optString("orderId"))) return error(2, "sign");
            if (order == null) return error(10, "no such order");
            order.put("reported", d.optString("statusCode"));
            // a failure reported on an order still unpaid ends it; 203 (poll timed out) leaves it open
            if (order.getInt("status") == UNPAID && !"203".equals(d.optString("statusCode"))) order.put("status", FAILED);
            return ok(new JSONObject().put("orderId", order.getString("orderId")));
        });
        StandInServer.route(BASE + "/order/query", r -> {
            JSONObject d = data(r);
            JSONObject order = orders.get(d.optString("orderId"));
            if (!signed(r, "payment" + d.optString("orderId"))) return error(2, "sign");
            if (order == null) return error(10, "no such order");
            return StandInServer.Reply.json(new JSONObject().put("error_code", 0).put("orderId", order.getString("orderId"))
                    .put("status", order.getInt("status")));
        });
        StandInServer.route(BASE + "/order/missorders", r -> {
            JSONObject d = data(r);
            if (!signed(r, "payment" + d.optString("uid"))) return error(2, "sign");
            JSONArray missed = new JSONArray();
            for (JSONObject order : orders.values()) {
                if (order.getString("uid").equals(d.optString("uid")) && order.getString("gameAppkey").equals(d.optString("gameAppkey"))
                        && order.getInt("status") == PAID && !order.getBoolean("confirmed")) {
                    missed.put(new JSONObject().put("productId", order.getString("productId")).put("orderId", order.getString("orderId")));
                }
            }
            return ok(missed);
        });
        StandInServer.route(BASE + "/order/checkMissOrders", r -> {
            JSONObject d = data(r);
            if (!signed(r, "payment" + d.optString("timestamp"))) return error(2, "sign");
            JSONArray ids = d.optJSONArray("orderIds") == null ? new JSONArray() : d.getJSONArray("orderIds");
            JSONArray notExist = new JSONArray(), notPaid = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject order = orders.get(ids.getString(i));
                if (order == null) notExist.put(ids.getString(i));
                else if (order.getInt("status") != PAID) notPaid.put(ids.getString(i));
                else order.put("confirmed", true);
            }
            return ok(new JSONObject().put("notExistOrders", notExist).put("notPayOrders", notPaid));
        });
        // delivery notices: queryOrders (GET, delivered: paid orders only) and checkOrdersV2 (delivery failed: the order is missed again)
        StandInServer.route(BASE + "/order/queryOrders", r -> delivery(r.param("orderids"), r.param("sign"), true));
        StandInServer.route(BASE + "/order/checkOrdersV2", r -> delivery(data(r).optString("orderIds"), r.json().optString("sign"), false));
        // the UC channel's notice of a paid order (what UC's server posts to notify_url)
        StandInServer.route(BASE + "/channel/uc/callback", r -> {
            JSONObject d = data(r);
            JSONObject order = orders.get(d.optString("cpOrderId"));
            if (!signed(r, "payment" + d.optString("cpOrderId"))) return error(2, "sign");
            if (order == null) return error(10, "no such order");
            if ("S".equals(d.optString("orderStatus"))) order.put("status", PAID);
            return ok(new JSONObject().put("orderId", order.getString("orderId")).put("status", order.getInt("status")));
        });
    }

    private static StandInServer.Reply delivery(String orderIds, String sign, boolean delivered) throws Exception {
        if (orderIds == null || !md5("drateno" + orderIds).equals(sign)) return error(2, "sign");
        JSONArray known = new JSONArray();
        for (String id : orderIds.split(",")) {
            JSONObject order = orders.get(id);
            if (order == null) return error(10, "no such order " + id);
            if (delivered && order.getInt("status") != PAID) return error(11, "order " + id + " not paid");
            order.put("confirmed", delivered);
            known.put(new JSONObject().put("orderId", id).put("productId", order.getString("productId")).put("status", order.getInt("status")));
        }
        return ok(known);
    }

    private static JSONObject data(StandInServer.Request r) {
        JSONObject d = r.json().optJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    private static boolean signed(StandInServer.Request r, String text) throws Exception {
        return md5(text).equals(r.json().optString("sign"));
    }

    private static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("error_code", 0).put("error", "").put("data", data));
    }

    private static StandInServer.Reply error(int code, String message) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("error_code", code).put("error", message));
    }

    private static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
