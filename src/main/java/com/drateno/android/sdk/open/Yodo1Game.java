/*
 * Is the static entry point a game uses to start the SDK, forward its Application and Activity
 * lifecycle callbacks, and open SDK screens. Initialization, lifecycle, share and activation-code
 * calls go to the Yodo1CoreHelper singleton. Exit, community, more-games, BBS, feedback and
 * consent screens go to the UIHelper singleton. The privacy getters and setters do not keep state
 * here; they call Yodo1Analytics, so changes made through either class land in the same YPrivacy
 * object. initWithConfig reads a JSON string, sets an optional AppsFlyer custom user id, and then
 * follows the same initSDK path as the direct overloads.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.helper.UIHelper;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.utils.LocaleUtils;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import org.json.JSONObject;

/**
 * 游戏接入SDK的入口：初始化、Application与Activity生命周期转发、社区/更多游戏等界面以及隐私设置
 */
public class Yodo1Game {

    private static final String TAG = "[Yodo1Game]";

    /**
     * Obtained once at class load; each lifecycle, init, share and activation-code call is routed
     * through this instance.
     */
    private static final Yodo1CoreHelper helper = Yodo1CoreHelper.getInstance();

    /**
     * Obtained once at class load; each screen-opening and consent call is routed through this
     * instance.
     */
    private static final UIHelper uiHelper = UIHelper.getInstance();

    /**
     * 在application的attachBaseContext(Context base)中调用
     *
     * @param application
     * @param base 通过attachBaseContext(Context base)传过来的上下文
     */
    public static void attachBaseContextApplication(Application application, Context base) {
        YLog.d(TAG, "The attachBaseContextApplication:" + application);
        // Meant to be called from Application.attachBaseContext, passing both the application and
        // the base context that the callback received.
        helper.onApplicationAttach(application, base);
    }

    public static void exit(Activity activity, ChannelSDKPayCallback channelSDKPayCallback) {
        YLog.d(TAG, "The exit method is called...");
        // The callback is handed to UIHelper unchanged; this class does not inspect it.
        uiHelper.exit(activity, channelSDKPayCallback);
    }

    /**
     * 获取用户是否开启了不准共享和出售其个人信息开关
     *
     * @return donot  ：true  ，normal ：false
     */
    public static boolean getDoNotSell() {
        YLog.d(TAG, "The getDoNotSell method is called...");
        // Reads the privacy object held by Yodo1Analytics, so a value set through
        // Yodo1Analytics.setDoNotSell is visible here as well.
        return Yodo1Analytics.isDoNotSell();
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public static String getSDKVersion() {
        YLog.d(TAG, "The getSDKVersion method is called." + "version:" + "6.2.1.1");
        // The version is a fixed literal, and the same string is both logged and returned.
        return "6.2.1.1";
    }

    /**
     * 获取用户是否为年龄受限用户
     *
     * @return no ：false  ，yes : true
     */
    public static boolean getTagForUnderAgeOfConsent() {
        YLog.d(TAG, "The getTagForUnderAgeOfConsent method is called...");
        // Maps the "under age of consent" wording of this API onto
        // Yodo1Analytics.isAgeRestrictedUser.
        return Yodo1Analytics.isAgeRestrictedUser();
    }

    /**
     * 获取用户是否已同意使用用户数据
     *
     * @return no ：false  ，yes : true
     */
    public static boolean getUserConsent() {
        YLog.d(TAG, "The getUserConsent method is called...");
        return Yodo1Analytics.isHasUserConsent();
    }

    /**
     * 判断当前应用内是否有社区功能
     *
     * @return
     */
    public static boolean hasCommunity() {
        // The answer comes from UIHelper; it is only logged here, not cached.
        boolean result = uiHelper.hasCommunity();
        YLog.d(TAG, "The hasCommunity method is called, " + result);
        return result;
    }

    /**
     * 判断当前应用内是否有更多游戏
     *
     * @return
     */
    public static boolean hasMoreGame() {
        boolean result = uiHelper.hasMoreGame();
        YLog.d(TAG, "The hasMoreGame method is called, " + result);
        return result;
    }

    /**
     * 初始化方法
     *
     * @param appKey appKey
     */
    public static void initSDK(Activity activity, String appKey) {
        YLog.d(TAG, "The initSDK method is called, appKey: " + appKey);
        // An empty region code is passed, so initSDK(activity, key) behaves the same as
        // initSDK(activity, key, "").
        initSDK(activity, appKey, "");
    }

    /**
     * 带地区代码的初始化方法
     *
     * @param activity   Activity
     * @param appKey     appKey
     * @param regionCode 地区代码
     */
    public static void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.d(TAG, "The initSDK method is called, appKey: " + appKey + ", region code: " + regionCode);
        // Every initialization entry point in this class ends here, and the game configuration is
        // updated through the core helper.
        helper.updateGameConfig(activity, appKey, regionCode);
    }

