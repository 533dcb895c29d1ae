package com.eldatec.libs.support;

import android.app.Activity;

/**
 * Customer support Api.
 */
public interface SupportProvider {
    /**
     * Shows the help center from the given location
     *
     * @param activity   Activity that will host the support provider
     * @param sourceTag from where it was called from
     */
    void showHelp(Activity activity, String sourceTag);

    /**
     * Callback called when the customer support configuration is ready.
     * @param config the current customer support configuration.
     */
    void onConfigReady(SupportConfig config);

    /**
     * Hook for when the support provider cached data needs to be cleared.
     */
    void clearCachedData();
}
