/*
 * Connects a Unity game to Yodo1Game by forwarding each interface call and each application or
 * activity lifecycle event, adding the current activity where one is needed. That activity comes
 * from activity(), which prefers the one recorded by onActivityCreated and otherwise falls back to
 * Yodo1Builder's activity. Until onActivityCreated has run, or after onActivityDestroyed clears
 * the field, bridge calls use that fallback. Asynchronous results from the consent dialog and from
 * sharing are packed into JSON tagged with a resulType flag from UnityFlag and sent back through
 * unitySendMessage.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.constants.Yodo1SNSType;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import org.json.JSONObject;

/**
 * Unity 的游戏 SDK 接口：把调用和生命周期转给 Yodo1Game，结果经 Yodo1BridgeUtils.sendMessage 回给 Unity
 */
public class UnityYodo1SDK implements Yodo1SDKInterface {
    private static final String TAG = "[UnityYodo1SDK]";
    /**
     * Fixed Unity receiver object and method for share results, because share() is not given
     * receiver names the way showUserConsent is.
     */
    private static final String SDK_OBJECT = "Yodo1U3dSDK";
    private static final String SDK_CALLBACK = "Yodo1U3dSDKCallBackResult";

    // 游戏主界面：由它转来的生命周期记下，桥接调用都在它上面执行
    private static Activity gameActivity;

    /**
     * Single exit point for messages to Unity; UnityYodo1UserAccount also sends its results
     * through this method.
     */
    public static void unitySendMessage(String gameObject, String method, String body) {
        Yodo1BridgeUtils.sendMessage(gameObject, method, body);
    }

    /**
     * Package-private so the account bridge resolves the same activity: the recorded game activity
     * if set, else whatever Yodo1Builder currently holds.
     */
    static Activity activity() {
        return gameActivity != null ? gameActivity : Yodo1Builder.getInstance().getActivity();
    }

    @Override
    public void initSDK(String gameId) {
        Yodo1Game.initSDK(activity(), gameId);
    }

    @Override
    public void initSDK(String gameId, String regionCode) {
        Yodo1Game.initSDK(activity(), gameId, regionCode);
    }

    @Override
    public void initWithConfig(String ydSdkConfig) {
        Yodo1Game.initWithConfig(activity(), ydSdkConfig);
    }

    @Override
    public void setDebug(boolean isDebug) {
        Yodo1Game.setDebug(isDebug);
    }

    @Override
    public boolean getUserConsent() {
        return Yodo1Game.getUserConsent();
    }

    @Override
    public void setUserConsent(boolean enable) {
        Yodo1Game.setUserConsent(enable);
    }

    @Override
    public boolean getTagForUnderAgeOfConsent() {
        return Yodo1Game.getTagForUnderAgeOfConsent();
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean enable) {
        Yodo1Game.setTagForUnderAgeOfConsent(enable);
    }

    @Override
    public boolean getDoNotSell() {
        return Yodo1Game.getDoNotSell();
    }

    @Override
    public void setDoNotSell(boolean enable) {
        Yodo1Game.setDoNotSell(enable);
    }

    @Override
    public String getSDKVersion() {
        return Yodo1Game.getSDKVersion();
    }

    /**
     * The consent result goes to the receiver and method named by the caller rather than the fixed
     * SDK_OBJECT pair.
     */
    @Override
    public void showUserConsent(final String gameObject, final String callbackName) {
        Yodo1Game.showUserConsent(new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean isEU, int userAge, int paidChannel, String termsLink, String termsVersion,
                                 String privacyLink, String privacyVersion) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("resulType", UnityFlag.FLAG_PRIVATE);
                    // isEU is flattened to an int, and paidChannel is sent under the key limitAge.
                    // For example, isEU true with userAge 16 gives
                    // {"resulType":FLAG_PRIVATE,"code":1,"age":16,...}.
                    json.put("code", isEU ? 1 : 0);
                    json.put("age", userAge);
                    json.put("limitAge", paidChannel);
                    json.put("termsLink", termsLink);
                    json.put("termsVersion", termsVersion);
                    json.put("privacyLink", privacyLink);
                    json.put("privacyVersion", privacyVersion);
                    unitySendMessage(gameObject, callbackName, json.toString());
                } catch (Exception e) {
                    YLog.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void share(String title, String content, String url) {
        ChannelShareInfo shareInfo = new ChannelShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setDesc(content);
        shareInfo.setShareUrl(url);
        // The channel is set to Yodo1SNSTypeAll rather than to one network, so the SDK is not
        // restricted to a single channel; the chosen one comes back as snsType.
        shareInfo.setShareChannel(Yodo1SNSType.Yodo1SNSTypeAll.getValue());
        Yodo1Game.share(activity(), shareInfo, new Yodo1ShareCallback() {
            @Override
            public void onResult(int code, String msg, Yodo1SNSType snsType) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("resulType", UnityFlag.FLAG_SHARE);
                    json.put("code", code);
                    json.put("msg", msg);
                    // A null snsType in the result is reported as 0.
                    json.put("snsType", snsType == null ? 0 : snsType.getValue());
                    unitySendMessage(SDK_OBJECT, SDK_CALLBACK, json.toString());
                } catch (Exception e) {
                    YLog.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context baseContext) {
        Yodo1Game.attachBaseContextApplication(app, baseContext);
    }

    @Override
    public void onApplicationOnCreate(Application app) {
        Yodo1Game.onCreateApplication(app);
    }

    /**
     * Termination is only logged; nothing is forwarded to Yodo1Game.
     */
    @Override
    public void onApplicationOnTerminate(Application app) {
        YLog.d(TAG, "onApplicationOnTerminate");
    }

    @Override
    public void onApplicationOnLowMemory(Application app) {
        Yodo1Game.onLowMemoryApplication(app);
    }

    @Override
    public void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
        Yodo1Game.onConfigurationChanged(app, newConfig);
    }

    @Override
    public void onApplicationOnTrimMemory(Application app, int level) {
        Yodo1Game.onTrimMemoryApplication(app, level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is recorded before forwarding, so any bridge call that goes through
        // activity() while Yodo1Game.onCreate runs already gets this activity.
        gameActivity = activity;
        Yodo1Game.onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Yodo1Game.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Yodo1Game.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Yodo1Game.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Yodo1Game.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The third argument is always passed as null from this bridge.
        Yodo1Game.onActivitySaveInstanceState(activity, outState, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Yodo1Game.onDestroy(activity);
        // The field is cleared only when the destroyed activity is the recorded one, so destroying
        // a different activity keeps the game activity. After clearing, activity() falls back to
        // Yodo1Builder.
        if (gameActivity == activity) {
            gameActivity = null;
        }
    }

    @Override
    public void onActivityBackPress(Activity activity) {
        Yodo1Game.onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Yodo1Game.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        Yodo1Game.onActivityConfigChange(activity, newConfig);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Yodo1Game.onRestart(activity);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
