/*
 * Fetches an app's remote configuration, caches it in memory, local JSON files and shared
 * preferences, and serves parameters from that cache. The singleton must get `init` with an app
 * key before `getOnlineConfig` does anything. `getOnlineConfig` queues listeners so that
 * concurrent callers share one request, and allows at most one network request per 20 minutes. It
 * posts a signed request on a worker thread and, on any failure code except 10, falls back to a
 * static CDN file. Each response fills `allDataJson` (the full payload) and `mJsonData` (its
 * "data" object), writes both to files, and then hands the result to every queued listener. The
 * stored data and location identifiers tell the server what the client already holds; they are
 * reset when the cache is missing or expired, or when the app key, package or version changes.
 */
package com.drateno.android.sdk.onlineconfig;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.JsonUtils;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.net.Yodo1RequestListener;
import com.drateno.android.sdk.net.Yodo1SDKResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OnlineConfig {
    /**
     * Address used for the signed POST. It is static, so `setBuildEnvironment` changes it for
     * every later request.
     */
    private static String baseUrl = "https://olc.example";

    /**
     * Built lazily by `getInstance` with double-checked locking; volatile so other threads see the
     * constructed object.
     */
    private volatile static Yodo1OnlineConfig mOnlineConfig;
    /**
     * Callers waiting on the request in flight. The first entry triggers the request and later
     * entries only wait; `takeListeners` drains them all at once.
     */
    private volatile List<Yodo1OnlineConfigListener> listeners = new ArrayList(2);
    private volatile boolean isInit = false;
    /**
     * Time of the last network request in milliseconds. A value of 0 disables throttling, so the
     * next `getOnlineConfig` reaches the network. The CDN fallback path and `onDestroy` both set
     * it back to 0.
     */
    private static long lastRequestTime = 0;
    private String mAppkey;
    /**
     * Full last response, with identifiers, TTL, report_fields and data. `mJsonData` holds only
     * its "data" object, which is what listeners and `getConfigParam` receive.
     */
    private JSONObject allDataJson = null;
    private JSONObject mJsonData = null;
    /**
     * Version tag of the cached data, sent to the server; "0" means the client has no usable
     * cache.
     */
    private String g_data_identifer;
    private String g_location_identifer;
    /**
     * Coordinates rounded to two decimals by `updateLocation`. They stay empty when no location is
     * available and are sent as they are.
     */
    private String g_location_lng = "";
    private String g_location_lat = "";

    private Yodo1OnlineConfig() {
    }

    /**
     * Runs before every request and decides whether the stored identifiers still hold. The data
     * identifier falls back to "0" when it is missing, is the literal "null", or no cached data
     * can be loaded. The location identifier expires after its TTL in hours, counted from
     * `timestamp_getdata`, and expiry also resets the data identifier.
     */
    private void restoreIdentifers(final Context context) {
        g_data_identifer = YSharedPreferences.getString(context, "data_identifer");
        if (TextUtils.isEmpty(g_data_identifer) || "null".equals(g_data_identifer)) {
            g_data_identifer = "0";
        }
        if (hasData(context)) {
            YLog.d("[Yodo1OnlineConfig]", "onlineconfig.json exist ");
        } else {
            YLog.d("[Yodo1OnlineConfig]", "onlineconfig.json not exist ");
            g_data_identifer = "0";
        }
        g_location_identifer = YSharedPreferences.getString(context, "location_identifer");
        if (TextUtils.isEmpty(g_location_identifer)) {
            g_location_identifer = "";
        } else {
            String location_identifer_ttl = YSharedPreferences.getString(context, "location_identifer_ttl");
            String timestamp_getdata = YSharedPreferences.getString(context, "timestamp_getdata");
            try {
                long unit_ttl = Long.parseLong(location_identifer_ttl);
                long offset_timestamp = Long.parseLong(System.currentTimeMillis() + "") - Long.parseLong(timestamp_getdata);
                // Example: ttl "24", fetched 25 hours ago. The offset is 90,000,000 ms, which
                // exceeds 86,400,000, so both identifiers reset.
                if (offset_timestamp > 60 * 60 * unit_ttl * 1000) {
                    g_location_identifer = "";
                    g_data_identifer = "0";
                }
            } catch (NumberFormatException e) {
                g_location_identifer = "";
            }
        }

        // Writes the normalized values back so that the next run and the CDN comparison read the
        // same state.
        YSharedPreferences.put(context, "data_identifer", g_data_identifer);
        YSharedPreferences.put(context, "location_identifer", g_location_identifer);
    }

    /**
     * Builds and sends the request body off the caller's thread. The body carries the identifiers
     * and coordinates as they stand when the task runs.
     */
    private void postConfigRequest(final Context context, final HttpYodo1Listener listener) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                YLog.d("[Yodo1OnlineConfig]", "子线程开始请求OnLineConfig数据。getGoogleAdId first.");

                final String deviceId = YDeviceUtils.getDeviceId(context);
                // Called here, before the fields are read, so that the body carries the normalized
                // identifiers rather than raw stored ones.
                restoreIdentifers(context);

                String timestamp = System.currentTimeMillis() + "";
                JSONObject content = new JSONObject();
                try {
                    content.put("game_appkey", mAppkey);
                    content.put("device_id", deviceId);
                    content.put("version", YAppUtils.getVersionName(context));
                    content.put("channel", YSdkUtils.getPublishCode(context));
                    content.put("sdk_type", YSdkUtils.getSdkType(context));
                    content.put("sdk_version", YSdkUtils.getSdkVersion(context));
                    content.put("data_identifer", g_data_identifer);
                    content.put("location_identifer", g_location_identifer);
                    content.put("location_lng", g_location_lng);
                    content.put("location_lat", g_location_lat);
                    content.put("timestamp", timestamp);

                    // The sign joins app key, version, channel, this same timestamp and a salt,
                    // then takes the MD5. Reusing the sent timestamp lets the receiver recompute
                    // the sign from the body fields.
                    String sign = mAppkey
                            + YAppUtils.getVersionName(context)
                            + YSdkUtils.getPublishCode(context)
                            + timestamp
                            + "YOUR_SIGN_SALT";
                    content.put("sign", YEncodeUtil.MD5Encode(sign));
                } catch (Exception e) {
                    YLog.d("[Yodo1OnlineConfig]", e);
                }
                Yodo1HttpManage.getInstance().post(baseUrl + "/config/getDataV2/", content, listener);
            }
        };

        ExecutorService executorService = Executors.newCachedThreadPool();

        executorService.execute(thread);
    }

    /**
     * Stores report_fields as a JSON string for `getReportFields`. An absent array stores "", so
     * `getReportFields` then returns null instead of older fields.
     */
    private void saveReportFields(final Context context, final JSONObject responseData) {
        if (responseData == null) {
            return;
        }
        JSONArray array = responseData.optJSONArray("report_fields");
        String arrayJson = array == null ? "" : array.toString();
        YSharedPreferences.put(context, "report_fields", arrayJson);
    }

    /**
     * Copies and empties the queue under the same instance lock that `getOnlineConfig` holds. A
     * caller arriving after the drain finds an empty queue and starts its own round. Callbacks run
     * on the copy, outside the lock.
     */
    private synchronized List<Yodo1OnlineConfigListener> takeListeners() {
        List<Yodo1OnlineConfigListener> copy = new ArrayList<Yodo1OnlineConfigListener>(listeners);
        listeners.clear();
        return copy;
    }

    /**
     * Fallback GET of a static file named by the MD5 of the app key. The full payload is always
     * cached, but "data" replaces the cache only when its data_identifer is numerically greater
     * than the stored one. Example: stored "5" and CDN "7" means the cache is replaced; CDN "3"
     * keeps the old data. Either way, listeners get status 0 with whatever `getJsonData` holds.
     */
    private void requestCdnConfig(final Context context) {
        String url = "https://ocd.example/configfiles/" + YEncodeUtil.MD5Encode(mAppkey) + ".json";
        YLog.d("[Yodo1OnlineConfig]", "Connecting to the CDN configuration, the request url: " + url);
        Yodo1HttpManage.getInstance().get(url, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String resp = response.getResponseString();
                YLog.d("[Yodo1OnlineConfig]", "CDN onYodo1RequestComplete, the response string:" + resp);
                try {

                    if (resp != null) {
                        resp = resp.trim();
                        allDataJson = new JSONObject(resp);
                        JsonUtils.writeJson(context, allDataJson, "onlineConfigAll");

                        String data_identifer = allDataJson.optString("data_identifer");
                        String anotherNewDataIdentifer = YSharedPreferences.getString(context, "data_identifer");
                        if (TextUtils.isEmpty(anotherNewDataIdentifer)) {
                            anotherNewDataIdentifer = "0";
                        }
                        // A missing or non-numeric data_identifer makes `parseLong` throw. The
                        // catch below then sends -1 to every listener.
                        if (Long.parseLong(data_identifer) > Long.parseLong(anotherNewDataIdentifer)) {
                            YSharedPreferences.put(context, "data_identifer", data_identifer);
                            mJsonData = allDataJson.optJSONObject("data");
                            JsonUtils.writeJson(context, mJsonData, "onlineconfig");
                            saveReportFields(context, allDataJson);
                        }

                        YLog.d("[Yodo1OnlineConfig]", "Yodo1OnlineConfigListener callback,size:" + listeners.size());
                        // If nothing is cached at all, `getJsonData` returns null and `toString`
                        // throws, which also ends in the catch with status -1.
                        String cdnData = getJsonData(context).toString();
                        for (Yodo1OnlineConfigListener l : takeListeners()) {
                            l.getDataFinish(0, cdnData);
                        }
                    } else {
                        YLog.d("[Yodo1OnlineConfig]", "Yodo1OnlineConfigListener callback,size:" + listeners.size());
                        for (Yodo1OnlineConfigListener l : takeListeners()) {
                            l.getDataFinish(-1, "");
                        }
                    }
                } catch (Exception e) {
                    YLog.d("[Yodo1OnlineConfig]", "解析CDN静态参数异常", e);
                    YLog.d("[Yodo1OnlineConfig]", "Yodo1OnlineConfigListener callback,size:" + listeners.size());
                    for (Yodo1OnlineConfigListener l : takeListeners()) {
                        l.getDataFinish(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Takes the last known location, GPS first and then network. Either coarse or fine permission
     * must be both declared in the manifest and granted at runtime. Without them the method
     * returns and keeps the previous values. Any exception is logged and swallowed.
     */
    private void updateLocation(Context context) {
        try {
            String[] permissions_coarse = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
            String[] permissions_fine = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            boolean hasCoarse = YPermissionUtils.hasPermissionForManifest(context, permissions_coarse);
            boolean hasFine = YPermissionUtils.hasPermissionForManifest(context, permissions_fine);
            if (!hasCoarse && !hasFine) {
                YLog.d("[Yodo1OnlineConfig]", "getLocation Manifest中缺少 ACCESS_COARSE_LOCATION 定位权限");
                return;
            }
            boolean isCoarse = YPermissionUtils.hasPermission(context, permissions_coarse);
            boolean isFine = YPermissionUtils.hasPermission(context, permissions_fine);
            if (!isCoarse && !isFine) {
                YLog.d("[Yodo1OnlineConfig]", "getLocation 当前应用未授权获取到定位权限");
                return;
            }
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                YLog.d("[Yodo1OnlineConfig]", "getLocation 当前GPS定位经纬度为: getLatitude = " + location.getLatitude()
                        + ", getLongitude = " + location.getLongitude());
                // Locale.US keeps a decimal point regardless of the device locale. Example:
                // 121.4737 becomes "121.47".
                g_location_lng = String.format(Locale.US, "%.2f", location.getLongitude());
                g_location_lat = String.format(Locale.US, "%.2f", location.getLatitude());
            } else {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    YLog.d("[Yodo1OnlineConfig]", "getLocation 当前网络定位经纬度为: getLatitude = " + location.getLatitude()
                            + ", getLongitude = " + location.getLongitude());
                    g_location_lng = String.format(Locale.US, "%.2f", location.getLongitude());
                    g_location_lat = String.format(Locale.US, "%.2f", location.getLatitude());
                }
            }
        } catch (Exception e) {
            YLog.d("[Yodo1OnlineConfig]", "getLocation 当前定位异常");
        }
    }

    /**
     * Returns the parameter from the cached data when it is a non-empty string; otherwise it
     * returns `defaultValue`. `optString` converts numbers and booleans, so a stored 3 yields "3".
     * Empty values, missing cache and errors all give the default.
     */
    public String getConfigParam(final Context context, String param, String defaultValue) {
        try {
            JSONObject jsonData = getJsonData(context);//为了构建全局变量mJsonData
            if (jsonData != null) {
                if (!TextUtils.isEmpty(jsonData.optString(param))) {
                    defaultValue = jsonData.optString(param);
                }
            }
        } catch (Exception e) {
            YLog.d("[Yodo1OnlineConfig]", e);
        }
        YLog.d("[Yodo1OnlineConfig]", "getConfigParam " + param + " = " + defaultValue);
        return defaultValue;
    }

    /**
     * Same lookup, using the application context held by the builder.
     */
    public String getConfigParam(String param, String defaultValue) {
        return getConfigParam(Yodo1Builder.getInstance().getApplication(), param, defaultValue);
    }

    /**
     * Lazy cache lookup: memory first, then the "onlineconfig" file, then the "data" object of the
     * full payload from `getOnlineConfigJson`. Returns null when nothing is cached or parsing
     * fails.
     */
    public JSONObject getJsonData(final Context context) {
        if (mJsonData != null) {
            return mJsonData;
        }
        try {
            String data = JsonUtils.readJson(context, "onlineconfig");
            if (!TextUtils.isEmpty(data)) {
                mJsonData = new JSONObject(data);
            } else {
                allDataJson = getOnlineConfigJson(context);
                if (allDataJson != null) {
                    mJsonData = allDataJson.optJSONObject("data");
                }
            }
        } catch (Exception e) {
            YLog.d("[Yodo1OnlineConfig]", e);
        }
        return mJsonData;
    }

    /**
     * Entry point. It is synchronized so that the queue checks and the throttle decision happen
     * atomically. Example: a call at minute 0 requests, a call at minute 5 gets status 1
     * immediately with cached data, and a call at minute 21 requests again.
     */
    public synchronized void getOnlineConfig(final Context context, final Yodo1OnlineConfigListener listener) {
        // Adding the listener first lets the size check detect a request already in flight. Each
        // early return removes it again so it is never notified twice.
        listeners.add(listener);

        if (!isInit) {
            YLog.d("[Yodo1OnlineConfig]", "没有初始化，getOnlineConfig return");
            listeners.remove(listener);
            listener.getDataFinish(-1, "");
            return;
        }

        // A second caller only waits; whichever callback drains the queue notifies it with the
        // same result as the first caller.
        if (listeners.size() > 1) {
            YLog.d("[Yodo1OnlineConfig]", "多个请求同时。return callback later.");
            return;
        }

        long duration = System.currentTimeMillis() - lastRequestTime;
        if (duration < 20 * 60 * 1000) {
            YLog.d("[Yodo1OnlineConfig]", "重新请求时间未到,缓存20分钟,code1返回已保存数据,duration:" + duration);

            JSONObject responseData = getJsonData(context);

            listeners.remove(listener);

            listener.getDataFinish(1, responseData == null ? "" : responseData.toString());
            return;
        }

        // Stamped before the request is sent, so a failure that does not reach the reset below
        // still throttles for 20 minutes.
        lastRequestTime = System.currentTimeMillis();

        postConfigRequest(context, new HttpYodo1Listener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                YLog.d("[Yodo1OnlineConfig]", "onFailure, error_code: " + errorCode + ", error_message: " + errorMessage);
                // Code 10 means the cached data is served: listeners get 10 and the current cache
                // without any new fetch.
                if (errorCode == 10) {//using cache
                    JSONObject responseData = getJsonData(context);
                    YLog.d("[Yodo1OnlineConfig]", "Yodo1OnlineConfigListener callback,size:" + listeners.size());
                    for (Yodo1OnlineConfigListener l : takeListeners()) {
                        l.getDataFinish(errorCode, responseData == null ? "" : responseData.toString());
                    }
                } else {
                    YLog.d("[Yodo1OnlineConfig]", "获取在线参数异常, 需获取CDN静态参数...");
                    // Clears the throttle so the next call retries the network instead of waiting
                    // 20 minutes after this failure.
                    lastRequestTime = 0;
                    requestCdnConfig(context);
                }
            }

            @Override
            public void onSuccess(int errorCode, String errorMessage, JSONObject responseData) {
                // On success, the full payload, data identifier, TTL and fetch time are always
                // overwritten. The location identifier is stored only when none exists, so an
                // existing one stays until `restoreIdentifers` expires it.
                allDataJson = responseData;
                JsonUtils.writeJson(context, allDataJson, "onlineConfigAll");

                String data_identifer = allDataJson.optString("data_identifer");
                String location_identifer = allDataJson.optString("location_identifer");
                String location_identifer_ttl = allDataJson.optString("location_identifer_ttl");
                YSharedPreferences.put(context, "data_identifer", data_identifer);
                String anotherNewLocationIdentifer = YSharedPreferences.getString(context, "location_identifer");
                if (TextUtils.isEmpty(anotherNewLocationIdentifer)) {
                    YSharedPreferences.put(context, "location_identifer", location_identifer);
                }
                YSharedPreferences.put(context, "location_identifer_ttl", location_identifer_ttl);
                YSharedPreferences.put(context, "timestamp_getdata", System.currentTimeMillis() + "");

                mJsonData = allDataJson.optJSONObject("data");
                JsonUtils.writeJson(context, mJsonData, "onlineconfig");
                saveReportFields(context, allDataJson);
                YLog.d("[Yodo1OnlineConfig]", "Yodo1OnlineConfigListener callback,size:" + listeners.size());
                // Listeners receive the server's own code as their status, with the new "data"
                // object or "" when it is absent.
                for (Yodo1OnlineConfigListener l : takeListeners()) {
                    l.getDataFinish(errorCode, mJsonData == null ? "" : mJsonData.toString());
                }
            }
        });
    }

    /**
     * Full-payload cache: memory first, else the "onlineConfigAll" file. A corrupt file throws
     * `JSONException`, which `getJsonData` catches.
     */
    public JSONObject getOnlineConfigJson(final Context context) throws JSONException {
        if (allDataJson != null) {
            return allDataJson;
        }
        String data = JsonUtils.readJson(context, "onlineConfigAll");
        if (!TextUtils.isEmpty(data)) {
            allDataJson = new JSONObject(data);
        }
        return allDataJson;
    }


    /**
     * Also loads the cache into memory as a side effect of `getJsonData`.
     */
    public boolean hasData(final Context context) {
        return getJsonData(context) != null;
    }

    /**
     * Coordinates are sent only if this runs before a request; without it, or when permission is
     * refused, empty strings go to the server.
     */
    public void initConfig(Context context) {
        updateLocation(context);//拒绝权限时，获取不到位置，传空值去服务器
    }

    /**
     * Enables `getOnlineConfig` once per instance until `onDestroy`. A null context or empty key
     * leaves it uninitialized, so requests get -1. A changed app key, package or version resets
     * the stored data_identifer to "0", so the server treats the client as holding no cache.
     */
    public void init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            YLog.d("[Yodo1OnlineConfig]", "appKey 为空，初始化失败。");
            return;
        }

        if (isInit) {
            YLog.d("[Yodo1OnlineConfig]", "init 已经初始化，return.");
            return;
        }
        isInit = true;

        mAppkey = appKey;

        YLog.v("[Yodo1OnlineConfig]", "*********** Acme Info ***********");
        YLog.v("[Yodo1OnlineConfig]", "App Key: " + mAppkey);
        YLog.v("[Yodo1OnlineConfig]", "AppPackageName: " + YAppUtils.getPackageName(context));
        YLog.v("[Yodo1OnlineConfig]", "AppVersionName: " + YAppUtils.getVersionName(context));
        YLog.d("[Yodo1OnlineConfig]", "Publish Channel: " + YSdkUtils.getPublishCode(context));
        YLog.v("[Yodo1OnlineConfig]", "Sdk Type: " + YSdkUtils.getSdkType(context));
        YLog.v("[Yodo1OnlineConfig]", "Sdk Version: " + YSdkUtils.getSdkVersion(context));
        YLog.d("[Yodo1OnlineConfig]", "Sdk Mode: " + YSdkUtils.getSdkMode());

        YLog.v("[Yodo1OnlineConfig]", "*********** Acme Info ***********");

        String game_appkey = YSharedPreferences.getString(context, "game_appkey");
        String game_packagename = YSharedPreferences.getString(context, "game_packagename");
        String game_version = YSharedPreferences.getString(context, "game_version");

        // An empty stored value, as on first launch, causes no reset.
        if (!TextUtils.isEmpty(game_appkey) && !game_appkey.equals(mAppkey)) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }

        if (!TextUtils.isEmpty(game_packagename) && !game_packagename.equals(YAppUtils.getPackageName(context))) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }

        if (!TextUtils.isEmpty(game_version) && !game_version.equals(YAppUtils.getVersionName(context))) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }

        // Records the current values so the next launch can compare against them.
        YSharedPreferences.put(context, "game_appkey", appKey);
        YSharedPreferences.put(context, "game_packagename", YAppUtils.getPackageName(context));
        YSharedPreferences.put(context, "game_version", YAppUtils.getVersionName(context));
    }

    public static Yodo1OnlineConfig getInstance() {
        if (mOnlineConfig == null) {
            synchronized (Yodo1OnlineConfig.class) {
                if (mOnlineConfig == null) {
                    mOnlineConfig = new Yodo1OnlineConfig();
                }
            }
        }
        return mOnlineConfig;
    }

    /**
     * Takes effect for requests posted after this call.
     */
    public void setBuildEnvironment(String newBaseUrl) {
        baseUrl = newBaseUrl;
    }

    public String getOnlineConfigUrl() {
        return baseUrl;
    }

    /**
     * Allows `init` to run again and makes the next request reach the network. `allDataJson`, the
     * listener queue and the files are kept, so `getJsonData` reloads from disk.
     */
    public void onDestroy() {
        lastRequestTime = 0;

        isInit = false;
        mJsonData = null;

        g_location_lng = "";
        g_location_lat = "";

    }

    /**
     * Reads back what `saveReportFields` stored; returns null when nothing is stored or the string
     * does not parse.
     */
    public JSONArray getReportFields(Context context) {
        String report_fields = YSharedPreferences.getString(context, "report_fields");
        if (TextUtils.isEmpty(report_fields)) {
            return null;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(report_fields);
        } catch (Exception e) {
            YLog.e("[Yodo1OnlineConfig]", e);
        }
        return array;
    }

    /**
     * `hasData` ensures `getJsonData` is non-null before `optBoolean`; a missing flag reads as
     * false.
     */
    public boolean isTestDevice(Context context) {
        return hasData(context) && getJsonData(context).optBoolean("is_test_model");
    }
}
