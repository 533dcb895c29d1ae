/*
 * Sends the SDK's HTTP requests through one OkHttpClient, built lazily, with 15-second connect,
 * read and write timeouts. The shared instance comes from getInstance. Every post and get builds a
 * Request, logs it through YLog and enqueues it, so the caller's Callback runs later on an OkHttp
 * worker thread, not on the calling thread. onDestroy cancels queued and running calls but keeps
 * the client, so requests made later still go out.
 */
package com.drateno.android.sdk.net;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's HTTP client (OkHttp); the listeners of this package are OkHttp callbacks.
 */
public class Yodo1HttpManage {

    private static final String TAG = "[Yodo1HttpManage]";

    /**
     * Content type of the JSON posts; because it names utf-8, the body string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile Yodo1HttpManage instance;

    private OkHttpClient client;

    public static Yodo1HttpManage getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check skip the lock once
        // the instance exists.
        if (instance == null) {
            synchronized (Yodo1HttpManage.class) {
                if (instance == null) {
                    instance = new Yodo1HttpManage();
                }
            }
        }
        return instance;
    }

    private Yodo1HttpManage() {
    }

    public void initHttp(Context context) {
        // The context is not used; this only builds the client before the first request needs it.
        client();
    }

    /**
     * Synchronized so that concurrent first requests build just one client and share it.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public void onDestroy() {
        if (client != null) {
            // Cancels queued and running calls, and their callbacks get onFailure with an
            // IOException; the client itself stays usable.
            client.dispatcher().cancelAll();
        }
    }

    public void post(String url, JSONObject json, Callback callback) {
        // A null JSONObject is sent as "{}", while the String overload sends an empty body for
        // null.
        post(url, json == null ? "{}" : json.toString(), callback);
    }

    public void post(String url, String json, Callback callback) {
        // The whole body is logged, and it shows only while YLog's debug output is on.
        YLog.d(TAG, "post: " + url + " " + json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
        client().newCall(request).enqueue(callback);
    }

    public void post(String url, Map<String, String> headers, String body, String contentType, Callback callback) {
        YLog.d(TAG, "post: " + url + " " + body);
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse(contentType), body == null ? "" : body));
        addHeaders(builder, headers);
        client().newCall(builder.build()).enqueue(callback);
    }

    public void get(String url, Callback callback) {
        YLog.d(TAG, "get: " + url);
        client().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    public void get(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter percent-encodes each key and value before appending it to the
                // URL.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder, headers);
        YLog.d(TAG, "get: " + urlBuilder.build());
        client().newCall(builder.build()).enqueue(callback);
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null key or a null value are skipped instead of being sent.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
    }
}
