/*
 * Receives the channel SDK's anti-addiction init result and records it on the given
 * ChannelAntiAddictionHelper through applyFlag: true for ResultCode.Success and false for any
 * other result.
 */
package com.drateno.anti.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

public class ChannelInitCallback implements Yodo1ResultCallback {

    private static final String TAG = "[Yodo1AntiAddiction][ChannelAntiAddictionHelper]";

    public final ChannelAntiAddictionHelper channelHelper;

    public ChannelInitCallback(ChannelAntiAddictionHelper channelHelper) {
        this.channelHelper = channelHelper;
    }

    @Override
    public void onResult(ResultCode result, String msg) {
        // This line is logged for every result; only the check below decides whether init counts
        // as successful.
        YLog.d(TAG, "callInitChannelSdkAntiAddictionSystem init successful");
        if (result == ResultCode.Success) {
            ChannelAntiAddictionHelper.applyFlag(channelHelper, true);
        } else {
            ChannelAntiAddictionHelper.applyFlag(channelHelper, false);
            YLog.e(TAG, "callInitChannelSdkAntiAddictionSystem init error!");
        }
    }
}
