/*
 * Callback pair: onSuccess gets status, raw response and parsed OrdersCheckResult; onFailure gets
 * status and content.
 */
package com.drateno.android.sdk.ops.payment;

public interface OrdersCheckCallback {
    void onSuccess(int statusCode, String responseString, OrdersCheckResult result);
    void onFailure(int statusCode, String content);
}
