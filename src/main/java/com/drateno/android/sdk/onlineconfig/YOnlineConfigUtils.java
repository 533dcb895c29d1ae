/*
 * Reads values from the online configuration held by Yodo1OnlineConfig. getConfigData uses the
 * runtime type of the default value to choose which JSONObject accessor to call, so the default
 * acts as a type hint as well as a fallback. The default is returned when the key is absent, when
 * no config JSON is available, or when a JSONException is caught. The overload without a Context
 * uses the application from Yodo1Builder. getYodo1OnlineConfigParams goes through getConfigParam
 * instead, trying a per-country key before the plain one.
 */
package com.drateno.android.sdk.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YOnlineConfigUtils {

    public static <T> T getConfigData(Context context, String key, T defaultValue){
        YLog.d("[YOnlineConfigUtils]", "getConfigData,key:" + key + " default:"+defaultValue);
        try {
            JSONObject configJson = Yodo1OnlineConfig.getInstance().getOnlineConfigJson(context);
            if (configJson != null) {
                Object value;
                // A key that is present but holds JSON null still takes the typed branches below,
                // so it yields that accessor's fallback, not the default.
                if (!configJson.has(key)) {
                    value = defaultValue;
                } else if (defaultValue instanceof Boolean) {
                    // The opt accessors coerce where they can and fall back otherwise, e.g. optInt
                    // gives 5 for the string "5" and 0 for "abc".
                    value = configJson.optBoolean(key);
                } else if (defaultValue instanceof String) {
                    value = configJson.optString(key);
                } else if (defaultValue instanceof Integer) {
                    value = configJson.optInt(key);
                } else if (defaultValue instanceof Double) {
                    value = configJson.optDouble(key);
                } else if (defaultValue instanceof Long) {
                    value = configJson.optLong(key);
                } else if (defaultValue instanceof JSONArray) {
                    value = configJson.optJSONArray(key);
                } else if (defaultValue instanceof JSONObject) {
                    value = configJson.optJSONObject(key);
                } else {
                    // A null default fails every instanceof test and lands here, returning the
                    // stored object whatever its type.
                    value = configJson.opt(key);
                }
                YLog.d("[YOnlineConfigUtils]", "getConfigData,key:" + key + " default:" + value);
                // The cast is unchecked under erasure, so a type mismatch surfaces as a
                // ClassCastException at the caller's assignment.
                return (T) value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YLog.d("[YOnlineConfigUtils]", "getConfigData,key:" + key + " default:" + defaultValue);
        return defaultValue;
    }

    public static <T> T getConfigData(String key, T defaultValue){
        return getConfigData(Yodo1Builder.getInstance().getApplication(), key, defaultValue);
    }

  // Prefers the country-specific value ("<key>_<country>"), falling back to the plain key.
  public static String getYodo1OnlineConfigParams(String key) {
    YLog.d("[YOnlineConfigUtils]", "getYodo1OnlineConfigParams,key:" + key);
    // With key "ads" and a default locale country of "US", this looks up "ads_US".
    String localizedKey = key + "_" + Locale.getDefault().getCountry();
    String value = Yodo1OnlineConfig.getInstance().getConfigParam(localizedKey, "");
    String result = value;
    // The literal string "null" counts as unset, just like an empty value.
    if (TextUtils.isEmpty(value) || "null".equals(value)) {
      result = Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
    }
    return result;
  }
}
