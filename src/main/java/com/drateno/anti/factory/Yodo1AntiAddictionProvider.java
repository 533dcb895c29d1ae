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
        Application application = (Application) getContext();
        if (activityObserver != null) {
            application.unregisterActivityLifecycleCallbacks(activityObserver);
        }
        // Register the activity lifecycle callback to the application.
        activityObserver = new AntiActivityObserver();
        application.registerActivityLifecycleCallbacks(activityObserver);
        return true;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

}
