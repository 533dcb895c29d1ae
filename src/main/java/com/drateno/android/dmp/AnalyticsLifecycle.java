/*
 * Declares the lifecycle callbacks an analytics adapter receives: one for application creation,
 * three for a splash screen's new intent, create and restart, and nine for ordinary activity
 * events, including result delivery. AdapterAnalyzeBase implements it without defining any of
 * them, so each concrete adapter must supply all thirteen.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface AnalyticsLifecycle {

	void onApplicationCreate(Application application);

	void onSplashNewIntent(Activity activity, Intent intent);

	void onSplashOnCreate(Activity activity);

	void onSplashRestart(Activity activity);

	void onActivityCreate(Activity activity);

	void onActivityDestroy(Activity activity);

	void onActivityNewIntent(Activity activity, Intent intent);

	void onActivityPause(Activity activity);

	void onActivityResume(Activity activity);

	void onActivityResult(Activity activity, int i, int j, Intent intent);

	void onActivityRestart(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

}
