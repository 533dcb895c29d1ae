/*
 * Bridges the adapter base to the UMeng analytics SDK. onApplicationCreate sets logging and page
 * mode, resolves the app key and channel into static fields and pre-initialises the SDK.
 * onActivityCreate then runs the full init with those same statics and keeps the activity as the
 * context that onPurchase uses, so it must follow the application hook. Event parameters are
 * turned into strings before sending, and login picks one identity from the user.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Map;

public class Yodo1AnalyticsForUMeng extends AdapterAnalyzeBase {
    public static final String TAG = "[Yodo1AnalyticsForUMeng]";

    private static final String KEY_UMENG_APP_KEY = "UMENG_APPKEY";
    private static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * Static so the values resolved in onApplicationCreate are reused by onActivityCreate and by
     * later calls to the public getters.
     */
    private static String appKey;
    private static String channel;

    /**
     * Null until onActivityCreate runs; onPurchase sends with whatever is stored here.
     */
    private Context context;

    private HashMap<String, String> events = new HashMap<>();

    @Override
    public void onApplicationCreate(Application application) {
        YLog.i(TAG+"onCreateApplication Initialize UMeng...");

        // SDK logging follows the host: it is on when either log or debug output is enabled.
        final boolean isLogEnable = YLog.isOnLog() || YLog.isOnDebug();
        // Turns off the SDK's own uncaught-exception collection.
        MobclickAgent.setCatchUncaughtExceptions(false);
        UMConfigure.setLogEnabled(isLogEnable);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        YLog.i(TAG, " umengInitConfig done.isLogEnable:" + isLogEnable);

        channel = getChannel(application);
        appKey = getAppKey(application);
        UMConfigure.preInit(application, appKey, channel);

        YLog.e(TAG, "onCreateApplication Initialize UMeng.channel:" + channel + " key:" + appKey);
    }

    /**
     * Takes the first non-empty value from online config, then manifest metadata, then basic
     * config properties. Once a non-null value is stored, later calls return it without looking
     * again, even if that value is empty.
     */
    public static String getAppKey(Context context) {
        if (appKey == null) {
            appKey = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_APP_KEY, "");
            if (TextUtils.isEmpty(appKey)) {
                appKey = YAppUtils.getMetedataStr(context, KEY_UMENG_APP_KEY, "");
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = YPropertiesUtils.getInstance().getBasicConfigValue(KEY_UMENG_APP_KEY);
            }
        }
        return appKey;
    }

    /**
     * Same three-source lookup and caching as getAppKey, applied to the channel.
     */
    public static String getChannel(Context context) {
        if (channel == null) {
            channel = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_CHANNEL, "");
            if (TextUtils.isEmpty(channel)) {
                channel = YAppUtils.getMetedataStr(context, KEY_UMENG_CHANNEL, "");
            }
            if (TextUtils.isEmpty(channel)) {
                channel = YPropertiesUtils.getInstance().getBasicConfigValue(KEY_UMENG_CHANNEL);
            }
        }
        return channel;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.context = activity;
        // Uses the statics filled by onApplicationCreate or the public getters; if neither has run
        // first, both are still null here.
        UMConfigure.init(activity, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        YLog.i(TAG+"onCreate Initialize UMeng SDK...");
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashOnCreate(Activity activity) {

    }

    @Override
    public void onSplashRestart(Activity activity) {

    }

    @Override
    public void onSplashNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public void onEvent(Context context, String eventID) {
        super.onEvent(context, eventID);
        YLog.d(TAG, "onEvent, eventId: " + eventID);
        MobclickAgent.onEvent(context, eventID);
    }

    @Override
    public void onEvent(Context context, String eventID, HashMap<String, Object> params) {
        YLog.i("Umeng  event  " + eventID);
        Map<String, String> stringParamMap = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Every value is sent as text and a null value as an empty string, so
                // {"level":3,"name":null} becomes {"level":"3","name":""}.
                String val = (entry.getValue() != null) ? entry.getValue().toString() : "";
                stringParamMap.put(entry.getKey(), val);
            }
        }
        // A null or empty map falls back to the call without parameters.
        if (stringParamMap.size() > 0) {
            MobclickAgent.onEvent(context, eventID, stringParamMap);
        } else {
            MobclickAgent.onEvent(context, eventID);
        }
    }

    @Override
    public String getAnalyzeCode() {
        return "UMeng";
    }

    @Override
    public String getAdapterVersion() {
        return "9.6.1.0";
    }

    @Override
    public String getSdkVersion() {
        return "9.6.1.0";
    }

    @Override
    public void login(User user) {
        if (user != null) {
            // The ops UID is preferred, and the player ID is used only when the ops UID is empty.
            // Nothing is signed in when both are empty.
            if (!TextUtils.isEmpty(user.getOpsUid())) {
                MobclickAgent.onProfileSignIn(user.getOpsUid());
            } else if (!TextUtils.isEmpty(user.getPlayerId())) {
                MobclickAgent.onProfileSignIn(user.getPlayerId());
            }
        }
    }

    @Override
    public void logout() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onPurchase(String productId, int quantity, double cost) {
        // Negative inputs are clamped to zero before formatting, so quantity -2 and cost 4.99 are
        // sent as "0" and "4.99".
        if (quantity < 0) quantity = 0;
        if (cost < 0.0) cost = 0.0d;
        HashMap<String, String> map = new HashMap<>();
        map.put("item", productId);
        map.put("itemNumber", quantity + "");
        map.put("coin", cost + "");
        MobclickAgent.onEvent(context, "onPurchanse", map);
    }
}
