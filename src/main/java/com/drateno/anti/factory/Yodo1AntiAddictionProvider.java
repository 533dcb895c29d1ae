/*
 * Gives the observer an early, automatic registration point: Android creates a declared content
 * provider at process start, before Application.onCreate. onCreate registers one
 * AntiActivityObserver on the Application. The data methods are inert: delete and update report
 * zero rows, and getType, insert and query return null.
 */
package com.drateno.anti.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drateno.android.sdk.kit.YLog;

public class Yodo1AntiAddictionProvider extends ContentProvider {
    public AntiActivityObserver activityObserver;

    @Override
    public boolean onCreate() {
        YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionProvider]", "onCreate");
        // The cast throws ClassCastException if the provider's context is not the Application
        // instance.
        Application application = (Application) getContext();
        // Unregistering any earlier observer first means a repeated onCreate leaves one observer
        // registered, not two that would each fire every hook.
        if (activityObserver != null) {
            application.unregisterActivityLifecycleCallbacks(activityObserver);
        }
        // Register the activity lifecycle callback to the application.
        activityObserver = new AntiActivityObserver();
        application.registerActivityLifecycleCallbacks(activityObserver);
        // Returning true tells Android the provider loaded successfully.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
