/*
 * Stand-in for Google Play services' InstanceIDListenerService (com.google.android.gms:play-services-iid): the
 * service told when the instance's tokens must be refreshed.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
