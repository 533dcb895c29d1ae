/*
 * Restarts push registration from scratch whenever the instance ID service reports a token
 * refresh.
 */
package com.eldatec.libs.notifications;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        GcmController.getInstance(this).requestRegistrationRenewal();
    }
}
