/*
 * Forwards the main activity's lifecycle to every advert adapter held by AdapterFactory, and only
 * logs callbacks from other activities. On creation it launches the splash activity when the
 * online splash switch is on, then calls onCreate on each adapter. On resume it initialises the
 * advert SDK whenever a game app key is set and then calls each adapter's onResume. Pause and
 * destroy call onPause and onDestroy. The adapter map is filled by the provider's onCreate, which
 * runs before any activity exists.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.helper.OnlineConfigUtils;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;

import java.util.Map;

public class ActivityObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Compares the activity's full class name with the main class name resolved by YSdkUtils; a
     * null activity counts as not main.
     */
    private boolean isMainActivity(Activity activity){
        if(activity == null){
            return false;
        }
        return activity.getClass().getName().equals(YSdkUtils.getMainClassName(activity));
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(!isMainActivity(activity)){
            YLog.d("[Yodo1AdvertActivityObserver]","onActivityCreated  " + activity.getClass().getSimpleName());
            return;
        }
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityCreated  " + activity.getClass().getSimpleName());
        // The splash switch is read from online configuration on each creation of the main
        // activity, so a changed value takes effect on the next creation.
        boolean splashAdSwitch = OnlineConfigUtils.isAdvertActive(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityCreated, SplashAd switch = " + splashAdSwitch);
        //开屏开关打开时启动开屏广告页面
        if(splashAdSwitch){
            // Started from the main activity, so the splash screen opens on top of it while the
            // adapters below still receive onCreate in this same call.
            Intent intent = new Intent(activity, Yodo1SplashAdActivity.class);
            activity.startActivity(intent);
        }
        // Null map values are skipped; the factory's map is a HashMap, so adapters are called in
        // no guaranteed order.
        Map<String, AdapterAdvertBase> adapters = AdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAdvertBase> entry : adapters.entrySet()) {
            if (entry.getValue() != null){
                entry.getValue().onCreate(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(!isMainActivity(activity)){
            YLog.d("[Yodo1AdvertActivityObserver]","onActivityResumed: " + activity.getClass().getSimpleName());
            return;
        }
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityResumed: " + activity.getClass().getSimpleName());
        //已设置gameAppKey时初始化SDK
        String gameAppKey = Yodo1Builder.getInstance().getGameAppkey();
        if (!TextUtils.isEmpty(gameAppKey)) {
            Yodo1Advert.initSDK(activity, gameAppKey);
        }
        // Runs after the init call above, so each adapter's onResume follows any SDK
        // initialisation for this resume.
        Map<String, AdapterAdvertBase> adapters = AdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAdvertBase> entry : adapters.entrySet()) {
            if (entry.getValue() != null){
                entry.getValue().onResume(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(!isMainActivity(activity)){
            YLog.d("[Yodo1AdvertActivityObserver]","onActivityPaused  " + activity.getClass().getSimpleName());
            return;
        }
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityPaused  " + activity.getClass().getSimpleName());
        Map<String, AdapterAdvertBase> adapters = AdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAdvertBase> entry : adapters.entrySet()) {
            if (entry.getValue() != null){
                entry.getValue().onPause(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stop is only logged; no adapter hook is called here, and non-main activities are not
        // logged at all.
        if(!isMainActivity(activity)){
            return;
        }
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityStopped  " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(!isMainActivity(activity)){
            YLog.d("[Yodo1AdvertActivityObserver]","onActivityDestroyed  " + activity.getClass().getSimpleName());
            return;
        }
        YLog.d("[Yodo1AdvertActivityObserver]","onActivityDestroyed  " + activity.getClass().getSimpleName());
        // Destroy is the last adapter call for this activity; the adapters remain in the factory
        // map afterwards.
        Map<String, AdapterAdvertBase> adapters = AdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAdvertBase> entry : adapters.entrySet()) {
            if (entry.getValue() != null){
                entry.getValue().onDestroy(activity);
            }
        }
    }
}
