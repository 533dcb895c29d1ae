/*
 * Stand-in for the NGA ad SDK's rewarded video request (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String positionId) {
        super(activity, appId, positionId);
    }
}
