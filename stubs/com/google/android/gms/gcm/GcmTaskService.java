/*
 * Stand-in for Google Play services' GcmTaskService (com.google.android.gms:play-services-gcm): the service a
 * scheduled task runs on (GcmNetworkManager's stand-in calls runTask on a worker thread).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    int runTask(Context context, TaskParams params) {
        attachBaseContext(context);
        return onRunTask(params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
