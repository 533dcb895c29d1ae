/*
 * Callback receiving a success flag and result string after verification.
 */
package com.drateno.anti.callback;

public interface Yodo1VerifyPurchaseCallback {

    void onResult(boolean isSuccess, String result);
}
