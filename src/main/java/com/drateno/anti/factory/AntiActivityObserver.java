/*
 * Follows the app's activity lifecycle and acts only for the one activity whose full class name
 * equals the helper's stored activityClassName. When that activity resumes, it turns the helper's
 * looper on. If the stored user has an id, has entered the game and is not online, it makes an
 * online call, and a failure there raises an EndGame event. Pause and stop turn the looper off.
 * Stop and destroy also save the cache, stamp startTime and clear initializing. Stop alone makes
 * an offline call, and only while the user is online. State is shared through the helper and
 * user-data singletons, and userData is always read under the manager's lock.
 */
package com.drateno.anti.factory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.helper.AntiAddictionHelper;
import com.drateno.anti.helper.CNAntiAddictionHelper;
import com.drateno.anti.manager.UserDataManager;

/**
 * Android invokes these callbacks for every activity in the app, so each hook except create and
 * start first filters with isMainActivity.
 */
public class AntiActivityObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        YLog.d(
                "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                "onActivityCreated  " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        YLog.d(
                "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                "onActivityStarted  " + activity.getClass().getSimpleName());
        // Unlike the other hooks, this one runs for any activity, so starting a secondary activity
        // also sets initializing back to true.
        AntiAddictionHelper.getInstance().initializing = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Does nothing until activityClassName is set, since isMainActivity returns false for a
        // null or empty name.
        if (isMainActivity(activity)) {
            YLog.d(
                    "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                    "onActivityResumed  " + activity.getClass().getSimpleName());
            AntiAddictionHelper.getInstance().setLooperActive(true);
            AntiAddictionHelper.getInstance().initializing = true;
            // Not yet enter the game, no requirement to process
            UserDataManager manager = UserDataManager.getInstance();
            // userData is read again under the manager's lock before each check, so every test
            // sees the field's current value; a null at any step ends the method.
            AntiUserData userData;
            synchronized (manager) {
                userData = manager.userData;
            }
            if (userData == null) return;
            manager = UserDataManager.getInstance();
            synchronized (manager) {
                userData = manager.userData;
            }
            // A user without an id has not logged in, so there is nothing to bring online.
            if (userData == null || TextUtils.isEmpty(userData.getYid())) return;
            manager = UserDataManager.getInstance();
            synchronized (manager) {
                userData = manager.userData;
            }
            if (userData == null || !userData.isEnterGameFlag()) return;
            // Already online, there is no need to handle it
            manager = UserDataManager.getInstance();
            synchronized (manager) {
                userData = manager.userData;
            }
            // Reaching the online call needs all four checks: data present, non-empty id,
            // enter-game flag set and not already online.
            if (userData == null || userData.isOnline()) return;
            // Process the auto-online
            CNAntiAddictionHelper.getInstance()
                    .onlineCall(
                            new AntiNetCallback() {
                                @Override
                                public void onResult(int code, String message) {
                                    YLog.i(
                                            "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                                            "onActivityResumed, auto-online. result = " + code);
                                    // Any code other than 200, including a network failure, turns
                                    // into an EndGame event sent through the helper's notifier
                                    // with code 102; a success only logs.
                                    if (code != 200) {
                                        AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
                                        Yodo1AntiAddictionEvent event = new Yodo1AntiAddictionEvent();
                                        event.setAction(Yodo1AntiAddictionEvent.EventAction.EndGame);
                                        event.setTitle("\u63d0\u793a");
                                        event.setContent("\u7f51\u901f\u4e0d\u7ed9\u529b\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u901a\u7545\u540e\u91cd\u8bd5");
                                        helper.notifier.notifyEvent(102, event);
                                    }
                                }
                            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isMainActivity(activity)) {
            YLog.d(
                    "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                    "onActivityPaused  " + activity.getClass().getSimpleName());
            // Pausing only stops the looper; the cache, timestamp and online state are left for
            // onActivityStopped.
            AntiAddictionHelper.getInstance().setLooperActive(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isMainActivity(activity)) {
            YLog.d(
                    "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                    "onActivityStopped " + activity.getClass().getSimpleName());
            // The looper stops before the cache is saved, so the saved state is not changed by a
            // further looper tick during the save.
            AntiAddictionHelper.getInstance().setLooperActive(false);
            AntiAddictionHelper.getInstance().saveCache();
            // Records when the app went to the background; onActivityDestroyed stamps it again if
            // destruction follows.
            AntiAddictionHelper.getInstance().startTime = System.currentTimeMillis();
            // Cleared here so that the next onActivityStarted or onActivityResumed marks the
            // helper as initializing again.
            AntiAddictionHelper.getInstance().initializing = false;
            UserDataManager manager = UserDataManager.getInstance();
            AntiUserData userData;
            synchronized (manager) {
                userData = manager.userData;
            }
            // Go offline only when currently online
            if (userData != null && userData.isOnline()) {
                CNAntiAddictionHelper.getInstance()
                        .offlineCall(
                                new AntiNetCallback() {
                                    @Override
                                    public void onResult(int code, String message) {
                                        YLog.i(
                                                "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                                                "onActivityDestroyed, auto-offline. result = "
                                                        + code);
                                    }
                                });
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isMainActivity(activity)) {
            YLog.d(
                    "[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]",
                    "onActivityDestroyed  " + activity.getClass().getSimpleName());
            // Repeats the save and timestamp from onActivityStopped but neither touches the looper
            // nor makes an offline call.
            AntiAddictionHelper.getInstance().saveCache();
            AntiAddictionHelper.getInstance().startTime = System.currentTimeMillis();
            AntiAddictionHelper.getInstance().initializing = false;
        }
    }

    /**
     * Compares the fully qualified name from getName, not the simple name, so only that exact
     * class matches and its subclasses do not. For example, a stored "com.example.MainActivity"
     * matches that class alone.
     */
    public final boolean isMainActivity(Activity activity) {
        if (activity == null) return false;
        String mainClassName = AntiAddictionHelper.activityClassName;
        if (TextUtils.isEmpty(mainClassName)) return false;
        YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionActivityObserver]", "mainActivityName : " + mainClassName);
        return activity.getClass().getName().equals(mainClassName);
    }
}
