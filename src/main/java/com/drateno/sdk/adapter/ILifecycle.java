package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * (强接入)
 * SDK生命周期回调
 */
public interface ILifecycle {
    /**
     * Application生命周期回调 attach
     */
    void onApplicationAttach(Application application, Context base);

    /**
     * Application生命周期回调 create
     */
    void onApplicationCreate(Application application);

    /**
     * Application生命周期回调 config changed
     * 旋转地操作和手机设置语言的时候会回调
     *
     * @param application
     * @param config
     */
    void onApplicationConfigurationChanged(Application application, Configuration config);

    /**
     * Application生命周期回调 TrimMemory
     */
    void onApplicationTrimMemory(Application application, int level);

    /**
     * Application生命周期回调 LowMemory
     */
    void onApplicationLowMemory(Application application);

    /**
     * Activity生命周期回调 Create
     */
    void onActivityCreate(Activity activity);

    /**
     * Activity生命周期回调 Start
     */
    void onActivityStart(Activity activity);

    /**
     * Activity生命周期回调 Resume
     */
    void onActivityResume(Activity activity);

    /**
     * Activity生命周期回调 Pause
     */
    void onActivityPause(Activity activity);

    /**
     * Activity生命周期回调 Stop
     */
    void onActivityStop(Activity activity);

    /**
     * Activity生命周期回调 Destroy
     */
    void onActivityDestroy(Activity activity);

    /**
     * Activity生命周期回调 Restart
     */
    void onActivityRestart(Activity activity);

    /**
     * Activity生命周期回调 ActivityResult
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Activity生命周期回调 Back键
     */
    void onActivityBackPressed(Activity activity);

    /**
     * Activity生命周期回调 onActivityNewIntent
     */
    void onActivityNewIntent(Activity activity, Intent intent);
}
