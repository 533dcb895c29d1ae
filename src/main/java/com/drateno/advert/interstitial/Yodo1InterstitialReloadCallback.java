/*
 * Defines the single callback a reload reports through: 0 for failure, 1 for finish, plus a
 * description.
 */
package com.drateno.advert.interstitial;

public interface Yodo1InterstitialReloadCallback {
    final static int ADVERT_INTERSTITIAL_RELOAD_FAILED = 0;
    final static int ADVERT_INTERSTITIAL_RELOAD_FINISH = 1;

    void onResult(int status, String desc);
}
