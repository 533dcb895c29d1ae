/*
 * Gives each channel adapter seven function adapters, each created lazily on first request. Each
 * getter checks its private field, and only when the field is null builds an instance by
 * reflection from the class its matching get…AdapterClass hook returns. It then caches that
 * instance and returns it on later calls. A subclass swaps in its own implementation by overriding
 * a hook to return a subclass of the base type. The defaults return the base types themselves.
 * Subclasses must also supply getChannelCode, which the factory uses as the registry key.
 */
package com.drateno.sdk.adapter;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.CommunityAdapterBase;
import com.drateno.sdk.adapter.function.ExtraAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.PushAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;

public abstract class ChannelAdapterBase implements IAdapterFactory {

    // 基础适配器，封装必要的Activity功能
    private BasicAdapterBase basicAdapter;

    // 用户账号适配器，封装Account方法
    private AccountAdapterBase accountAdapter;

    // 计费适配器，封装IAP方法
    private PayAdapterBase payAdapter;

    // 推送适配器，封装Push相关方法
    private PushAdapterBase pushAdapter;

    // 社交适配器，封装Social相关方法
    private CommunityAdapterBase communityAdapter;

    // UI适配器， 封装开屏Splash、退出InGame
    private UIAdapterBase uiAdapter;

    // 扩展适配器，封装道具兑换等其他方法
    private ExtraAdapterBase extraAdapter;

    /**
     * Key under which ChannelAdapterFactory stores this adapter; two adapters that return the same
     * code overwrite each other in that map.
     */
    public abstract String getChannelCode();

    @Override
    public AccountAdapterBase getAccountAdapter() {
        try {
            // The hook runs only while the field is null, so a created adapter is reused for the
            // life of this object.
            if (accountAdapter == null) {
                // newInstance needs an accessible no-argument constructor; if it or the cast
                // throws, the error is only printed, the field stays null, this call returns null
                // and the next call tries again.
                accountAdapter = (AccountAdapterBase) getAccountAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountAdapter;
    }

    /**
     * Override to return a subclass of AccountAdapterBase; a class of any other type makes the
     * cast in getAccountAdapter fail, so that getter returns null.
     */
    public Class<?> getAccountAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Account");
        return AccountAdapterBase.class;
    }

    @Override
    public BasicAdapterBase getBasicAdapter() {
        try {
            if (basicAdapter == null) {
                // Same create-once pattern as getAccountAdapter, driven by getBasicAdapterClass.
                basicAdapter = (BasicAdapterBase) getBasicAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return basicAdapter;
    }

    public Class<?> getBasicAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Basic");
        return BasicAdapterBase.class;
    }

    @Override
    public CommunityAdapterBase getCommunityAdapter() {
        try {
            if (communityAdapter == null) {
                communityAdapter = (CommunityAdapterBase) getCommunityAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return communityAdapter;
    }

    public Class<?> getCommunityAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Community");
        return CommunityAdapterBase.class;
    }

    @Override
    public ExtraAdapterBase getExtraAdapter() {
        try {
            if (extraAdapter == null) {
                extraAdapter = (ExtraAdapterBase) getExtraAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraAdapter;
    }

    public Class<?> getExtraAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Extra");
        return ExtraAdapterBase.class;
    }

    @Override
    public PayAdapterBase getPayAdapter() {
        try {
            if (payAdapter == null) {
                payAdapter = (PayAdapterBase) getPayAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payAdapter;
    }

    public Class<?> getPayAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Pay");
        return PayAdapterBase.class;
    }

    @Override
    public PushAdapterBase getPushAdapter() {
        try {
            if (pushAdapter == null) {
                pushAdapter = (PushAdapterBase) getPushAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushAdapter;
    }

    public Class<?> getPushAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> Push");
        return PushAdapterBase.class;
    }

    @Override
    public UIAdapterBase getUIAdapter() {
        try {
            if (uiAdapter == null) {
                uiAdapter = (UIAdapterBase) getUIAdapterClass().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uiAdapter;
    }

    public Class<?> getUIAdapterClass() {
        YLog.i("ChannelAdapterBase, get super Adapter -> UI");
        return UIAdapterBase.class;
    }

    /**
     * Returns null unless a subclass overrides it; the factory only writes this value into its
     * log.
     */
    public String getSDKVersion() {
        return null;
    }
}
