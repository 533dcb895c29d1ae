/*
 * Activity and application lifecycle hooks that share adapters receive; the base adapter
 * implements every hook as empty, so subclasses override only the events they need.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface ShareLifecycle {
    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityRestart(Activity activity);

    /**
     * Carries the request code, result code and Intent of an activity result along with the
     * activity it was delivered to.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Activity activity, Intent data);
}
