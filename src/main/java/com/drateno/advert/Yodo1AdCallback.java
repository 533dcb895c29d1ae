/*
 * Receives ad display results: errors with a code and message, or numbered events, each tagged
 * with an advert code.
 */
package com.drateno.advert;

/**
 * 广告回调
 *
 */
public interface Yodo1AdCallback {
    void onAdError(int code, String message, String advertCode);

    void onEvent(int code, String advertCode);
}
