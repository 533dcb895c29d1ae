/*
 * Single-method callback that delivers a QueryStatus value together with a message string.
 */
package com.drateno.android.sdk.ops.payment;

public interface QueryOrderCallback {
	void onResult (QueryStatus status, String message);
}
