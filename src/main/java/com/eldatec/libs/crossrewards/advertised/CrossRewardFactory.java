/*
 * Builds CrossReward objects for the advertised app from three values: the app id, the
 * advertiser's id and the advertiser's package. The four-argument constructor saves them to the
 * "cross_reward" preferences file. The one-argument constructor, used by the broadcast receivers,
 * reads them back, and gets null for all three if nothing was saved before. The values live in
 * static fields, so each constructor overwrites them for every factory in the process.
 */
package com.eldatec.libs.crossrewards.advertised;

import android.content.Context;
import android.content.SharedPreferences;

public class CrossRewardFactory {

    private static String KEY_APP_ID = "app_id_key";

    private static String KEY_ADVERTISER_ID = "advertiser_id_key";

    private static String KEY_ADVERTISER_BUNDLE = "advertiser_bundle_key";

    private static String appId;

    private static String advertiserAppId;

    private static String advertiserAppBundle;

    private Context context;

    public CrossRewardFactory(Context context) {
        this.context = context;
        restore();
    }

    public CrossRewardFactory(Context context, String appId, String advertiserAppId, String advertiserAppBundle) {
        this.context = context;
        CrossRewardFactory.appId = appId;
        CrossRewardFactory.advertiserAppId = advertiserAppId;
        CrossRewardFactory.advertiserAppBundle = advertiserAppBundle;
        persist();
    }

    public CrossReward create(ICrossRewardListener listener) {
        return new CrossReward(createInteractor(), listener);
    }

    /**
     * Package-private; the receivers in this package call it directly to get an interactor.
     */
    CrossRewardInteractor createInteractor() {
        return new CrossRewardInteractor(context, defaultPreferences(), appId, advertiserAppId, advertiserAppBundle);
    }

    private SharedPreferences defaultPreferences() {
        return context.getSharedPreferences("cross_reward", Context.MODE_PRIVATE);
    }

    /**
     * The static fields already hold the values for this process, so the queued write only matters
     * for later processes.
     */
    private void persist() {
        SharedPreferences.Editor editor = defaultPreferences().edit();
        editor.putString(KEY_APP_ID, appId);
        editor.putString(KEY_ADVERTISER_ID, advertiserAppId);
        editor.putString(KEY_ADVERTISER_BUNDLE, advertiserAppBundle);
        editor.apply();
    }

    private void restore() {
        appId = defaultPreferences().getString(KEY_APP_ID, null);
        advertiserAppId = defaultPreferences().getString(KEY_ADVERTISER_ID, null);
        advertiserAppBundle = defaultPreferences().getString(KEY_ADVERTISER_BUNDLE, null);
    }
}
