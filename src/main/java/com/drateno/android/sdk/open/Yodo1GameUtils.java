/*
 * Provides static helpers that answer game queries about channel, device, configuration, links and
 * version, and that open web pages or the store review page. Most methods take the current
 * Activity from the Yodo1Builder singleton and hand it to the SDK kit utilities.
 * getConfigParameter searches three sources in a fixed order. saveToNativeRuntime and
 * getNativeRuntime share the YCacheUtils cache as a string key-value store. setLocalLanguage saves
 * and applies a language only when it differs from the current locale.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.PaymentHelper;
import com.drateno.android.sdk.kit.JsonUtils;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YCacheUtils;
import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.utils.LocaleUtils;
import com.drateno.android.sdk.utils.PolicyUrlUtils;
import com.drateno.android.sdk.view.Yodo1WebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏可调用的工具接口：渠道、设备、配置信息、网页与应用商店跳转、缓存和语言设置
 */
public class Yodo1GameUtils {

    private static final String TAG = "[Yodo1GameUtils]";

    /**
     * 判断是否为中国版本（渠道不是GooglePlay即视为中国版本）
     */
    public static boolean IsChineseMainland() {
        // The Activity is looked up on every call; the channel code is read through it.
        Activity activity = Yodo1Builder.getInstance().getActivity();
        YLog.d(TAG, "call Yodo1GameUtils IsChineseMainland,Android不提供确切的判断结果");
        // Only "GooglePlay" in any letter case gives false; any other channel code, including
        // null, gives true.
        return !"GooglePlay".equalsIgnoreCase(YSdkUtils.getChannelCode(activity));
    }

