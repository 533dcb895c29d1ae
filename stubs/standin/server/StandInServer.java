/*
 * Stand-in for the vendor's servers (placeholder hosts of the code, mapped to 127.0.0.1 by stubs/hosts).
 * HTTPS on 443 and HTTP on 80 (on the address that the hosts file gives them) with com.sun.net.httpserver; each area adds its routes in install().
 * Answers are computed from the requests and the data file stubs/server-data.json; each request is printed.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One request as the server saw it. */
    public static class Request {
        public String method, host, path, body;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        /** A form field or a query parameter. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            return parseQuery(body).get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(Object json) {
            return json(200, json);
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static final List<String> prefixes = new ArrayList<>();
    private static final List<Route> routes = new ArrayList<>();
    /** Shared by every class loader of the JVM (each Robolectric sandbox loads this class anew; one server listens). */
    private static final List<String> seen = shared();
    private static JSONObject data;
    private static boolean started;

    /** Answers requests whose "host/path" starts with prefix (the longest prefix wins). */
    public static void route(String prefix, Route route) {
        prefixes.add(prefix);
        routes.add(route);
    }

    /** The data file, stubs/server-data.json. */
    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stubs/server-data.json", e);
            }
        }
        return data;
    }

    /** "METHOD host/path" of each request answered so far. */
    public static List<String> seen() {
        synchronized (seen) {
            return new ArrayList<>(seen);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> shared() {
        synchronized (System.class) {
            Object list = System.getProperties().get("standin.server.seen");
            if (list == null) {
                list = java.util.Collections.synchronizedList(new ArrayList<String>());
                System.getProperties().put("standin.server.seen", list);
            }
            return (List<String>) list;
        }
    }

    public static synchronized void start() {
        if (started) return;
        synchronized (System.class) {
            if (System.getProperties().get("standin.server.started") == null) {
                listen();
                System.getProperties().put("standin.server.started", "true");
            }
        }
        started = true;
    }

    private static void listen() {
        install();
        try {
            // the address that the hosts file gives the placeholder hosts
            InetAddress address = InetAddress.getByName("olc.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            http.createContext("/", StandInServer::serve);
            http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StandInServer::serve);
            https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void install() {
        CoreRoutes.install();
        PaymentRoutes.install();
        UserCenterRoutes.install();
        AntiRoutes.install();
        AdServerRoutes.install();
        PushRoutes.install();
        MonitoringRoutes.install();
        SupportRoutes.install();
    }

    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "target/stubs-tls.jks");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            request.path = exchange.getRequestURI().getPath();
            request.query = parseQuery(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String target = request.host + request.path;
            seen.add(request.method + " " + target);
            System.out.println("[server] " + request.method + " " + target
                    + (request.query.isEmpty() ? "" : " " + request.query)
                    + (request.body.isEmpty() ? "" : " " + abbreviate(request.body)));
            Route best = null;
            int bestLength = -1;
            for (int i = 0; i < prefixes.size(); i++) {
                if (target.startsWith(prefixes.get(i)) && prefixes.get(i).length() > bestLength) {
                    best = routes.get(i);
                    bestLength = prefixes.get(i).length();
                }
            }
            Reply reply = best == null ? Reply.json(404, new JSONObject().put("error", "no route " + target)) : best.handle(request);
            System.out.println("[server]   -> " + reply.status + " " + abbreviate(new String(reply.body, StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Throwable e) {
            System.out.println("[server] failed: " + e);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty() || query.trim().startsWith("{")) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
