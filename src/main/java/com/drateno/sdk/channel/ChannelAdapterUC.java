/*
 * Describes the UC channel: its code comes from SdkConfigUC, its SDK version is a fixed string,
 * and its account, pay, UI and basic adapters are the UC-specific classes. It overrides no push,
 * extra or community getters, so those come from ChannelAdapterBase.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterUC;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterUC;
import com.drateno.sdk.basic.SdkConfigUC;
import com.drateno.sdk.pay.PayAdapterUC;
import com.drateno.sdk.ui.UIAdapterUC;

public class ChannelAdapterUC extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return SdkConfigUC.CHANNEL_CODE;
    }

    @Override
    public String getSDKVersion() {
        return "9.5.7.2.1";
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterUC.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterUC.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterUC.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterUC.class;
    }
}
