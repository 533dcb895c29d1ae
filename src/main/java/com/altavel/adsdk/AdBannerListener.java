/*
 * Callbacks a banner ad fires when it is shown, clicked, or fails.
 */
package com.altavel.adsdk;

public interface AdBannerListener {
	
	public void onAdShow(Object info);
	
	public void onAdClick();

	public void onAdError(String msg);
}
