package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleGameSDK implements Yodo1SDKInterface {

    @Override
    public void initSDK(String gameId) {
    }

    @Override
    public void initWithConfig(String ydSdkConfig) {
    }

    @Override
    public void setDebug(boolean isDebug) {
    }

    @Override
    public boolean getUserConsent() {
        return false;
    }

    @Override
    public void setUserConsent(boolean enable) {
    }

    @Override
    public boolean getTagForUnderAgeOfConsent() {
        return false;
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean enable) {
    }

    @Override
    public boolean getDoNotSell() {
        return false;
    }

    @Override
    public void setDoNotSell(boolean enable) {
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void showUserConsent(String privacyUrl, String providerUrl) {
    }

    @Override
    public void initSDK(String gameId, String channelId) {
    }

    @Override
    public void share(String title, String content, String url) {
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context baseContext) {
    }

    @Override
    public void onApplicationOnCreate(Application app) {
    }

    @Override
    public void onApplicationOnTerminate(Application app) {
    }

    @Override
    public void onApplicationOnLowMemory(Application app) {
    }

    @Override
    public void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
    }

    @Override
    public void onApplicationOnTrimMemory(Application app, int level) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityBackPress(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onActivityRestart(Activity activity) {
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
