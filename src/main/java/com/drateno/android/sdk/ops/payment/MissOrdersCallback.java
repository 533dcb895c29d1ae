/*
 * Callback pair: onSuccess gets status, raw response and parsed MissOrdersResult; onFailure gets
 * status and content.
 */
package com.drateno.android.sdk.ops.payment;

public interface MissOrdersCallback {
    void onSuccess(int statusCode, String responseString, MissOrdersResult result);
    void onFailure(int statusCode, String content);
}
