/*
 * A builder collects URL, headers, body and timeouts; get() or post() then opens one
 * HttpURLConnection, writes the body, reads the whole reply into a string and disconnects. I/O
 * failures, including a malformed URL, come back as an HttpResponse with status -1 and a null body
 * rather than as exceptions. Headers keep insertion order, and a name may hold several values,
 * each sent as its own request property. By default the connection comes from
 * TFGSecureUrlConnection, which throws an IOException for any URL that does not open an
 * HttpsURLConnection.
 */
package com.eldatec.libs.secnet.client;

import android.content.Context;
import android.util.Base64;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.secnet.TFGSecureUrlConnection;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A synchronous HTTP request of the libraries (call it off the main thread).
 */
public class HttpRequest {

    private final Context context;
    private String url;
    private String contentType;
    private String body;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    /**
     * The timeouts are in milliseconds: 15 s to connect and 30 s to read by default.
     * HttpURLConnection treats 0 as no timeout.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    private boolean secureNetworking = true;

    private HttpRequest(Context context) {
        this.context = context;
    }

    public static HttpRequest create(Context context) {
        return new HttpRequest(context);
    }

    public HttpRequest withUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest withContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public HttpRequest withBody(JSONObject body) {
        // The JSON is serialized now, so later changes to the JSONObject are not sent. A null body
        // throws a NullPointerException here.
        this.body = body.toString();
        return this;
    }

    public HttpRequest withBasicAuth(String user, String password) {
        String credentials = user + ":" + password;
        // Example: user "u" and password "p" give "Basic dTpw". append false replaces any
        // Authorization header set earlier.
        return withHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), false);
    }

    /** @param append add the values to those already set for the names, instead of replacing them */
    public HttpRequest withHeaders(Map<String, Object> headers, boolean append) {
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            // Values pass through String.valueOf, so a null value is sent as the text "null".
            withHeader(header.getKey(), String.valueOf(header.getValue()), append);
        }
        return this;
    }

    /** @param append add the value to those already set for the name, instead of replacing them */
    public HttpRequest withHeader(String name, String value, boolean append) {
        // Keys match exactly, case included. Example: ("A","1",true) then ("A","2",true) give
        // A=[1,2], and a later ("A","3",false) leaves A=[3].
        List<String> values = append && headers.containsKey(name) ? headers.get(name) : new ArrayList<String>();
        values.add(value);
        headers.put(name, values);
        return this;
    }

    public HttpRequest withConnectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public HttpRequest withReadTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public HttpRequest withSecureNetworking(boolean secureNetworking) {
        this.secureNetworking = secureNetworking;
        return this;
    }

    public HttpResponse get() {
        return send("GET");
    }

    public HttpResponse post() {
        return send("POST");
    }

    private HttpResponse send(String method) {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) (secureNetworking
                    ? TFGSecureUrlConnection.getSecureURLConnection(context, target)
                    : target.openConnection());
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (contentType != null) {
                // Set before the custom headers, so a Content-Type added through withHeader is
                // appended as an extra value rather than replacing this one.
                connection.setRequestProperty("Content-Type", contentType);
            }
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            if (body != null) {
                // setDoOutput(true) must come before getOutputStream. Try-with-resources closes
                // the stream before the response is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it is still pending, then blocks until the
            // status line arrives or the read timeout expires.
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null.
            // Example: a 404 yields status 404 with the server's text, or "" when there is none.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String responseBody = in == null ? "" : read(in);
            Logger.log(this, "%s %s -> %d", method, url, status);
            // Headers are read here, before disconnect runs in finally. HttpURLConnection files
            // the status line under a null key.
            return new HttpResponse(status, responseBody, connection.getHeaderFields());
        } catch (IOException e) {
            Logger.warn(this, "%s %s failed: %s", method, url, e);
            // A null body here, unlike the "" of a reply with no content, lets callers tell a
            // failed exchange from an empty answer.
            return new HttpResponse(-1, null, Collections.<String, List<String>>emptyMap());
        } finally {
            if (connection != null) {
                // The connection is released on every path, after a success or a failure alike.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The loop ends when read returns -1 at end of stream. A blocking stream given a
            // non-empty buffer never returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response's Content-Type
            // names.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
