/*
 * Stand-in server routes: Core (the vendor's online configuration, CDN, user licence and activation-code servers).
 * Data: "onlineConfig" in stubs/server-data.json (the apps, their configuration, licences and activation codes),
 * with the ad keys of "onlineConfigAds" and the analytics keys of "onlineConfigAnalytics" merged into each configured app's "data".
 * - POST olc.example/config/getDataV2/: checks the sign md5(game_appkey + version + channel + timestamp + salt);
 *   error_code 10 when the client already holds the app's data_identifer, else the configuration.
 * - GET ocd.example/configfiles/<md5(appkey)>.json: the same configuration as a static file (404 for no app).
 * - POST olc.example/config/userLicense/getInfo: checks md5(game_appkey + sdk_version + channel_code + timestamp +
 *   salt); the app's licence switch, age limit and licence links.
 * - POST uc-ap.api.example/uc_ap/activationcode/verify: checks md5("activationcode" + code); the code's reward
 *   while it has uses left (counted per server run).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.StandInServer.Reply;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

class CoreRoutes {

    private static final Map<String, Integer> used = new HashMap<>();

    static void install() {
        StandInServer.route("olc.example/config/getDataV2/", request -> {
            JSONObject body = request.json();
            String appkey = body.optString("game_appkey");
            if (!signed(body, appkey + body.optString("version") + body.optString("channel") + body.optString("timestamp"))) {
                return error(101, "sign error");
            }
            JSONObject app = app(appkey);
            if (app == null) {
                return error(102, "unknown game_appkey " + appkey);
            }
            if (app.optString("data_identifer").equals(body.optString("data_identifer"))) {
                return error(10, "data not modified");
            }
            JSONObject config = config(app);
            if (config.has("data")) {
                JSONArray testDevices = app.optJSONArray("testDevices");
                config.getJSONObject("data").put("is_test_model",
                        testDevices != null && testDevices.toString().contains(JSONObject.quote(body.optString("device_id"))));
            }
            return Reply.json(config.put("error_code", 0));
        });
        StandInServer.route("ocd.example/configfiles/", request -> {
            String name = request.path.substring("/configfiles/".length());
            JSONObject apps = StandInServer.data().getJSONObject("onlineConfig").getJSONObject("apps");
            for (String appkey : apps.keySet()) {
                if (name.equals(md5(appkey) + ".json")) {
                    return Reply.json(config(apps.getJSONObject(appkey)));
                }
            }
            return new Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        });
        StandInServer.route("olc.example/config/userLicense/getInfo", request -> {
            JSONObject body = request.json();
            String appkey = body.optString("game_appkey");
            if (!signed(body, appkey + body.optString("sdk_version") + body.optString("channel_code") + body.optString("timestamp"))) {
                return error(101, "sign error");
            }
            JSONObject app = app(appkey);
            if (app == null || !app.has("userLicense")) {
                return error(102, "no licence for game_appkey " + appkey);
            }
            return Reply.json(new JSONObject().put("error_code", 0).put("data", app.getJSONObject("userLicense")));
        });
        StandInServer.route("uc-ap.api.example/uc_ap/activationcode/verify", request -> {
            JSONObject body = request.json();
            JSONObject data = body.optJSONObject("data") == null ? new JSONObject() : body.getJSONObject("data");
            String code = data.optString("activation_code");
            if (!md5("activationcode" + code).equals(body.optString("sign"))) {
                return error(101, "sign error");
            }
            if (code.trim().isEmpty()) {
                return error(201, "activation code is empty");
            }
            JSONObject app = app(data.optString("game_appkey"));
            JSONObject entry = app == null || app.optJSONObject("activationCodes") == null ? null
                    : app.getJSONObject("activationCodes").optJSONObject(code.trim().toUpperCase());
            if (entry == null) {
                return error(202, "invalid activation code " + code);
            }
            synchronized (used) {
                String key = data.optString("game_appkey") + "/" + code.trim().toUpperCase();
                int times = used.getOrDefault(key, 0);
                if (times >= entry.optInt("uses", 1)) {
                    return error(203, "activation code already used");
                }
                used.put(key, times + 1);
            }
            return Reply.json(new JSONObject().put("error_code", 0).put("reward", entry.getJSONObject("reward"))
                    .put("comment", entry.optString("comment")));
        });
    }

    private static JSONObject app(String appkey) throws Exception {
        return StandInServer.data().getJSONObject("onlineConfig").getJSONObject("apps").optJSONObject(appkey);
    }

    /** The configuration of an app: its identifiers, report fields, and (when it is configured) its data. */
    private static JSONObject config(JSONObject app) throws Exception {
        JSONObject online = StandInServer.data().getJSONObject("onlineConfig");
        JSONObject config = new JSONObject()
                .put("data_identifer", app.optString("data_identifer"))
                .put("location_identifer", app.optString("location_identifer"))
                .put("location_identifer_ttl", app.optString("location_identifer_ttl"))
                .put("report_fields", online.optJSONArray("report_fields"));
        if (app.has("data")) {
            JSONObject data = new JSONObject();
            for (JSONObject part : new JSONObject[]{online.getJSONObject("data"),
                    StandInServer.data().optJSONObject("onlineConfigAds"), StandInServer.data().optJSONObject("onlineConfigAnalytics"), app.getJSONObject("data")}) {
                for (String key : part == null ? new JSONObject().keySet() : part.keySet()) {
                    data.put(key, part.get(key));
                }
            }
            config.put("data", data);
        }
        return config;
    }

    private static boolean signed(JSONObject body, String text) throws Exception {
        return md5(text + StandInServer.data().getJSONObject("onlineConfig").getString("signSalt")).equals(body.optString("sign"));
    }

    private static Reply error(int code, String message) throws Exception {
        return Reply.json(new JSONObject().put("error_code", code).put("error", message));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
