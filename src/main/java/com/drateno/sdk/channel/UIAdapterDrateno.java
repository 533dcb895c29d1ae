/*
 * Empty subclass whose UI adapter behaviour comes from UIAdapterBase.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.UIAdapterBase;

public class UIAdapterDrateno extends UIAdapterBase {
}
