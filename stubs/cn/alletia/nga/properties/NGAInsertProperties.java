/*
 * Stand-in for the NGA ad SDK's interstitial request (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId);
    }
}
