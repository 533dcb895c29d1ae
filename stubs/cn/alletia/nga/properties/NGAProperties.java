/*
 * Stand-in for the NGA ad SDK's ad request properties (cn.alletia.nga.properties, UC's ad service): the activity, app id, position id and listener of one request.
 */
package cn.alletia.nga.properties;

import android.app.Activity;

public abstract class NGAProperties {
    private final Activity activity;
    private final String appId;
    private final String positionId;
    private NGAdListener listener;

    protected NGAProperties(Activity activity, String appId, String positionId) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }
}
