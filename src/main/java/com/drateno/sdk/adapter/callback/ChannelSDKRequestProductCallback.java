/*
 * Receives a status and the list of channel products from a product request.
 */
package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

public interface ChannelSDKRequestProductCallback {
    void onResult(int status, List<ChannelPayInfo> channelProductInfos);
}