    /**
     * 通过JSON配置初始化
     *
     * @param initConfigJson
     */
    public static void initWithConfig(Activity activity, String initConfigJson) {
        YLog.d(TAG, "The initWithConfig method is called, sdkInitConfigJson: " + initConfigJson);
        try {
            // A malformed string throws a JSONException, which the catch below logs; initSDK is
            // then never called.
            JSONObject jsonObject = new JSONObject(initConfigJson);
            // optString returns an empty string for a missing key; for example {"appKey":"k1"}
            // leads to initSDK(activity, "k1", "").
            String appKey = jsonObject.optString("appKey");
            String regionCode = jsonObject.optString("regionCode");
            String appsflyerUserID = jsonObject.optString("appsflyerCustomUserID");
            // The AppsFlyer id is set only when it is non-empty, and it is set before initSDK
            // runs.
            if (!TextUtils.isEmpty(appsflyerUserID)) {
                YLog.d(TAG, "The bindAppsflyerCustomUserIdToSwrve method is called ... userID: " + appsflyerUserID);
                Yodo1AnalyticsBuilder.getInstance().setAppsflyerCustomUserID(appsflyerUserID);
            }
            // Runs only if parsing and the optional AppsFlyer step did not throw.
            initSDK(activity, appKey, regionCode);
        } catch (Exception e) {
            YLog.e("UnityYodo1SDK,initWithConfig", e);
        }
    }

    /**
     * 进入更多游戏的接口，查看更多游戏的时候调用
     *
     * @param activity Activity
     */
    public static void moreGame(Activity activity) {
        YLog.d(TAG, "The moreGame method is called...");
        uiHelper.moreGame(activity);
    }

    /**
     * activity 方法
     */
    public static void onActivityConfigChange(Activity activity, Configuration newConfig) {
        YLog.d(TAG, "The onActivityConfigChange of activity:" + activity);
    }

    /**
     * activity 方法
     */
    public static void onActivityResult(Activity activity, int requestCode, int returnCode, Intent intent) {
        YLog.d(TAG, "The onActivityResult of activity:" + activity);
        // Passes the request code, result code and intent through unchanged, so it should be
        // called from the host Activity's onActivityResult.
        helper.onActivityResult(activity, requestCode, returnCode, intent);
    }

    /**
     * onActivitySaveInstanceState
     */

    public static void onActivitySaveInstanceState(Activity activity, Bundle outState,
                                                   PersistableBundle outPersistentState) {
        YLog.d(TAG, "The onActivitySaveInstanceState of activity:" + activity);
    }

    /**
     * activity 方法，对应Activity的onBackPressed
     */
    public static void onBackPressed(Activity activity) {
        YLog.d(TAG, "The onBackPressed of activity:" + activity);
        // Should be called from the host Activity's onBackPressed; this class does not decide
        // whether the back press is consumed.
        helper.onActivityBackPressed(activity);
    }

    /**
     * application 方法
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        YLog.d(TAG, "The onConfigurationChanged:" + application);
        // The helper receives the new configuration first, and the application locale is
        // initialized again afterwards.
        helper.onApplicationConfigurationChanged(application, newConfig);
        LocaleUtils.initLocale(application);
    }

    /**
     * 对应activity生命周期
     *
     * @param activity 授权的ACtivity
     */
    public static void onCreate(Activity activity) {
        YLog.d(TAG, "The onCreate of activity:" + activity);
        // Should be called from the host Activity's onCreate; the other Activity lifecycle methods
        // below follow the same one-to-one forwarding.
        helper.onActivityCreate(activity);
    }

    /**
     * 对应Application的onCreate
     *
     * @param application 传参入application的对象
     */
    public static void onCreateApplication(Application application) {
        YLog.d(TAG, "The onCreateApplication:" + application);
        // Should be called from Application.onCreate, after attachBaseContextApplication has
        // forwarded attachBaseContext.
        helper.onApplicationCreate(application);
    }

    /**
     * activity生命周期
     *
     * @param activity 授权的ACtivity
     */
    public static void onDestroy(Activity activity) {
        YLog.d(TAG, "The onDestroy of activity:" + activity);
        helper.onActivityDestroy(activity);
    }

    /**
     * Applicaiton的生命周期方法
     *
     * @param application
     */
    public static void onLowMemoryApplication(Application application) {
        YLog.d(TAG, "The onLowMemoryApplication:" + application);
        // Forwards Application.onLowMemory to the core helper.
        helper.onApplicationLowMemory(application);
    }

    /**
     * activity生命周期
     *
     * @param intent 生命周期的Intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        YLog.d(TAG, "The onNewIntent of activity:" + activity);
        // Forwards the new intent so the helper can react to intents delivered to an Activity that
        // is already running.
        helper.onActivityNewIntent(activity, intent);
    }

    /**
     * 对应activity生命周期
     *
     * @param activity 授权的ACtivity
     */
    public static void onPause(Activity activity) {
        YLog.d(TAG, "The onPause of activity:" + activity);
        helper.onActivityPause(activity);
    }

