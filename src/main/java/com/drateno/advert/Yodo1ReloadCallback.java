/*
 * Reports the outcome of loading an ad: success, or failure with a code, a platform subcode and a
 * message.
 */
package com.drateno.advert;

/**
 * 广告平台重载回调
 *
 */
public interface Yodo1ReloadCallback {
    void onReloadSuccess(String advertCode);

    void onReloadFailed(int code, int subcode, String message, String advertCode);
}
