/*
 * Empty subclass whose extra adapter behaviour comes from ExtraAdapterBase.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.ExtraAdapterBase;

public class ExtraAdapterDrateno extends ExtraAdapterBase {
}
