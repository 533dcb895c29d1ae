/*
 * Acts as the SDK's lifecycle hub: application, activity and splash callbacks are forwarded to the
 * payment, share and analytics helpers, and the SDK is bootstrapped. onApplicationAttach
 * initialises the channel, share and analytics adapter factories. onSplashCreate stores the
 * activity on the builder and runs autoInit, which starts the online config and the Unity bridges
 * and fetches consent links. onActivityCreate runs the analytics build check, forwards the event,
 * fetches online config once privacy has been agreed, and may show the consent UI. The class also
 * dispatches share requests on the UI thread and turns activation-code responses into callback
 * values.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.kit.YCacheUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.ops.Yodo1OpsManager;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1UserAccount;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.share.ShareAdapterBase;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1CoreHelper implements ILifecycle {

    private static final String TAG = "[Yodo1CoreHelper]";

    /**
     * Lazily created by getInstance. Unlike the analytics helper, getInstance is not synchronized
     * here.
     */
    private static Yodo1CoreHelper instance = null;

    public static Yodo1CoreHelper getInstance() {
        if (Yodo1CoreHelper.instance == null) {
            Yodo1CoreHelper.instance = new Yodo1CoreHelper();
        }
        return Yodo1CoreHelper.instance;
    }

    private Yodo1CoreHelper() {

    }

    private void fetchOnlineConfig(Context context) {
        // Fetches only after the agreed flag for the splash privacy dialog is stored as true;
        // before that, nothing is requested. The result code is only logged.
        if (YSharedPreferences.getBoolean(context, "YODO1Splash_PRIVACY_DIALOG_AGREED")) {
            Yodo1OnlineConfig.getInstance().getOnlineConfig(context, new Yodo1OnlineConfigListener() {
                @Override
                public void getDataFinish(int code, String msg) {
                    YLog.d(TAG, "getOnlineConfig code: " + code);
                }
            });
        }
    }

    private void queryUserConsent(final Activity activity) {
        UIHelper.getInstance().fetchUserConsent(new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean isEU, int userAge, int paidChannel,
                                 String license_info_term, String license_info_term_en,
                                 String license_info_privacy, String license_info_privacy_en) {
                YLog.d(TAG, "queryOnlineUserConsent updateLink done."
                        + "license_info_term: " + " license_info_privacy: " + license_info_privacy);
                // Only the Chinese term and privacy links are stored, under UIHelper's keys. The
                // English variants and the region, age and channel values are discarded.
                YSharedPreferences.put(activity, UIHelper.termsLinkKey, license_info_term);
                YSharedPreferences.put(activity, UIHelper.policyLinkKey, license_info_privacy);
            }
        });
    }

    public void autoInit(final Activity activity) {
        String gameAppkey = Yodo1Builder.getInstance().getGameAppkey();
        String regionCode = Yodo1Builder.getInstance().getRegionCode();

        // An empty or null app key skips the online config init and the Unity payment, account and
        // notification setup and logs an error. The consent query below runs in both cases.
        if (TextUtils.isEmpty(gameAppkey) == false) {
            YLog.d(TAG, "Yodo1SDK autoInit,Properties hasValue gameAppKey:" + gameAppkey
                    + " regionCode:" + regionCode);
            Yodo1OnlineConfig.getInstance().init(activity, gameAppkey);
            UnityYodo1Payment.init();
            UnityYodo1UserAccount.init();
            UnityYodo1Notification.init();

        } else {
            YLog.e(TAG, "Yodo1SDK autoInit.null key.");
        }
        queryUserConsent(activity);
    }

    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.d(TAG, "onSplashActivityResult activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
        YLog.d(TAG, "onSplashNewIntent activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashNewIntent(activity, intent);
        Yodo1AnalyticsHelper.getInstance().onSplashNewIntent(activity, intent);
    }

    public void share(final Activity activity, final ChannelShareInfo shareInfo, final Yodo1ShareCallback callback) {
        YLog.d(TAG, "share call ...ChannelShareInfo:" + shareInfo);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String channelCode = YSdkUtils.getChannelCode(activity);
                ShareAdapterBase shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channelCode);
                // Falls back to the adapter registered as "Drateno" when the current channel has
                // no share adapter or its adapter reports it cannot show a share.
                if (shareAdapterBase == null || !shareAdapterBase.hasShowShare()) {
                    shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
                }
                YLog.d(TAG, channelCode + "渠道调用分享方法.shareAdapterBase = " + shareAdapterBase);
                try {
                    if (shareAdapterBase != null) {
                        shareAdapterBase.showShare(activity, shareInfo, callback);
                    } else {
                        // With no adapter at all, the callback receives code 2 and a fixed
                        // message; exceptions from showShare are also reported as code 2, with the
                        // exception message.
                        callback.onResult(2, "没有可以用于分享的客户端平台", null);
                    }
                } catch (Exception e) {
                    YLog.e(TAG, e);
                    if (callback != null) {
                        callback.onResult(2, e.getMessage(), null);
                    }
                }
            }
        };

        // Comparing loopers tells whether the caller is on the main thread. If so, the share runs
        // synchronously; if not, it is posted through runOnUiThread, so showShare runs on the UI
        // thread in both cases.
        Looper thisLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (thisLooper == mainLooper) {
            runnable.run();

        } else {
            activity.runOnUiThread(runnable);
        }
    }

    public void updateGameConfig(Activity activity, String gameAppkey, String regionCode) {
        String oldGameAppkey = Yodo1Builder.getInstance().getGameAppkey();
        String oldRegionCode = Yodo1Builder.getInstance().getRegionCode();
        // A changed app key updates both key and region and reruns the whole autoInit. A changed
        // region alone is only stored. For example, key "A" with region "cn" changed to "A" with
        // "us" sets the region without any re-init. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(oldGameAppkey, gameAppkey)) {
            Yodo1Builder.getInstance().setGameAppkey(gameAppkey);
            Yodo1Builder.getInstance().setRegionCode(regionCode);
            autoInit(activity);
        } else if (!TextUtils.equals(oldRegionCode, regionCode)) {
            Yodo1Builder.getInstance().setRegionCode(regionCode);
        }
    }

    public void verifyActivationCode(String activation_code, final Yodo1VerifyCodeCallback callback) {
        YLog.d(TAG, "verifyActivationCode ...activation_code:" + activation_code);
        String channelCode = Yodo1Builder.getInstance().getChannelCode();

        Yodo1OpsManager.getInstance().verifyActivationCode(channelCode, activation_code, new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                // Defaults are what the callback receives when parsing gives nothing: a null
                // reward, an empty comment, a Failed result, error code 0 and a null error.
                JSONObject reward = null;
                String comment = "";
                Yodo1ResultCallback.ResultCode resultCode2 = Yodo1ResultCallback.ResultCode.Failed;
                int error_code = 0;
                String error = null;
                // On success, a JSON parse error is only printed. The result is still Success with
                // "success" as the error text, and any reward already parsed before the failure is
                // kept.
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        reward = json.getJSONObject("reward");
                        comment = json.getString("comment");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultCode2 = Yodo1ResultCallback.ResultCode.Success;
                    error = "success";
                } else {
                    JSONObject json = null;
                    if (msg != null) {
                        try {
                            json = new JSONObject(msg);
                        } catch (JSONException e) {
                            YLog.d(TAG, e);
                        }
                    }

                    // On failure, optInt yields 0 and optString yields an empty string when a
                    // field is absent. A null or unparsable body gives -1 and a null error
                    // instead.
                    if (json != null) {
                        error_code = json.optInt("error_code");
                        error = json.optString("error");
                    } else {
                        error_code = -1;
                        error = null;
                    }
                }

                // The caller's callback runs exactly once for each ops result, on whichever thread
                // the ops manager delivers it.
                callback.onResult(resultCode2, error_code, error, reward, comment);
            }
        });
    }

    public void initAnalytics(Activity activity) {
        Yodo1AnalyticsHelper.getInstance().init(activity);
    }

    public void onSplashCreate(Activity activity) {
        YLog.d(TAG, "onSplashCreate activity:" + activity);
        // The activity is stored on the builder before the payment and analytics helpers are
        // notified, so code that reads the builder's activity already sees the splash activity.
        Yodo1Builder.getInstance().setActivity(activity);
        PaymentHelper.getInstance().dispatchSplashCreate(activity);
        Yodo1AnalyticsHelper.getInstance().onSplashOnCreate(activity);
        autoInit(activity);
    }

    public void onSplashDestroy(Activity activity) {
        YLog.d(TAG, "onSplashDestroy activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashDestroy(activity);
    }

    public void onSplashPause(Activity activity) {
        YLog.d(TAG, "onSplashPause activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashPause(activity);
    }

    public void onSplashRestart(Activity activity) {
        YLog.d(TAG, "onSplashRestart activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashRestart(activity);
        Yodo1AnalyticsHelper.getInstance().onSplashRestart(activity);
    }

    public void onSplashResume(Activity activity) {
        YLog.d(TAG, "onSplashResume activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashResume(activity);
    }

    public void onSplashStart(Activity activity) {
        YLog.d(TAG, "onSplashStart activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashStart(activity);
    }

    public void onSplashStop(Activity activity) {
        YLog.d(TAG, "onSplashStop activity:" + activity);
        PaymentHelper.getInstance().dispatchSplashStop(activity);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        PaymentHelper.getInstance().dispatchActivityBackPressed(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The build check runs first. Then payment, share and analytics are notified, the online
        // config is fetched when allowed, and the consent UI is shown for every channel code
        // except "GooglePlay".
        initAnalytics(activity);
        PaymentHelper.getInstance().dispatchActivityCreate(activity);
        ShareHelper.getInstance().dispatchActivityCreate(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityCreate(activity);
        fetchOnlineConfig(activity);
        if (!"GooglePlay".equals(YSdkUtils.getChannelCode(activity))) {
            Yodo1Game.showUserConsent(null);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        PaymentHelper.getInstance().dispatchActivityDestroy(activity);
        ShareHelper.getInstance().dispatchActivityDestroy(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityDestroy(activity);
        // Besides forwarding the event, this tears down the HTTP manager and the online config and
        // clears the shared cache, so these must be set up again if another activity is created
        // afterwards.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().onDestroy();
        YCacheUtils.getInstance().clear();
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        PaymentHelper.getInstance().dispatchActivityNewIntent(activity, intent);
        ShareHelper.getInstance().dispatchActivityNewIntent(activity, intent);
        Yodo1AnalyticsHelper.getInstance().onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PaymentHelper.getInstance().dispatchActivityPause(activity);
        ShareHelper.getInstance().dispatchActivityPause(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PaymentHelper.getInstance().dispatchRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        // Restart and start notify share before payment; the other activity events notify payment
        // first.
        ShareHelper.getInstance().dispatchActivityRestart(activity);
        PaymentHelper.getInstance().dispatchActivityRestart(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaymentHelper.getInstance().dispatchActivityResult(activity, requestCode, resultCode, data);
        ShareHelper.getInstance().dispatchActivityResult(activity, requestCode, resultCode, data);
        Yodo1AnalyticsHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PaymentHelper.getInstance().dispatchActivityResume(activity);
        ShareHelper.getInstance().dispatchActivityResume(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        ShareHelper.getInstance().dispatchActivityStart(activity);
        PaymentHelper.getInstance().dispatchActivityStart(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityStart(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        PaymentHelper.getInstance().dispatchActivityStop(activity);
        ShareHelper.getInstance().dispatchActivityStop(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityStop(activity);
    }


    @Override
    public void onApplicationAttach(Application application, Context base) {
        // The channel, share and analytics adapter factories are set up from the base context
        // before the payment helper receives the attach event; this is the earliest hook the class
        // handles.
        ChannelAdapterFactory.getInstance().initChannelAdapters(base);
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(base);
        Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();

        PaymentHelper.getInstance().dispatchApplicationAttach(application, base);
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        // Configuration changes, low memory, memory trimming, permission results and back presses
        // are forwarded only to the payment helper.
        PaymentHelper.getInstance().dispatchApplicationConfigurationChanged(application, newConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PaymentHelper.getInstance().dispatchApplicationCreate(application);
        ShareHelper.getInstance().dispatchApplicationCreate(application);
        Yodo1AnalyticsHelper.getInstance().onApplicationCreate(application);
    }

    @Override
    public void onApplicationLowMemory(Application application) {
        PaymentHelper.getInstance().dispatchApplicationLowMemory(application);
    }

    @Override
    public void onApplicationTrimMemory(Application application, int level) {
        PaymentHelper.getInstance().dispatchApplicationTrimMemory(application, level);
    }
}
