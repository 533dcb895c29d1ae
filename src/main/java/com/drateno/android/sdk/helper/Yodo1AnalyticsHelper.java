/*
 * Relays lifecycle, account, purchase and event calls from the host game to the analytics adapters
 * held by the adapter factory. It also checks the build before the main activity is recorded. Each
 * relay method reads the factory's adapter map again on every call, walks its entries in iteration
 * order and skips null values. onTrack and onEventAppsflyer instead look up one adapter by key.
 * onActivityCreate runs init first. init either shows a blocking dialog or stores the activity on
 * the builder singleton. setPrivacy, onValidateInAppPurchase, onEvent and onEventAppsflyer later
 * read that stored activity instead of taking one as an argument.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPrivacy;
import com.drateno.android.sdk.onlineconfig.YOnlineConfigUtils;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.PolicyUrlUtils;
import com.drateno.android.sdk.view.MessageDialog;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Yodo1AnalyticsHelper {

    private static final String TAG = "[Yodo1AnalyticsHelper]";

    /**
     * Created lazily by getInstance and kept for the life of the process; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static Yodo1AnalyticsHelper instance;

    /**
     * Synchronized, so two threads making the first call at the same moment still produce a single
     * instance.
     */
    public static synchronized Yodo1AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsHelper();
        }
        return instance;
    }

    private Yodo1AnalyticsHelper() {
    }

    /**
     * 检查应用签名文件
     */
    private boolean checkSha1(Activity activity, JSONObject storeJson) {
        // Defaults to passing: when the config object is null because it was missing or failed to
        // parse, the signature check is skipped and the method returns true.
        boolean isCorrect = true;
        if (storeJson != null) {
            // Compares the hash computed from the running package with the "sha-1" value from the
            // online config. A config object without that key makes optString return an empty
            // string, and the comparison then fails.
            String currentSha1 = YEncodeUtil.sha(activity);
            String storeSha1 = storeJson.optString("sha-1");
            isCorrect = currentSha1.equals(storeSha1) ? true : false;
        }
        return isCorrect;
    }

    /**
     * 根据Build信息判断是否模拟器
     */
    private boolean isEmulator(Activity activity) {
        String FINGERPRINT = Build.FINGERPRINT;
        String MODEL = Build.MODEL;
        // Returns true as soon as any one marker matches: a generic or test-keys fingerprint,
        // emulator-like model, manufacturer, brand/device or product values, or a network operator
        // name equal to "android" in any case. Because of short-circuit evaluation, the telephony
        // service is queried only when every Build check has failed.
        return FINGERPRINT.startsWith("generic")
                || FINGERPRINT.toLowerCase().contains("vbox")
                || FINGERPRINT.toLowerCase().contains("test-keys")
                || MODEL.contains("google_sdk")
                || MODEL.contains("Emulator")
                || MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().equalsIgnoreCase("android");
    }

    public void init(Activity activity) {
        // The verification settings arrive as a JSON string under the "sdk_verify_package_info"
        // online config key.
        String yodo1OnlineConfigParams = YOnlineConfigUtils.getYodo1OnlineConfigParams("sdk_verify_package_info");
        JSONObject storeJson = null;
        try {
            // If the string cannot be parsed, storeJson stays null and only a debug log is
            // written. checkSha1 then passes, so only the emulator check can lead to the dialog.
            storeJson = new JSONObject(yodo1OnlineConfigParams);
        } catch (Exception e) {
            YLog.d(TAG, "sdk_verify_package_info set wrong.");
        }
        // The emulator check runs first and short-circuits, so the signature hash is never
        // computed on a detected emulator.
        if (isEmulator(activity) || !checkSha1(activity, storeJson)) {
            //验证不正确则提示
            final JSONObject storeInfo = storeJson;
            // The dialog text is a fixed escaped message that is decoded at runtime; the button
            // labels come from string resources by name.
            String content = PolicyUrlUtils.decodeUnicodeEscapes("\\u975e\\u6b63\\u7248\\u5546\\u5e97\\u6e38\\u620f\\u5305\\uff0c\\u8bf7\\u4e0b\\u8f7d\\u6b63\\u7248\\u6e38\\u620f\\u5305");
            new MessageDialog(activity).setMessage(content)
                    .setPositiveButton(RR.string(activity, "drateno_string_agree"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built-in default page, replaced by the config's "zh_store_link" value only
                    // when a config object exists and contains that key.
                    String storeUrl = "https://games.example/cn/mobile_game/";
                    if (storeInfo != null) {
                        storeUrl = storeInfo.optString("zh_store_link", storeUrl);
                    }
                    Yodo1GameUtils.openWebPage(storeUrl);
                }
            }).setNegativeButton(RR.string(activity, "drateno_string_disagree"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The negative button closes the calling activity. The positive button only
                    // opens a web page and leaves the activity running.
                    activity.finish();
                }
            }).show();
        } else {
            // Only a passing check stores the activity on the builder. After a failure, the
            // builder keeps whatever activity it held before, for example the splash activity
            // recorded by the core helper's onSplashCreate.
            Yodo1Builder.getInstance().setActivity(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every non-null adapter receives the same request and result codes and the same Intent;
        // there is no filtering by request code here.
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityNewIntent(activity, intent);
            }
        }
    }

    public void onApplicationCreate(Application application) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onApplicationCreate(application);
            }
        }
    }

    public void onTrack(Context context, String trackId) {
        YLog.i(TAG, "onTrack call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Only the one adapter registered under the UMeng DMP type name receives the track id;
        // when no adapter has that key, the call does nothing beyond logging.
        AdapterAnalyzeBase analyzeBase = adapterBases.get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (analyzeBase != null) {
            analyzeBase.onEvent(context, trackId);
        }
    }

    public void setPrivacy(YPrivacy privacy) {
        YLog.i(TAG, " setPrivacy call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                // The activity passed on is the one last stored on the builder, through init or
                // the core helper's onSplashCreate, not one supplied by the caller.
                value.setPrivacy(privacy, Yodo1Builder.getInstance().getActivity());
            }
        }
    }

    public void login(User user) {
        YLog.i(TAG, "login call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.login(user);
            }
        }
    }

    public void onValidateInAppPurchase(String orderID,String inappid, String inappprice, String currencyCode,
                                         String transactionId, HashMap<String, String> extra) {
        YLog.i(TAG, "onValidateInAppPurchase call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                // All seven purchase fields are passed through unchanged, together with the
                // builder's stored activity, to every non-null adapter.
                value.onValidateInAppPurchase(Yodo1Builder.getInstance().getActivity(), orderID, inappid, inappprice,
                        currencyCode, transactionId, extra);
            }
        }
    }

    public void onEvent(String inappprice, Map<String, Object> extra) {
        YLog.i(TAG, "event call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                // Adapters require a HashMap. A null or a HashMap is passed through as the same
                // reference, so adapters see the caller's own map. Any other Map is copied once
                // per adapter, so a two-entry TreeMap becomes a fresh two-entry HashMap for each
                // adapter.
                value.onEvent(Yodo1Builder.getInstance().getActivity(), inappprice,
                        (extra == null || extra instanceof HashMap) ? (HashMap<String, Object>) extra : new HashMap<String, Object>(extra));
            }
        }
    }

    public void logout() {
        YLog.i(TAG, "logout call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.logout();
            }
        }
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onSplashNewIntent(activity, intent);
            }
        }
    }

    public void onEventAppsflyer(String inappprice, Map<String, Object> extraData) {
        YLog.i(TAG, "onEventAppsflyer call ...");
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Sent to a single adapter, the one keyed by the Appsflyer DMP type name. The extra map is
        // converted the same way as in onEvent.
        AdapterAnalyzeBase analyzeBase = adapterBases.get(Yodo1AnalyticsBuilder.DMPType.Appsflyer.name());
        if (analyzeBase != null) {
            analyzeBase.onEventAppsflyer(Yodo1Builder.getInstance().getActivity(), inappprice,
                    (extraData == null || extraData instanceof HashMap) ? (HashMap<String, Object>) extraData : new HashMap<String, Object>(extraData));
        }
    }

    public void onActivityCreate(Activity activity) {
        // init runs before the adapters are notified. Showing the dialog does not stop the loop
        // below, so adapters still receive onActivityCreate when the check fails.
        init(activity);
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityCreate(activity);
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityDestroy(activity);
            }
        }
    }

    public void onActivityPause(Activity activity) {
        // Only pause is logged at verbose level, and the log uses the activity's simple class
        // name.
        YLog.v(TAG, "onActivityPaused " + activity.getClass().getSimpleName());
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityPause(activity);
            }
        }
    }

    public void onActivityRestart(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityRestart(activity);
            }
        }
    }

    public void onActivityResume(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityResume(activity);
            }
        }
    }

    public void onActivityStart(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityStart(activity);
            }
        }
    }

    public void onActivityStop(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onActivityStop(activity);
            }
        }
    }

    /**
     * Splash create and restart reach the adapters through the core helper. Splash new intent
     * reaches them through onSplashNewIntent above.
     */
    public void onSplashOnCreate(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onSplashOnCreate(activity);
            }
        }
    }

    public void onSplashRestart(Activity activity) {
        Map<String, AdapterAnalyzeBase> adapterBases = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> it = adapterBases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdapterAnalyzeBase> entry = it.next();
            AdapterAnalyzeBase value = entry.getValue();
            if (value != null) {
                value.onSplashRestart(activity);
            }
        }
    }
}
