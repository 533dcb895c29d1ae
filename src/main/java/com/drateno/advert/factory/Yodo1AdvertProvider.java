/*
 * Uses a content provider's onCreate, which runs during application start before any activity, as
 * the SDK entry point. It registers the lifecycle observer, creates the advert adapters, then
 * notifies AdvertHelper that the application was created. The query, insert, update, delete and
 * getType methods return null or 0 and serve no data.
 */
package com.drateno.advert.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.android.sdk.kit.YLog;

public class Yodo1AdvertProvider extends ContentProvider {
    private ActivityObserver activityObserver;

    /**
     * Unregisters any earlier observer first, so a repeated call leaves exactly one registered.
     */
    private void registerActivityObserver(Application application){
        if (activityObserver != null) {
            application.unregisterActivityLifecycleCallbacks(activityObserver);
        }
        activityObserver = new ActivityObserver();
        application.registerActivityLifecycleCallbacks(activityObserver);
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        return 0;
    }

    @Override
    public String getType(Uri arg0) {
        return null;
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        return null;
    }

    @Override
    public boolean onCreate() {
        YLog.d("[Yodo1AdvertProvider]","onCreateApplication onCreate");
        //最先触发的生命周期函数，此时Activity尚未创建
        YLog.d("[Yodo1AdvertProvider]","onCreateApplication initAdvertAdapters");
        // The context is cast to Application; registering here puts the observer in place before
        // the main activity's onCreate fires.
        registerActivityObserver((Application)getContext());
        // Adapters are created before AdvertHelper is notified, so the helper can find them in the
        // factory map.
        AdapterFactory.getInstance().initAdapters(getContext());
        AdvertHelper.getInstance().onCreateApplication(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri arg0, String[] arg1, String arg2,
                        String[] arg3, String arg4) {
        return null;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2,
                      String[] arg3) {
        return 0;
    }

}
