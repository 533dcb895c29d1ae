package com.drateno.advert;

/**
 * 广告平台初始化回调
 *
 */
public interface Yodo1AdInitializeCallback {
    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int code, int subCode, String message, String advertCode);
}
