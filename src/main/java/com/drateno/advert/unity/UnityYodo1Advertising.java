/*
 * Bridges calls from Unity scripts to the Android advert layer and reports each ad event back to
 * Unity as a JSON message. Every show method gets the current Activity from the Yodo1Builder
 * singleton, moves to that Activity's UI thread and hands a callback to Yodo1Advert or
 * AdvertHelper. Each callback event is encoded by buildResult or buildRewardResult and sent
 * through unitySendMessage to the game object and method name the Unity caller supplied. Readiness
 * queries run synchronously on the calling thread. Overloads without a placement use "default".
 */
package com.drateno.advert.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.mas.bridge.adapter.Yodo1MasAdapter;
import com.drateno.mas.bridge.open.Yodo1MasInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so all state for one call (receiver names, placement, coordinates)
 * lives in the final parameters that its anonymous callbacks capture, and separate show calls
 * share nothing here.
 */
public class UnityYodo1Advertising implements Yodo1MasInterface {

    private static final String TAG = "[UnityYodo1Advertising]";

    /**
     * Encodes an event as a JSON object with "resulType" holding the ad-kind flag and "code"
     * holding the event status. Across this class the codes are 4 for shown, 2 for clicked, -1 for
     * failed, 0 for closed, and 1 for a video closed after completion. For example, a banner click
     * becomes {"resulType":FLAG_BANNER,"code":2}.
     */
    private String buildResult(int type, int status, String placement) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resulType", type);
            obj.put("code", status);
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return obj.toString();
    }

    /**
     * Builds the reward-game payload, adding reward and error only when each is non-null and
     * non-empty. A reward "gold" with a null error gives {"resulType":1007,"reward":"gold"}, and a
     * failure with error "x" gives {"resulType":1007,"error":"x"}. If both are empty, only the
     * type is sent.
     */
    private String buildRewardResult(int type, String reward, String error) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resulType", type);
            if (!TextUtils.isEmpty(reward)) {
                obj.put("reward", reward);
            }
            if (!TextUtils.isEmpty(error)) {
                obj.put("error", error);
            }
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return obj.toString();
    }

    /**
     * Every event message goes through here: the receiver object name, method name and JSON
     * payload are passed unchanged to Yodo1MasAdapter.sendMessage.
     */
    public void unitySendMessage(String gameObject, String methodName, String message) {
        Yodo1MasAdapter.sendMessage(gameObject, methodName, message);
    }

    @Override
    public void initSDK(Activity activity, String appKey) {
        // Delegates on the caller's thread, with no UI-thread hop, unlike the show methods.
        Yodo1Advert.initSDK(activity, appKey);
    }

    @Override
    public void setPersonal(boolean enable){
        Yodo1Advert.setPersonal(enable);
    }

    @Override
    public void showNativeAd(final String gameObject, final String placement, final float x, final float y, final float width,
                             final float height, final String methodName) {
        // The Activity is read once and captured for the Runnable and callback. If getActivity
        // returns null, the runOnUiThread call below throws a NullPointerException before any ad
        // request is made.
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // queues it, so this method can return before the ad is requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Native ads go through AdvertHelper rather than Yodo1Advert, and the position and
                // size values are passed on as given, with no unit conversion here.
                AdvertHelper.getInstance().showNativeAd(activity, placement, x, y, width, height, new NativeCallback() {
                    @Override
                    public void onNativeShow() {
                        String result = buildResult(UnityFlag.FLAG_NATIVE, 4, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onNativeClicked() {
                        String result = buildResult(UnityFlag.FLAG_NATIVE, 2, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onNativeShowFailed(AdErrorCode errorCode) {
                        // Only code -1 reaches Unity; the AdErrorCode detail is not included in
                        // the payload.
                        String result = buildResult(UnityFlag.FLAG_NATIVE, -1, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onNativeClosed() {
                        String result = buildResult(UnityFlag.FLAG_NATIVE, 0, "");
                        unitySendMessage(gameObject, methodName, result);
                    }
                });
            }
        });
    }

    @Override
    public void showNativeAd(String gameObject, float x, float y, float width, float height, String methodName) {
        // Forwards with placement "default", so both native overloads share one callback mapping.
        showNativeAd(gameObject, "default", x, y, width, height, methodName);
    }

    @Override
    public boolean nativeIsReady() {
        // Runs synchronously on the calling thread and returns the helper's cached-ad state
        // directly.
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return AdvertHelper.getInstance().hasCachedNativeAd(activity);
    }

    @Override
    public void removeNativeAd() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // Unlike showNativeAd, removal is not posted to the UI thread; it runs on whatever thread
        // Unity calls from.
        AdvertHelper.getInstance().removeNativeAd(activity);
    }

    @Override
    public void showVideo(final String gameObject, final String methodName, final String placement) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.showVideo(activity, placement, new VideoCallback() {
                    @Override
                    public void onVideoShow() {
                        String result = buildResult(UnityFlag.FLAG_VIDEO, 4, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onVideoShowFailed(AdErrorCode errorCode) {
                        String result = buildResult(UnityFlag.FLAG_VIDEO, -1, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onVideoClicked() {
                        String result = buildResult(UnityFlag.FLAG_VIDEO, 2, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onVideoClosed(boolean complete) {
                        // A close reports 1 when the video played to completion and 0 otherwise. A
                        // video skipped midway therefore sends 0, the same code other ad kinds
                        // send on close, and only code 1 marks a finished video.
                        String result = buildResult(UnityFlag.FLAG_VIDEO, complete ? 1 : 0, "");
                        unitySendMessage(gameObject, methodName, result);
                    }
                });
            }
        });
    }

    @Override
    public void showVideo(String gameObject, String methodName) {
        // Forwards with placement "default", reusing the full callback mapping of the
        // three-argument showVideo.
        this.showVideo(gameObject, methodName, "default");
    }

    @Override
    public boolean videoIsReady() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // Synchronous check on the calling thread, with no UI-thread hop.
        return Yodo1Advert.videoIsReady(activity);
    }

    @Override
    public void showInterstitial(final String gameObject, final String methodName, final String placement) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.showInterstitial(activity, placement, new InterstitialCallback() {
                    @Override
                    public void onInterstitialShowSucceeded() {
                        String result = buildResult(UnityFlag.FLAG_INTERSTITIAL, 4, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onInterstitialClicked() {
                        String result = buildResult(UnityFlag.FLAG_INTERSTITIAL, 2, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onInterstitialShowFailed(AdErrorCode errorCode) {
                        // As with the other ad kinds, a failed interstitial reaches Unity only as
                        // code -1.
                        String result = buildResult(UnityFlag.FLAG_INTERSTITIAL, -1, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onInterstitialClosed() {
                        String result = buildResult(UnityFlag.FLAG_INTERSTITIAL, 0, "");
                        unitySendMessage(gameObject, methodName, result);
                    }
                });
            }
        });
    }

    @Override
    public void showInterstitial(String gameObject, String methodName) {
        // Forwards with placement "default".
        this.showInterstitial(gameObject, methodName, "default");
    }

    @Override
    public boolean interstitialIsReady() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return Yodo1Advert.interstitialIsReady(activity);
    }

    @Override
    public void setBannerAlign(final int align) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        // The alignment change is posted to the UI thread, and the int is passed to Yodo1Advert
        // untouched.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.setBannerAlign(activity, align);
            }
        });
    }

    @Deprecated
    public void SetBannerAlign(int direction) {
        this.setBannerAlign(direction);
    }

    @Override
    public void showBanner(final String gameObject, final String methodName, final String placement) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the native path, the banner is placed only by placement and the alignment
                // set earlier through setBannerAlign, with no coordinates passed.
                Yodo1Advert.showBanner(activity, placement, new BannerCallback() {
                    @Override
                    public void onBannerShow() {
                        String result = buildResult(UnityFlag.FLAG_BANNER, 4, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onBannerClicked() {
                        String result = buildResult(UnityFlag.FLAG_BANNER, 2, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onBannerShowFailed(AdErrorCode errorCode) {
                        String result = buildResult(UnityFlag.FLAG_BANNER, -1, "");
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onBannerClosed() {
                        String result = buildResult(UnityFlag.FLAG_BANNER, 0, "");
                        unitySendMessage(gameObject, methodName, result);
                    }
                });
            }
        });
    }

    @Override
    public void showBanner(String gameObject, String methodName) {
        // Forwards with placement "default".
        this.showBanner(gameObject, methodName, "default");
    }

    /**
     * Deprecated alias that performs the same default-placement forwarding as
     * showBanner(gameObject, methodName).
     */
    @Deprecated
    public void ShowBanner(final String gameObject, final String methodName) {
        this.showBanner(gameObject, methodName, "default");
    }

    @Override
    public void hideBanner() {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        // Hiding is posted to the UI thread, so the banner may still be visible when this method
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.hideBanner(activity);
            }
        });
    }

    @Deprecated
    public void HideBanner() {
        // Deprecated alias for hideBanner.
        this.hideBanner();
    }

    @Override
    public boolean bannerIsReady() {
        // Logs each call at debug level before the synchronous readiness check.
        YLog.d(TAG, "Unity calls the android bannerIsReady method ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return Yodo1Advert.bannerIsReady(activity);
    }

    @Override
    public void removeBanner() {
        YLog.d(TAG, "Unity calls the android removeBanner method ...");
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        // The log line above is written on the caller's thread, while the removal itself runs
        // later on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.removeBanner(activity);
            }
        });
    }

    @Deprecated
    public void RemoveBanner() {
        // Deprecated alias for removeBanner.
        this.removeBanner();
    }

    @Override
    public boolean isRewardGameEnable() {
        YLog.d(TAG, "Unity calls the android isRewardGameEnable method ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // Unlike the other readiness checks, this call to Yodo1Advert takes no Activity argument.
        return Yodo1Advert.isRewardGameEnable();
    }

    /**
     * The reward game has no placement parameter and no overload, and it reports only failure and
     * reward events, both under type 1007 and never with a "code" key.
     */
    @Override
    public void showRewardGame(final String gameObject, final String methodName) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.showRewardGame(activity, new RewardGameCallback() {
                    @Override
                    public void onRewardGameShowFailed(String error) {
                        // A failure sends the error text with no reward key, and if the error is
                        // null or empty the payload holds only the type.
                        String result = buildRewardResult(1007, null, error);
                        unitySendMessage(gameObject, methodName, result);
                    }

                    @Override
                    public void onRewardGameRewarded(String reward) {
                        // A reward sends the reward string with no error key, so Unity tells
                        // success from failure by which key is present.
                        String result = buildRewardResult(1007, reward, null);
                        unitySendMessage(gameObject, methodName, result);
                    }
                });
            }
        });
    }
}
