/*
 * Lifecycle hooks an ad platform receives from the host: application creation, plus activity
 * create, pause, resume and destroy.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * 广告平台生命周期事件监听
 *
 */
public interface AdLifecycle {

    void onCreate(Activity activity);

    void onCreateApplication(Application application);

    void onPause(Activity paramActivity);

    void onResume(Activity paramActivity);

    void onDestroy(Activity paramActivity);
}