    /**
     * 获取渠道码
     */
    public static String getChannelCode() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return YSdkUtils.getChannelCode(activity);
    }

    /**
     * 获取配置参数，先查基础配置，再查metadata，再查在线参数，都没有时返回"null"
     *
     * @param key
     */
    public static String getConfigParameter(String key) {
        YLog.d(TAG, "call getConfigParameter key:" + key);
        // The first source checked is the basic configuration; a later source is queried only when
        // the earlier result is null or empty.
        String result = YPropertiesUtils.getInstance().getBasicConfigValue(key);

        if (TextUtils.isEmpty(result)) {
            Activity activity = Yodo1Builder.getInstance().getActivity();
            // The manifest metadata is the second source, read through the current Activity.
            result = YAppUtils.getMetedataStr(activity, key);
        }

        if (TextUtils.isEmpty(result)) {
            // The empty default lets the emptiness check below catch a missing online value.
            result = Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
        }

        // When no source has the key, the literal text "null" is returned instead of a null
        // reference. For example, an empty basic value and a metadata value "abc" give "abc", and
        // the online config is never queried.
        if (TextUtils.isEmpty(result)) {
            result = "null";
        }

        return result;
    }

    /**
     * 获取玩家地区代码
     *
     * @return
     */
    public static String getCountryCode() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        String countryCode = YDeviceUtils.getCountryCode(activity);
        YLog.d(TAG, "call Yodo1GameUtils getCountryCode: " + countryCode);
        return countryCode;
    }

    /**
     * 获取设备ID
     *
     * @param pActivity Context
     * @return
     */
    public static String getDeviceId(Context pActivity) {
        YLog.d(TAG, "call Yodo1GameUtils getDeviceId ...");
        return YDeviceUtils.getDeviceId(pActivity);
    }

    /**
     * 从运行时缓存中获取值
     *
     * @param s
     */
    public static String getNativeRuntime(String s) {
        YLog.d(TAG, "call Yodo1GameUtils getNativeRuntime: " + s);
        // Reads from the same cache that saveToNativeRuntime writes to.
        return YCacheUtils.getInstance().getAsString(s);
    }

    /**
     * 获取隐私协议政策地址
     *
     * @return String
     */
    public static String getPolicyLink() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return PolicyUrlUtils.getPrivacyPolicyUrl(activity);
    }

    public static String getPublishChannelCode() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return YSdkUtils.getPublishCode(activity);
    }

    /**
     * 获取用户服务条款地址
     *
     * @return String
     */
    public static String getTermsLink() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return PolicyUrlUtils.getTermsOfServiceUrl(activity);
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getUserId() {
        YLog.d(TAG, "call Yodo1GameUtils getUserId ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // The user id comes from PaymentHelper and depends on the current Activity.
        return PaymentHelper.getInstance().getUserId(activity);
    }

    /**
     * 获得当前游戏的的版本名字
     */
    public static String getVersionName() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return YAppUtils.getVersionName(activity);
    }

    /**
     * 打开应用商店评价页面
     */
    public static void openReviewPage() {
        YLog.d(TAG, "call Yodo1GameUtils openReviewPage ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // With no current Activity the call returns silently, and nothing is opened.
        if (activity == null) {
            return;
        }
        try {
            String packageName = YAppUtils.getPackageName(activity);
            // Builds a market URI for this app's own package; if no app handles it, startActivity
            // throws, and the catch only logs the exception.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag is added to the intent before it is started.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            YLog.d("openReviewPage", e);
        }
    }

    /**
     * 使用系统浏览器打开链接
     *
     * @param url
     */
    public static void openWebPage(String url) {
        YLog.d(TAG, "call Yodo1GameUtils openWebPage ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // A null or empty url is ignored without a log entry.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                YLog.d(TAG, e);
            }
        }
    }

    /**
     * 在SDK网页界面中打开网页
     *
     * @param url  网页地址
     * @param maps 附加到页面的参数JSON；无法解析且为"1"时改用系统浏览器打开
     */
    public static void openWebPage(String url, String maps) {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        YLog.d(TAG, "call Yodo1GameUtils openWebPage: " + url + " maps:" + maps);
        if (activity == null) {
            return;
        }
        // Opens the SDK's own web Activity, passing the URL as the "url" extra.
        Intent intent = new Intent(activity, Yodo1WebActivity.class);
        intent.putExtra("url", url);
        Map<String, String> mapsCallBack = new HashMap<String, String>();
        try {
            // Each value in the JSON is turned into text with toString and later added as a string
            // extra; for example {"a":1} adds extra a="1".
            JSONObject jsonObject = JsonUtils.toJSONObject(maps);
            Iterator<?> it = jsonObject.keys();
            JSONObject jsObject = jsonObject;
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsObject.get(key).toString();
                mapsCallBack.put(key, value);
            }
        } catch (Exception e) {
            YLog.d(TAG,e);
            // The system browser is used only when parsing throws and maps is exactly "1". On any
            // other failure, the web Activity still opens with whatever entries were read before
            // the error.
            if ("1".equals(maps)) {
                openWebPage(url);
                return;
            }
        }

        // The extras are copied only after parsing, so a key from maps that is also "url" replaces
        // the URL set above.
        for (String key : mapsCallBack.keySet()) {
            intent.putExtra(key, mapsCallBack.get(key));
        }
        activity.startActivity(intent);
    }

    /**
     * 存入运行时缓存，注意：此处只能存入String value
     *
     * @param key
     * @param value
     */
    public static void saveToNativeRuntime(String key, String value) {
        YLog.d(TAG, "call Yodo1GameUtils saveToNativeRuntime," + "key:" + key + " value:" + value);
        // Stores only strings; getNativeRuntime reads the value back with the same key.
        YCacheUtils.getInstance().put(key, value);
    }

    /**
     * 保存语言
     *
     * @param context
     * @param sLanugage
     */
    public static void setLocalLanguage(Context context, String sLanugage) {
        YLog.d(TAG, "call Yodo1Game saveSelectLanguage ... : " + sLanugage);

        // When the requested language matches the current locale, nothing is saved or applied.
        if (LocaleUtils.isLocaleChanged(context, sLanugage)) {
            // The language is saved before it is applied, under the fixed key
            // "Yodo1LocalLanguage".
            YSharedPreferences.put(context, "Yodo1LocalLanguage", sLanugage);
            LocaleUtils.setLocale(context, sLanugage);
        }
    }
}
