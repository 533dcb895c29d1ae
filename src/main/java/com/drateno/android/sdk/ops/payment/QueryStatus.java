/*
 * Query outcomes; names mark whether polling continues or stops, plus a network error.
 */
package com.drateno.android.sdk.ops.payment;

public enum QueryStatus {
	CONTINUE_LOOP_UNKNOWN,
	STOP_LOOP_SUCCESSFUL_SYNCHRO,
	STOP_LOOP_FAILED,
	STOP_LOOP_SUCCESSFUL,
	STOP_LOOP_UNKNOWN,
	NET_ERROR
}
