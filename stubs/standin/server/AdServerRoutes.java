/*
 * Stand-in server routes: AdServer, the altavel ad server http://api.adserver.example
 * (configuration, tracking URLs, landing pages and app files). Data: "adServer" in stubs/server-data.json.
 */
package standin.server;

import org.json.JSONObject;

import standin.server.StandInServer.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdServerRoutes {

    static final String HOST = "api.adserver.example";
    private static final List<String> tracked = new ArrayList<>();

    /** The tracking requests answered so far, each as "path?query". */
    public static synchronized List<String> tracked() {
        return new ArrayList<>(tracked);
    }

    static void install() {
        // configuration of an app: its slot switches from the data, c and ext echoed, res 0
        StandInServer.route(HOST + "/phone/config.php", request -> {
            String appid = request.param("appid");
            if (appid == null || appid.isEmpty()) {
                return Reply.json(400, new JSONObject().put("res", 1).put("msg", "appid missing"));
            }
            JSONObject ad = StandInServer.data().getJSONObject("adServer");
            JSONObject app = ad.getJSONObject("apps").optJSONObject(appid);
            JSONObject slots = new JSONObject((app == null ? ad.getJSONObject("defaultApp") : app).toString());
            slots.put("c", request.param("c")).put("ext", request.param("ext"));
            return Reply.json(new JSONObject().put("res", 0).put("appid", appid).put("slots", slots));
        });
        // tracking (click, show, stay time): acknowledges what it was told
        StandInServer.route(HOST + "/track/", request -> {
            synchronized (AdServerRoutes.class) {
                tracked.add(request.path + "?" + request.query);
            }
            return Reply.json(new JSONObject().put("ok", 1).put("event", request.path.substring("/track/".length()))
                    .put("params", new JSONObject(request.query)));
        });
        StandInServer.route(HOST + "/lp/", request -> file("pages", request.path, "text/html; charset=utf-8"));
        StandInServer.route(HOST + "/dl/", request -> file("files", request.path, "application/vnd.android.package-archive"));
    }

    private static Reply file(String kind, String path, String type) throws Exception {
        String body = StandInServer.data().getJSONObject("adServer").getJSONObject(kind).optString(path, null);
        if (body == null) {
            return new Reply(404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
