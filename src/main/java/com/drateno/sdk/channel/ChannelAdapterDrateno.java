/*
 * Supplies ChannelAdapterBase with this channel's code, a fixed SDK version string and a class for
 * each of seven adapter roles. Account and pay use classes from other packages. The other five
 * come from this package, and four of them are empty subclasses.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountLoginAdapter;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.pay.PayAdapterNoLogin;

/**
 * Default Drateno channel. It uses the login adapter for accounts, pays without a login, and fills
 * every adapter slot with its own class.
 */
public class ChannelAdapterDrateno extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        // The channel code is a literal here, whereas ChannelAdapterUC reads its code from
        // SdkConfigUC.
        return "Drateno";
    }

    @Override
    public String getSDKVersion() {
        return "6.2.1.1";
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountLoginAdapter.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterNoLogin.class;
    }

    @Override
    public Class<?> getPushAdapterClass() {
        return PushAdapterDrateno.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterDrateno.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterDrateno.class;
    }

    @Override
    public Class<?> getExtraAdapterClass() {
        return ExtraAdapterDrateno.class;
    }

    @Override
    public Class<?> getCommunityAdapterClass() {
        return CommunityAdapterDrateno.class;
    }

}
