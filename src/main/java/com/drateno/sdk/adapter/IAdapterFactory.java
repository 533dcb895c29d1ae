/*
 * Declares one getter for each adapter area: account, basic, community, extra, pay, push and UI.
 * Callers reach every channel function through a single factory object, and each getter returns
 * the base type for its area.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.CommunityAdapterBase;
import com.drateno.sdk.adapter.function.ExtraAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.PushAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;

public interface IAdapterFactory {
    AccountAdapterBase getAccountAdapter();

    BasicAdapterBase getBasicAdapter();

    CommunityAdapterBase getCommunityAdapter();

    ExtraAdapterBase getExtraAdapter();

    PayAdapterBase getPayAdapter();

    PushAdapterBase getPushAdapter();

    UIAdapterBase getUIAdapter();
}
