/*
 * Declares what each interstitial channel must provide on top of the shared adapter base: a loaded
 * check, a show call with event callbacks, and a reload call with a result callback.
 */
package com.drateno.advert.interstitial;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;

public abstract class AdInterstitialAdapterBase extends AdapterAdvertBase {

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1InterstitialCallback interstitialCallback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1InterstitialReloadCallback callback);
}
