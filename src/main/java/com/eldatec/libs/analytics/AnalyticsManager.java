/*
 * Constructing an instance calls AnalyticsInfoRetriever.onSessionStarted, so each extra instance
 * shifts the stored access dates once more. Events go only to the log and to an in-memory list
 * guarded by the instance lock.
 */
package com.eldatec.libs.analytics;

import android.content.Context;

import com.eldatec.libs.core.DeviceInfoRetriever;
import com.eldatec.libs.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's analytics: records and logs the events it is sent. Created once per session, which
 * it marks as the last access.
 */
public class AnalyticsManager {

    private final Context context;
    private final List<String> sentEvents = new ArrayList<>();

    public AnalyticsManager(Context context) {
        // Keeping the application context avoids holding an Activity. Both the session marking and
        // getInfo use this context.
        this.context = context.getApplicationContext();
        AnalyticsInfoRetriever.onSessionStarted(this.context);
    }

    public void sendEvent(String name) {
        sendEvent(name, null);
    }

    public synchronized void sendEvent(String name, Map<String, String> params) {
        // The params are copied, so later changes by the caller don't alter what was logged and
        // stored. A null map becomes empty; for example, sendEvent("start") is stored as "start
        // {}".
        Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        Logger.log(this, "Event: %s %s", name, copy);
        sentEvents.add(name + " " + copy);
    }

    /** The events sent so far, each as "name {params}". */
    public synchronized List<String> getSentEvents() {
        // The list is copied under the lock and wrapped read-only, so callers can iterate it while
        // other threads keep adding events.
        return Collections.unmodifiableList(new ArrayList<>(sentEvents));
    }

    public String getInfo(AnalyticsInfo info) {
        switch (info) {
            case VERSION:
                return DeviceInfoRetriever.getAppVersionName(context);
            case BUILD_NUMBER:
                return String.valueOf(DeviceInfoRetriever.getAppVersionCode(context));
            case LANGUAGE_CODE:
                return DeviceInfoRetriever.getLanguageCode();
            case REGION_CODE:
                return DeviceInfoRetriever.getRegionCode();
            case DEVICE_MODEL:
                return DeviceInfoRetriever.getDeviceModel();
            case SYSTEM_VERSION:
                return DeviceInfoRetriever.getSystemVersion();
            // This branch is reached only by a constant added to AnalyticsInfo without a matching
            // case here.
            default:
                return null;
        }
    }
}
