/*
 * Application subclass that applies the locale through LocaleUtils and forwards each application
 * lifecycle event to the bridge's gamesdk object, logging each call. Every override calls super
 * first, except attachBaseContext, where the locale work comes before super.
 */
package com.drateno.android.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.drateno.android.sdk.base.Yodo1BaseApplication;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.utils.LocaleUtils;
import com.drateno.bridge.api.Yodo1BridgeUtils;

public class Yodo1Application extends Yodo1BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // Uses the passed base rather than this, because the application's own base context is
        // only set by super.attachBaseContext on the next line.
        LocaleUtils.initLocale(base);
        super.attachBaseContext(base);
        YLog.d("Yodo1Application", "The attachBaseContextApplication life cycle method is called...");
        Yodo1BridgeUtils.gamesdk().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YLog.d("Yodo1Application", "The onConfigurationChanged life cycle method is called...");
        // The locale is applied again after each configuration change and in onCreate, each time
        // before the bridge is notified.
        LocaleUtils.initLocale(this);
        Yodo1BridgeUtils.gamesdk().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.d("Yodo1Application", "The onCreateApplication life cycle method is called...");
        LocaleUtils.initLocale(this);
        Yodo1BridgeUtils.gamesdk().onApplicationOnCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        YLog.d("Yodo1Application", "The onLowMemory life cycle method is called...");
        Yodo1BridgeUtils.gamesdk().onApplicationOnLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        YLog.d("Yodo1Application", "The onTrimMemory life cycle method is called...");
        // The trim level is passed to the bridge unchanged.
        Yodo1BridgeUtils.gamesdk().onApplicationOnTrimMemory(this, level);
    }
}
