/*
 * Stand-in server routes: Support. The help centre's knowledge base on S3, GET https://<bucket>.s3.amazonaws.com/
 * <repo>/<lang>.json, signed with AWS signature version 4: the signature is checked with the secret of the access
 * key, then the file is answered from the data file ("support": {"s3": {"keys": {accessKey: secret}, "buckets":
 * {bucket: {repo: {lang: {...}}}}}}). The help-desk ticket server, <host>/api/v2/requests.json with basic auth
 * ("support": {"helpdesk": {"host", "users": {user: key}, "autoReply"}}): POST creates a ticket (the help desk
 * adds its automatic reply as a second comment), GET ?email= lists that requester's tickets.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the S3 knowledge-base files and the help-desk ticket API, checking an AWS signature
 * version 4 or basic-auth credentials before answering from the data file.
 */
public class SupportRoutes {

    private static final Pattern AWS_AUTH = Pattern.compile("AWS4-HMAC-SHA256 Credential=([^/]+)/([^,]+),SignedHeaders=([^,]+),Signature=(\\w+)");
    private static final List<JSONObject> tickets = new ArrayList<>();

    static void install() {
        JSONObject support = StandInServer.data().optJSONObject("support");
        JSONObject buckets = support.optJSONObject("s3").optJSONObject("buckets");
        for (Iterator<String> it = buckets.keys(); it.hasNext(); ) {
            String bucket = it.next();
            StandInServer.route(bucket + ".s3.amazonaws.com/", request -> knowledgeBase(buckets.getJSONObject(bucket), request));
        }
        JSONObject helpdesk = support.optJSONObject("helpdesk");
        StandInServer.route(helpdesk.optString("host") + "/api/v2/requests.json", request -> requests(helpdesk, request));
    }

    /** The tickets created so far. */
    public static synchronized List<JSONObject> tickets() {
        return new ArrayList<>(tickets);
    }

    private static StandInServer.Reply knowledgeBase(JSONObject repos, StandInServer.Request request) throws Exception {
        Matcher auth = AWS_AUTH.matcher(String.valueOf(request.headers.get("authorization")));
        String secret = auth.matches() ? StandInServer.data().getJSONObject("support").getJSONObject("s3").getJSONObject("keys").optString(auth.group(1), null) : null;
        // An unknown access key gets 403 SignatureDoesNotMatch here, where S3 answers
        // InvalidAccessKeyId; the x-amz-date is not checked against the clock, so an old signature
        // still passes, where S3 refuses a skewed request time.
        if (secret == null || !auth.group(4).equals(signature(request, secret, auth.group(2), auth.group(3)))) {
            return s3Error(403, "SignatureDoesNotMatch");
        }
        String[] parts = request.path.split("/");
        // "", repo, "<lang>.json"
        JSONObject repo = parts.length == 3 ? repos.optJSONObject(parts[1]) : null;
        JSONObject file = repo != null && parts[2].endsWith(".json") ? repo.optJSONObject(parts[2].substring(0, parts[2].length() - 5)) : null;
        return file == null ? s3Error(404, "NoSuchKey") : StandInServer.Reply.json(file);
    }

    private static String signature(StandInServer.Request request, String secret, String scope, String signedHeaders) throws Exception {
        // The canonical request always has an empty query string line, where S3 signs the
        // request's canonical query string.
        StringBuilder canonical = new StringBuilder(request.method + "\n" + request.path + "\n\n");
        for (String name : signedHeaders.split(";")) {
            canonical.append(name).append(':').append(String.valueOf(request.headers.get(name)).trim()).append('\n');
        }
        // The payload hash is taken from the header as sent and never compared with the body,
        // where S3 rejects a mismatch.
        canonical.append('\n').append(signedHeaders).append('\n').append(request.headers.get("x-amz-content-sha256"));
        String stringToSign = "AWS4-HMAC-SHA256\n" + request.headers.get("x-amz-date") + "\n" + scope + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        byte[] key = ("AWS4" + secret).getBytes(StandardCharsets.UTF_8);
        // scope: date/region/service/aws4_request
        for (String part : scope.split("/")) {
            key = hmac(key, part);
        }
        return hex(hmac(key, stringToSign));
    }

    private static StandInServer.Reply requests(JSONObject helpdesk, StandInServer.Request request) throws Exception {
        String auth = String.valueOf(request.headers.get("authorization"));
        String[] credentials = auth.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[0];
        if (credentials.length != 2 || !credentials[1].equals(helpdesk.getJSONObject("users").optString(credentials[0], null))) {
            return StandInServer.Reply.json(401, new JSONObject().put("error", "Couldn't authenticate you"));
        }
        synchronized (SupportRoutes.class) {
            if (request.method.equals("GET")) {
                JSONArray list = new JSONArray();
                for (JSONObject ticket : tickets) {
                    if (ticket.getString("email").equals(request.param("email"))) {
                        list.put(new JSONObject().put("id", ticket.get("id")).put("comment_count", ticket.getJSONArray("comments").length()));
                    }
                }
                return StandInServer.Reply.json(new JSONObject().put("requests", list));
            }
            JSONObject ticket = request.json().optJSONObject("request");
            String email = ticket == null ? "" : ticket.optJSONObject("requester").optString("email");
            if (email.isEmpty() || ticket.optString("subject").isEmpty()) {
                return StandInServer.Reply.json(422, new JSONObject().put("error", "RecordInvalid"));
            }
            JSONArray comments = new JSONArray().put(ticket.getJSONObject("comment").getString("body"));
            if (helpdesk.has("autoReply")) {
                comments.put(helpdesk.getString("autoReply"));
            }
            ticket.put("id", String.valueOf(tickets.size() + 1)).put("email", email).put("comments", comments);
            tickets.add(ticket);
            return StandInServer.Reply.json(201, new JSONObject().put("request", new JSONObject()
                    .put("id", ticket.get("id")).put("status", "new").put("comment_count", comments.length())));
        }
    }

    private static StandInServer.Reply s3Error(int status, String code) {
        return new StandInServer.Reply(status, "application/xml", ("<Error><Code>" + code + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
