/*
 * Keeps one process-wide registry of channel adapters, built by reflection from the
 * comma-separated sdk_code value in the basic config. Call initChannelAdapters first; until then
 * the map is empty and getChannelAdapter returns null. Each code X loads class
 * com.drateno.sdk.channel.ChannelAdapterX and stores it under that adapter's getChannelCode, not
 * under X.
 */
package com.drateno.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelAdapterFactory {
    private static ChannelAdapterFactory instance = null;
    private boolean initialized = false;
    private Map<String, ChannelAdapterBase> adapterMap;

    public static ChannelAdapterFactory getInstance() {
        if (null == instance) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Returns the map field itself, not a copy, so callers see adapters added later.
     */
    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return adapterMap;
    }

    public ChannelAdapterBase getChannelAdapter(String channelCodeName) {
        return adapterMap.get(channelCodeName);
    }

    private ChannelAdapterFactory() {
        adapterMap = new HashMap<String, ChannelAdapterBase>();
    }

    public void initChannelAdapters(Context context) {
        if ( !initialized ) {
            // 读取配置中的sdk_code
            String sdkCodes = YPropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
            // Returns before initialized is set, so a later call reads the config again.
            if (TextUtils.isEmpty(sdkCodes)) {
                return;
            }
            // Parts are not trimmed: "A, B" yields " B", and the class name then contains a space
            // and fails to load.
            String[] chOpenArray = sdkCodes.split(",");
            YLog.d("ChannelAdapterFactory","sdk_code串为：" + sdkCodes);

            // 实例化各渠道适配器
            for (int i = 0; i < chOpenArray.length; i++) {
                try {
                    String channelAdapterClassName = "com.drateno.sdk.channel.ChannelAdapter" + chOpenArray[i];
                    YLog.d("ChannelAdapterFactory","准备实例化：" + channelAdapterClassName);
                    Class<?> channelClass = Class.forName(channelAdapterClassName);
                    // asSubclass throws if the class does not extend ChannelAdapterBase; that
                    // case, like a missing class, is caught below and the loop moves on to the
                    // next code.
                    Class<? extends ChannelAdapterBase> adapterClass =
                            channelClass.asSubclass(ChannelAdapterBase.class);

                    ChannelAdapterBase adapter = adapterClass.newInstance();

                    adapterMap.put(adapter.getChannelCode(), adapter);
                    // Set only after a successful load, so if every code fails, the next call
                    // retries them all.
                    initialized = true;
                    YLog.e("ChannelAdapterFactory", "adapter地址 = " + adapter + ", 实例化渠道SDK" + chOpenArray[i] + ", 版本 = " + adapter.getSDKVersion());
                } catch (Exception e) {
                    YLog.e("ChannelAdapterFactory", "实例化Channel库Exception,找不到：" + chOpenArray[i]);
                }
            }
        }
    }
}