    /**
     * Activity生命周期
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        YLog.d(TAG, "The onRequestPermissionsResult of activity:" + activity);
        // The permission arrays and results are passed on as received, so they should come
        // straight from the Activity callback.
        helper.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 对应activity生命周期onRestart
     *
     * @param activity 授权的ACtivity
     */
    public static void onRestart(Activity activity) {
        YLog.d(TAG, "The onRestart of activity:" + activity);
        helper.onActivityRestart(activity);
    }

    /**
     * activity生命周期onResume
     */
    public static void onResume(Activity activity) {
        YLog.d(TAG, "The onResume of activity:" + activity);
        helper.onActivityResume(activity);
    }

    /**
     * 对应activity的生命周期onStart
     *
     * @param activity 授权Activity
     */
    public static void onStart(Activity activity) {
        YLog.d(TAG, "The onStart of activity:" + activity);
        helper.onActivityStart(activity);
    }

    /**
     * 对应activtiy的生命周期onStop
     *
     * @param activity 授权Activity
     */
    public static void onStop(Activity activity) {
        YLog.d(TAG, "The onStop of activity:" + activity);
        helper.onActivityStop(activity);
    }

    /**
     * Application的生命周期方法
     *
     * @param application
     * @param level
     */
    public static void onTrimMemoryApplication(Application application, int level) {
        YLog.d(TAG, "The onTrimMemoryApplication life cycle method is called...level:" + level);
        // The trim level is passed on unchanged from Application.onTrimMemory.
        helper.onApplicationTrimMemory(application, level);
    }

    /**
     * 启动BBS论坛
     *
     * @param activity Activity
     */
    public static void openBBS(Activity activity) {
        YLog.d(TAG, "The openBBS method is called...");
        uiHelper.openBBS(activity);
    }

    /**
     * 进入游戏的社区
     *
     * @param activity Activity
     */
    public static void openCommunity(Activity activity, ChannelSDKPayCallback channelSDKPayCallback) {
        YLog.d(TAG, "The openCommunity method is called...");
        // The callback is handed to UIHelper along with the Activity.
        uiHelper.openCommunity(activity, channelSDKPayCallback);
    }

    /**
     * 打开反馈页面
     *
     * @param activity Activity
     */
    public static void openFeedback(Activity activity) {
        YLog.d(TAG, "The openFeedback method is called...");
        uiHelper.openFeedback(activity);
    }

    /**
     * 设置调试模式并开关日志
     *
     * @param sandbox
     */
    public static void setDebug(boolean sandbox) {
        YLog.d(TAG, "The setDebug method is called, isDebugEnable: " + sandbox);
        // One flag drives both debug mode and log output, so setDebug(false) turns off both.
        YLog.setDebugMode(sandbox);
        YLog.setOnLog(sandbox);
    }

    /**
     * 通知module用户不想共享和出售他们的个人信息
     *
     * @param bln true：用户不同意共享和出售个人信息
     */
    public static void setDoNotSell(boolean bln) {
        YLog.d(TAG, "The setDoNotSell method is called..." + "doNotSell:" + bln);
        // Goes through Yodo1Analytics, so the new flag is stored in its YPrivacy object and pushed
        // to the analytics helper.
        Yodo1Analytics.setDoNotSell(bln);
    }

    /**
     * 通知module用户年龄低于合法儿童的年龄
     *
     * @param bln true：用户属于儿童
     */
    public static void setTagForUnderAgeOfConsent(boolean bln) {
        YLog.d(TAG, "The setTagForUnderAgeOfConsent method is called..." + "underAgeOfConsent:" + bln);
        // Stored as the age-restricted flag in Yodo1Analytics and pushed to the analytics helper.
        Yodo1Analytics.setAgeRestrictedUser(bln);
    }

    /**
     * 通知SDK用户是否已同意对其使用用户数据
     *
     * @param bln true：用户已同意
     */
    public static void setUserConsent(boolean bln) {
        YLog.d(TAG, "The setUserConsent method is called..." + "setUserConsent:" + bln);
        // Stored as the consent flag in Yodo1Analytics and pushed to the analytics helper.
        Yodo1Analytics.setHasUserConsent(bln);
    }

    /**
     * 分享功能
     *
     * @param activity
     * @param shareInfo
     * @param callback
     */
    public static void share(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
        YLog.d("call Yodo1Game share info:" + shareInfo);
        // The share info and callback are passed to the core helper, and the result is reported
        // through the callback.
        helper.share(activity, shareInfo, callback);
    }

    /**
     * 显示用户同意界面
     *
     * @param callback
     */
    public static void showUserConsent(Yodo1UserContentCallback callback) {
        YLog.d(TAG, "The showUserConsent method is called...");
        // No Activity is passed here; the consent result comes back through the callback.
        uiHelper.showUserConsent(callback);
    }

    /**
     * 验证激活码
     *
     * @param activationCode
     * @param listener
     */
    public static void verifyActivationCode(String activationCode, Yodo1VerifyCodeCallback listener) {
        YLog.d(TAG, "The verifyActivationCode method is called...");
        // The outcome is delivered through the listener, not as a return value.
        helper.verifyActivationCode(activationCode, listener);
    }
}
