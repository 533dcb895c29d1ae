/*
 * Reports an ad result to an Appsflyer analytics plugin through reflection, so this code runs
 * whether or not that plugin is bundled. The advert code and result travel to it in a map.
 */
package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Appsflyer数据统计
 */
public class AppsflyerUtils {
    public static final String AF_INTERSTITIAL_EVENT_NAME = "APPSFLYER_INTERSTITIAL";
    public static final String AF_VIDEO_EVENT_NAME = "APPSFLYER_VIDEO";

    public static void AF_Event(Context mContext, String eventID, String advertCode, String result){
        YLog.d("Yodo1AnalyticsForAppsflyer  AF_Event");
        HashMap<String,Object> afParams = new HashMap<>();
        afParams.put("AdvertCode",advertCode);
        afParams.put("Result",result);
        try {
            Class<?> afClass = Class.forName("com.drateno.plugin.dmp.appsflyer.Yodo1AnalyticsForAppsflyer");
            Method m = afClass.getMethod("appflyerEvent", Context.class,String.class,HashMap.class);
            // A new plugin instance is made on every call. Any failure here, including one thrown
            // inside the invoked method, lands in the catch below and is only logged.
            m.invoke(afClass.newInstance(), mContext, eventID,afParams);
        }catch (Exception e) {
            YLog.d("Drateno 没有引入Appsflyer统计");
        }
    }
}
