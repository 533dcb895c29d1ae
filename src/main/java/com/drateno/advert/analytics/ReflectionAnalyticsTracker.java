/*
 * Sends a named analytics event through an analytics class found by reflection. trackAnalyticsCore
 * first merges extra fields from online config into the caller's JSON, then flattens it into a map
 * of strings, then calls onCustomEvent on a new instance. A missing class or a failing call is
 * only logged.
 */
package com.drateno.advert.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionAnalyticsTracker {

    /**
     * getString turns non-string values such as numbers or nested objects into their text. A key
     * whose value can't be read is kept with a null value.
     */
    private static Map<String, Object> toStringMap(JSONObject obj){
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()){
            String k = keys.next();
            String v = null;
            try {
                v = obj.getString(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k, v);
        }
        return map;
    }

    /**
     * Each entry is an object with "key" and "value". Entries without a non-empty key are skipped.
     * A missing value makes put(key, null), which org.json treats as removing that key. A later
     * entry overrides an earlier one or a caller field of the same name.
     */
    private static void appendReportFields(Context context, JSONObject jsonObject){
        JSONArray reportFields = Yodo1OnlineConfig.getInstance().getReportFields(context);
        if(reportFields == null){
            //do nothing
            ;
        } else{
            for (int i = 0; i < reportFields.length(); i++) {
                // A malformed entry is skipped, and the rest are still applied.
                try {
                    JSONObject entry = reportFields.getJSONObject(i);
                    String key = null;
                    if(entry.has("key")){
                        key = entry.getString("key");
                    }
                    String value = null;
                    if(entry.has("value")){
                        value = entry.getString("value");
                    }
                    if(!TextUtils.isEmpty(key)){
                        jsonObject.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void trackAnalyticsCore(String event, JSONObject jsonObject){
        YLog.d("[ReflectionMethodManager]", "trackAnalyticsCore...");
        // An empty event name or a null payload is dropped without reporting.
        if(TextUtils.isEmpty(event) || jsonObject == null){
            //do nothing
            ;
        }else{
            Context context = Yodo1Builder.getInstance().getActivity();
            // This changes the caller's JSONObject in place, so the added fields stay in it after
            // the call.
            appendReportFields(context, jsonObject);

            Map<String, Object> map = toStringMap(jsonObject);
            YLog.d("[ReflectionMethodManager]", map.toString());
            try{
                Class<?> yodo1CommonManager = Class.forName("com.drateno.android.sdk.open.Yodo1Analytics");
                Method method = yodo1CommonManager.getMethod("onCustomEvent", String.class, Map.class);
                Object obj = yodo1CommonManager.newInstance();
                method.invoke(obj, event, map);

            }catch (Exception e){
                YLog.d("[ReflectionMethodManager]", e);
            }
        }
    }
}
