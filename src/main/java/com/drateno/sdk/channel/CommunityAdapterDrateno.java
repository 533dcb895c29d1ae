/*
 * Empty subclass whose community behaviour all comes from CommunityAdapterBase.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.CommunityAdapterBase;

public class CommunityAdapterDrateno extends CommunityAdapterBase {

}
