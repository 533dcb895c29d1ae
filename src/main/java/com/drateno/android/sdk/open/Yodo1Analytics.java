/*
 * Exposes the analytics calls for login, logout, custom events and purchase validation as static
 * methods that forward to the shared Yodo1AnalyticsHelper. It also holds one YPrivacy object for
 * the whole process. The privacy getters read that object directly, and each setter changes it and
 * then pushes the whole object to the helper. Event parameter maps are copied into new maps whose
 * values are all strings before they are handed on. Every helper call is wrapped in a catch that
 * prints the stack trace, except the two-argument onCustomEvent.
 */
package com.drateno.android.sdk.open;

import android.content.Context;

import com.drateno.android.sdk.helper.Yodo1AnalyticsHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPrivacy;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据分析相关接口：提交登录、登出、自定义事件、购买验证，以及隐私相关设置
 */
public class Yodo1Analytics {

    private static final String TAG = "[Yodo1Analytics]";

    /**
     * Fetched once when the class loads, so every call in this class goes to the same helper
     * instance.
     */
    private static Yodo1AnalyticsHelper helper = Yodo1AnalyticsHelper.getInstance();

    /**
     * The only privacy state kept here; the three getters read it and the three setters change it
     * before pushing it to the helper.
     */
    private static YPrivacy privacy = new YPrivacy();

    public static YPrivacy getPrivacy() {
        return privacy;
    }

    /**
     * 获取用户是否为年龄受限用户
     *
     * @return no ：false  ， yes ：true
     */
    public static boolean isAgeRestrictedUser() {
        YLog.d(TAG, "The isAgeRestrictedUser method is called...");
        // Answers from the local YPrivacy object without asking the helper, so it reflects what
        // the setters in this class last stored.
        return getPrivacy().isAgeRestrictedUser();
    }

    /**
     * 获取用户是否开启了不准共享和出售其个人信息开关
     *
     * @return donot  : true  ，normal ：false
     */
    public static boolean isDoNotSell() {
        YLog.d(TAG, "The isDoNotSell method is called...");
        return getPrivacy().isDoNotSell();
    }

    /**
     * 获取用户是否已同意使用用户数据
     *
     * @return 已同意 ：true  ，未同意 ：false
     */
    public static boolean isHasUserConsent() {
        YLog.d(TAG, "The isHasUserConsent method is called...");
        return getPrivacy().isHasUserConsent();
    }

    /**
     * 调用账号登录的接口，提交用户登录的账号
     *
     * @param account 用户账号信息
     */
    public static void login(User account) {
        YLog.d(TAG, "The login method is called ...");
        try {
            // Any exception from the helper is printed and swallowed, so the caller gets no sign
            // that login failed.
            helper.login(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出账号登录的状态
     */
    public static void logout() {
        YLog.d(TAG, "The logout method is called ...");
        try {
            helper.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件统计接口
     *
     * @param context   ：上下文引用
     * @param eventName ：事件名称
     */
    public static void onCustomEvent(Context context, String eventName) {
        YLog.d(TAG, "The onCustomEvent method is called ... eventName: " + eventName);
        // Unlike the other methods here, this call has no try block, so an exception from onTrack
        // reaches the caller.
        helper.onTrack(context, eventName);
    }

    /**
     * 自定义事件统计接口，参数值会转换为字符串后上报
     *
     * @param eventId
     * @param map
     */
    public static void onCustomEvent(String eventId, Map<String, Object> map) {
        YLog.d(TAG, "The onCustomEvent method is called ...");
        // A null map and an empty map are treated the same: the helper receives null, never an
        // empty map.
        if (map == null || map.isEmpty()) {
            try {
                helper.onEvent(eventId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // The map is wrapped in a JSONObject so that getString can turn each value into
                // text; for example {"level": 3} becomes {"level": "3"} in params.
                JSONObject jsonObject = new JSONObject(map);
                Iterator<?> it = jsonObject.keys();
                JSONObject jsObject = jsonObject;
                while (it.hasNext()) {
                    // JSONObject keys are strings, so this cast does not fail.
                    String key = (String) it.next();
                    String value = jsObject.getString(key);
                    params.put(key, value);
                }
                // Reached only if every value converted; if getString throws, the catch prints it
                // and no event is sent.
                helper.onEvent(eventId, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义事件, 上报到appsflyer
     *
     * @param eventId
     * @param map
     */
    public static void onCustomEventAppsflyer(String eventId, Map<String, Object> map) {
        YLog.d(TAG, "The onCustomEventAppsflyer method is called ...");
        if (map == null || map.isEmpty()) {
            try {
                // Same null-or-empty rule as onCustomEvent, but the event goes to the helper's
                // AppsFlyer path.
                helper.onEventAppsflyer(eventId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // Uses the same string conversion as onCustomEvent; any failure drops the event
                // after the stack trace is printed.
                JSONObject jsonObject = new JSONObject(map);
                Iterator<?> it = jsonObject.keys();
                JSONObject jsObject = jsonObject;
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = jsObject.getString(key);
                    params.put(key, value);
                }
                helper.onEventAppsflyer(eventId, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证应用内购买并上报
     *
     * @param base64EncodedPublicKey 公钥
     * @param signedData
     * @param signature
     * @param responseData
     * @param currency               货币类型
     */
    public static void onValidateInAppPurchase(String base64EncodedPublicKey, String signedData, String signature,
                                               String responseData, String currency) {
        // 开始验证道具
        YLog.d(TAG, "The onValidateInAppPurchase method is called ... publicKey: " + base64EncodedPublicKey
                + ", signature: " + signedData + ", purchaseData: " + signature + ", currency: " + currency);

        try {
            // The sixth argument is always null from this entry point, and exceptions are printed
            // rather than passed to the caller.
            helper.onValidateInAppPurchase(base64EncodedPublicKey, signedData, signature, responseData, currency, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知module是否用户年龄低于合法儿童的年龄
     *
     * @param bln true：用户属于儿童
     */
    public static void setAgeRestrictedUser(boolean bln) {
        // Changes the shared object first, so the setPrivacy call that follows sends the new flag
        // together with the other two current flags.
        getPrivacy().setAgeRestrictedUser(bln);
        // Passes the same YPrivacy instance that the getters read, so the helper and this class
        // see one set of flags.
        helper.setPrivacy(privacy);
    }

    /**
     * 通知module是否用户不想共享和出售他们的个人信息
     *
     * @param bln true：用户不同意共享和出售个人信息
     */
    public static void setDoNotSell(boolean bln) {
        YLog.d(TAG, "The setDoNotSell method is called..." + "doNotSell:" + bln);
        getPrivacy().setDoNotSell(bln);
        helper.setPrivacy(privacy);
    }

    /**
     * 通知SDK用户是否已同意对其使用用户数据
     *
     * @param bln true：用户已同意
     */
    public static void setHasUserConsent(boolean bln) {
        YLog.d(TAG, "The setHasUserConsent method is called..." + "setUserConsent:" + bln);
        getPrivacy().setHasUserConsent(bln);
        helper.setPrivacy(privacy);
    }
}
