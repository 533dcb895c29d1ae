/*
 * Gives channel adapters default hooks for splash-screen lifecycle events and a few common
 * queries. Every splash hook is empty, isMusicEnabled returns true and getChannelCode returns
 * null.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Intent;

import com.drateno.sdk.adapter.ILifecycle;

/**
 * 基础功能， 一些公共的函数
 */
@SuppressWarnings("unused")
public abstract class BasicAdapterBase implements ILifecycle {

    /**
     * Static, so a subclass can only hide it with its own static method, not override it; calls
     * through this class always get null.
     */
    public static String getChannelCode() {
        return null;
    }

    public boolean isMusicEnabled(Activity activity) {
        return true;
    }

    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSplashCreate(Activity activity) {

    }

    public void onSplashDestroy(Activity activity) {

    }

    public void onSplashNewIntent(Activity activity, Intent data) {

    }

    public void onSplashPause(Activity activity) {

    }

    public void onSplashRestart(Activity activity) {

    }

    public void onSplashResume(Activity activity) {

    }

    public void onSplashStart(Activity activity) {

    }

    public void onSplashStop(Activity activity) {

    }
}
