/*
 * Declares one callback per Android Application and Activity lifecycle stage, each taking the
 * Application or Activity concerned plus the arguments the framework supplies at that stage.
 * Yodo1SDKInterface extends it, so every SDK implementation must provide all of these hooks, even
 * as empty bodies; the interface itself fixes no calling order.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ILifeCycle {
    public void onApplicationAttachBaseContext(Application app, Context baseContext);

    public void onApplicationOnCreate(Application app);

    public void onApplicationOnTerminate(Application app);

    public void onApplicationOnLowMemory(Application app);

    public void onApplicationConfigurationChanged(Application app, Configuration newConfig);

    /**
     * level carries the framework's trim-memory level as an int, unchanged.
     */
    public void onApplicationOnTrimMemory(Application app, int level);

    public void onActivityCreated(Activity activity, Bundle savedInstanceState);

    public void onActivityStarted(Activity activity);

    public void onActivityResumed(Activity activity);

    public void onActivityPaused(Activity activity);

    public void onActivityStopped(Activity activity);

    public void onActivitySaveInstanceState(Activity activity, Bundle outState);

    public void onActivityDestroyed(Activity activity);

    public void onActivityBackPress(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onActivityNewIntent(Activity activity, Intent intent);

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    public void onActivityRestart(Activity activity);

    /**
     * permissions and grantResults follow the framework convention of parallel arrays read at the
     * same index.
     */
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
