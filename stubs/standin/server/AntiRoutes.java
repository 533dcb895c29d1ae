/*
 * Stand-in server routes: Anti. Stands in for the vendor's anti-addiction server (AntiApiUrls.serviceUrl,
 * https://ais.sdk-api.example/ais): rules and holidays from the data file (key "anti"), the real-name check of
 * an ID number (checksum, birth date -> age), sessions, played time and receipts kept per yid in memory, and
 * the purchase limits computed from the rules.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

class AntiRoutes {

    private static final String BASE = "ais.sdk-api.example/ais";
    private static final Map<String, JSONObject> certified = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static int sessionCount;
    private static final Map<String, Integer> played = new HashMap<>();
    private static final Map<String, Integer> spent = new HashMap<>();

    static void install() {
        StandInServer.route(BASE + "/config/rules", r -> ok(anti().getJSONObject("rules")));
        StandInServer.route(BASE + "/config/holidays", r -> ok(new JSONObject().put("records", anti().getJSONArray("holidays"))));
        StandInServer.route(BASE + "/time/serverTime", r -> ok(new JSONObject().put("timestamp", System.currentTimeMillis())));
        StandInServer.route(BASE + "/certification/info", AntiRoutes::certification);
        StandInServer.route(BASE + "/behavior/info", AntiRoutes::behavior);
        StandInServer.route(BASE + "/money/info", AntiRoutes::moneyInfo);
        StandInServer.route(BASE + "/money/receipt", AntiRoutes::receipt);
        StandInServer.route(BASE + "/time/reportPlayingTime", AntiRoutes::reportPlayingTime);
        StandInServer.route(BASE + "/time/getPlayingTime", r -> {
            String yid = r.headers.get("yid");
            if (yid == null || yid.isEmpty()) return error(1, "yid missing");
            return ok(new JSONObject().put("playingTime", played.getOrDefault(timeKey(yid, r.param("businessType"), today()), 0)));
        });
    }

    private static JSONObject anti() throws Exception {
        return StandInServer.data().getJSONObject("anti");
    }

    private static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("error_code", 0).put("data", data));
    }

    private static StandInServer.Reply error(int code, String message) throws Exception {
        return StandInServer.Reply.json(400, new JSONObject().put("error_code", code).put("error", message));
    }

    private static synchronized StandInServer.Reply certification(StandInServer.Request r) throws Exception {
        String yid = r.headers.get("yid");
        if (yid == null || yid.isEmpty()) return error(1, "yid missing");
        if (r.method.equals("GET")) {
            JSONObject user = certified.get(yid);
            return ok(user != null ? user : new JSONObject().put("age", -1).put("status", -1));
        }
        JSONObject body = r.json();
        int retries = anti().getInt("retryTimes") - failures.getOrDefault(yid, 0);
        if (retries <= 0) {
            return ok(new JSONObject().put("status", -2).put("retryTimes", 0));
        }
        int age = ageOf(body.optString("idCard"));
        if (age < 0 || body.optString("name").trim().isEmpty()) {
            failures.merge(yid, 1, Integer::sum);
            return ok(new JSONObject().put("status", -1).put("retryTimes", retries - 1));
        }
        JSONObject user = new JSONObject().put("age", age).put("status", age >= 18 ? 1 : 0)
                .put("hasInWhiteList", false).put("retryTimes", retries);
        certified.put(yid, user);
        return ok(user);
    }

    /** The age of the holder of a mainland ID number (GB 11643: birth date, check character), -1 if invalid. */
    static int ageOf(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private static synchronized StandInServer.Reply behavior(StandInServer.Request r) throws Exception {
        String yid = r.headers.get("yid");
        if (yid == null || yid.isEmpty()) return error(1, "yid missing");
        JSONObject body = r.json();
        if (body.optInt("behaviorType", -1) == 1) {
            String session = yid + "-" + body.optLong("happenTimestamp") + "-" + (++sessionCount);
            sessions.put(session, yid);
            return ok(new JSONObject().put("sessionId", session));
        }
        String session = body.optString("sessionId");
        if (!yid.equals(sessions.remove(session))) return error(2, "unknown session " + session);
        return ok(new JSONObject().put("sessionId", session));
    }

    private static synchronized StandInServer.Reply moneyInfo(StandInServer.Request r) throws Exception {
        String yid = r.headers.get("yid");
        JSONObject user = yid == null ? null : certified.get(yid);
        int money = Integer.parseInt(r.param("money"));
        JSONObject data = new JSONObject().put("hasLimit", true);
        if (user == null) {
            return ok(data.put("alertMsg", "游客模式下无法充值，请先完成实名认证"));
        }
        int age = user.getInt("age");
        JSONObject limit = null;
        JSONArray limits = anti().getJSONObject("rules").getJSONArray("groupMoneyLimitationList");
        for (int i = 0; i < limits.length(); i++) {
            String[] range = limits.getJSONObject(i).getString("ageRange").split("-");
            if (age >= Integer.parseInt(range[0]) && age <= Integer.parseInt(range[1])) limit = limits.getJSONObject(i);
        }
        if (limit == null) {
            return ok(data.put("hasLimit", false).put("alertMsg", ""));
        }
        int single = limit.getInt("dayLimit");
        int month = limit.getInt("monthLimit");
        int monthSpent = spent.getOrDefault(yid + "|" + today().substring(0, 7), 0);
        if (single == 0 && month == 0) {
            return ok(data.put("alertMsg", "根据国家规定，未满" + (Integer.parseInt(limit.getString("ageRange").split("-")[1]) + 1) + "周岁的用户不能充值"));
        }
        if (money > single) {
            return ok(data.put("alertMsg", "根据国家规定，您单笔充值不可超过" + single / 100 + "元"));
        }
        if (monthSpent + money > month) {
            return ok(data.put("alertMsg", "根据国家规定，您本月充值累计不可超过" + month / 100 + "元，本月已充值" + monthSpent / 100.0 + "元"));
        }
        return ok(data.put("hasLimit", false).put("alertMsg", ""));
    }

    private static synchronized StandInServer.Reply receipt(StandInServer.Request r) throws Exception {
        String yid = r.headers.get("yid");
        JSONObject body = r.json();
        if (yid == null || yid.isEmpty()) return error(1, "yid missing");
        if (!md5("anti" + body.optLong("timestamp")).equals(body.optString("sign"))) return error(3, "bad sign");
        JSONArray receipts = body.getJSONArray("groupReceiptAndGoodsInfo");
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            spent.merge(yid + "|" + receipt.getString("spendDate").substring(0, 7), receipt.getInt("money"), Integer::sum);
        }
        return StandInServer.Reply.json(new JSONObject().put("error_code", 0).put("success", true)
                .put("data", new JSONObject().put("count", receipts.length())));
    }

    private static synchronized StandInServer.Reply reportPlayingTime(StandInServer.Request r) throws Exception {
        String yid = r.headers.get("yid");
        JSONObject body = r.json();
        if (yid == null || yid.isEmpty()) return error(1, "yid missing");
        String date = body.optString("happenDate");
        if (!md5("anti" + date).equals(body.optString("sign"))) return error(3, "bad sign");
        String key = timeKey(yid, String.valueOf(body.optInt("businessType")), date);
        played.merge(key, body.optInt("playingTime"), Integer::sum);
        return ok(new JSONObject().put("playingTime", played.get(key)));
    }

    /** Guests (business type 2) keep one total; real-name players one a day. */
    private static String timeKey(String yid, String businessType, String date) {
        return yid + "|" + businessType + ("2".equals(businessType) ? "" : "|" + date);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
