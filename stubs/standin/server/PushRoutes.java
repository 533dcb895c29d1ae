/*
 * Stand-in server routes: Push (the eldatec push server, https://push-api.example/ and its staging host).
 * POST apps/<app>/notifiers/gcm/device registers a device token for a user of an app named in the data file
 * ("push": {"apps": [...]}); POST apps/<app>/users/<user>/notifications accepts (202) a push for a user that
 * has a registered device. Both need basic authorization.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class PushRoutes {

    /** "app/user" -> registered tokens. */
    private static final Map<String, Set<String>> devices = new HashMap<>();

    static void install() {
        StandInServer.route("push-api.example/apps/", PushRoutes::handle);
        StandInServer.route("push-api.staging.example/apps/", PushRoutes::handle);
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        String auth = request.headers.get("authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return StandInServer.Reply.json(401, new JSONObject().put("error", "authorization required"));
        }
        String[] parts = request.path.split("/");
        // "", "apps", app, ...
        if (parts.length < 4 || !"POST".equals(request.method)) {
            return StandInServer.Reply.json(404, new JSONObject().put("error", "no such resource"));
        }
        String app = parts[2];
        JSONArray apps = StandInServer.data().optJSONObject("push").optJSONArray("apps");
        if (apps == null || !apps.toString().contains(JSONObject.quote(app))) {
            return StandInServer.Reply.json(404, new JSONObject().put("error", "unknown app " + app));
        }
        JSONObject body = request.json();
        if (parts.length == 6 && "notifiers".equals(parts[3]) && "gcm".equals(parts[4]) && "device".equals(parts[5])) {
            String token = body.optString("token");
            String user = body.optString("user_id");
            if (token.isEmpty() || user.isEmpty()) {
                return StandInServer.Reply.json(400, new JSONObject().put("error", "token and user_id are required"));
            }
            synchronized (devices) {
                devices.computeIfAbsent(app + "/" + user, k -> new LinkedHashSet<>()).add(token);
            }
            return StandInServer.Reply.json(200, new JSONObject().put("app", app).put("user_id", user).put("token", token));
        }
        if (parts.length == 6 && "users".equals(parts[3]) && "notifications".equals(parts[5])) {
            JSONObject message = body.optJSONObject("notification") == null ? null : body.optJSONObject("notification").optJSONObject("message");
            if (message == null || message.optString("name").isEmpty()) {
                return StandInServer.Reply.json(400, new JSONObject().put("error", "notification.message.name is required"));
            }
            Set<String> tokens;
            synchronized (devices) {
                tokens = devices.get(app + "/" + parts[4]);
            }
            if (tokens == null) {
                return StandInServer.Reply.json(404, new JSONObject().put("error", "no device for user " + parts[4]));
            }
            return StandInServer.Reply.json(202, new JSONObject().put("user_id", parts[4]).put("devices", tokens.size())
                    .put("message", message));
        }
        return StandInServer.Reply.json(404, new JSONObject().put("error", "no such resource"));
    }
}
