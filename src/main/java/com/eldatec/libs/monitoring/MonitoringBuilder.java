/*
 * Collects a context and debug flag and creates the manager; build returns any existing instance
 * instead, ignoring the new settings.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;

public class MonitoringBuilder {

    private Context mContext;
    private boolean mDebug;

    MonitoringBuilder(Context context) {
        mContext = context;
    }

    public MonitoringBuilder withDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public synchronized Monitoring build() {
        return Monitoring.sInstance == null ? new Monitoring(mContext, mDebug) : Monitoring.sInstance;
    }
}
