/*
 * Empty subclass whose push adapter behaviour comes from PushAdapterBase.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.PushAdapterBase;

public class PushAdapterDrateno extends PushAdapterBase {
}
