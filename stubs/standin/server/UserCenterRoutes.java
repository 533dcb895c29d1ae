/*
 * Stand-in server routes: UserCenter, the vendor's user centre https://uc-ap.api.example/uc_ap (channel
 * login by session id, device login, Drateno account login, SMS codes, phone registration, password reset).
 * Users are numbered from "firstUid" in order of first sight; accounts start from "accounts" (phone ->
 * password) of "userCenter" in stubs/server-data.json; passwords arrive as MD5 and are compared as such.
 * An SMS code is computed from the phone number and the code type and printed as if it were sent.
 */
package standin.server;

import org.json.JSONObject;

import standin.server.StandInServer.Reply;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserCenterRoutes {

    static final String PREFIX = "uc-ap.api.example/uc_ap";

    private static final Map<String, Integer> uids = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> sentCodes = new HashMap<>();

    /** The SMS code the user centre sends to this phone for this type ("1" registration, "2" password reset). */
    public static String smsCode(String phone, String type) {
        return String.valueOf(100000 + Math.floorMod(("sms/" + phone + "/" + type).hashCode(), 900000));
    }

    static void install() {
        JSONObject data = StandInServer.data().optJSONObject("userCenter");
        JSONObject accounts = data.optJSONObject("accounts");
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String phone = it.next();
            passwords.put(phone, md5(accounts.optString(phone)));
        }
        int firstUid = data.optInt("firstUid");

        StandInServer.route(PREFIX + "/channel/login", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String sid = in == null ? "" : in.optString("arg1");
            if (sid.isEmpty()) {
                return error(1001, "arg1 (session id) missing");
            }
            return user("channel:" + in.optString("channel_code") + ":" + sid, firstUid, request.body);
        });
        StandInServer.route(PREFIX + "/channel/device/login", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String device = in == null ? "" : in.optString("device_id");
            if (device.isEmpty()) {
                return error(1001, "device_id missing");
            }
            return user("device:" + device, firstUid, request.body);
        });
        StandInServer.route(PREFIX + "/account/login", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String name = in == null ? "" : in.optString("username");
            synchronized (UserCenterRoutes.class) {
                if (!passwords.containsKey(name) || !passwords.get(name).equals(in.optString("password"))) {
                    return error(1011, "账号或密码错误");
                }
            }
            return user("account:" + name, firstUid, request.body);
        });
        StandInServer.route(PREFIX + "/phone/smscode", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String phone = in == null ? "" : in.optString("phonenumber");
            if (phone.isEmpty()) {
                return error(1022, "phonenumber missing");
            }
            String type = in.optString("type");
            String code = smsCode(phone, type);
            synchronized (UserCenterRoutes.class) {
                sentCodes.put(phone + "/" + type, code);
            }
            System.out.println("[server]   SMS to " + in.optString("area_code") + " " + phone + ": code " + code);
            return Reply.json(new JSONObject().put("error_code", 0).put("error", ""));
        });
        // registration by phone: the code sent for type 1, a phone not yet registered
        StandInServer.route(PREFIX + "/phone/login", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String phone = in == null ? "" : in.optString("phonenumber");
            synchronized (UserCenterRoutes.class) {
                if (!in.optString("verificationcode").equals(sentCodes.get(phone + "/1"))) {
                    return error(1026, "验证码错误");
                }
                if (passwords.containsKey(phone)) {
                    return error(1021, "该手机号已注册");
                }
                passwords.put(phone, in.optString("password"));
                sentCodes.remove(phone + "/1");
            }
            return user("account:" + phone, firstUid, request.body);
        });
        // password reset: the code sent for type 2, a registered phone
        StandInServer.route(PREFIX + "/phone/password/reset", request -> {
            JSONObject in = request.json().optJSONObject("data");
            String phone = in == null ? "" : in.optString("phonenumber");
            synchronized (UserCenterRoutes.class) {
                if (!in.optString("verificationcode").equals(sentCodes.get(phone + "/2"))) {
                    return error(1026, "验证码错误");
                }
                if (!passwords.containsKey(phone)) {
                    return error(1011, "账号不存在");
                }
                passwords.put(phone, in.optString("password"));
                sentCodes.remove(phone + "/2");
            }
            return Reply.json(new JSONObject().put("error_code", 0).put("error", ""));
        });
    }

    /** The user known by key (numbered on first sight), with a token computed from the request. */
    private static Reply user(String key, int firstUid, String body) throws Exception {
        boolean isNew;
        int uid;
        synchronized (UserCenterRoutes.class) {
            isNew = !uids.containsKey(key);
            if (isNew) {
                uids.put(key, firstUid + uids.size());
            }
            uid = uids.get(key);
        }
        JSONObject user = new JSONObject()
                .put("uid", String.valueOf(uid))
                .put("token", md5(uid + ":" + body))
                .put("isnewuser", isNew ? 1 : 0)
                .put("yid", "Y" + uid)
                .put("extra", "");
        return Reply.json(new JSONObject().put("error_code", 0).put("error", "").put("data", user));
    }

    private static Reply error(int code, String message) throws Exception {
        return Reply.json(new JSONObject().put("error_code", code).put("error", message));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
