/*
 * Stand-in for the NGA ad SDK's splash request (cn.alletia.nga.properties, UC's ad service): the splash is laid into the given container.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    private final ViewGroup container;

    public NGAWelcomeProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId);
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
