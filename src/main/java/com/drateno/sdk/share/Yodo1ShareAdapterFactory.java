/*
 * Lazily created singleton that loads share adapters by reflection and keeps them in a map keyed
 * by each adapter's own share code. initShareAdapters has to run before lookups find anything;
 * getShareAdapter returns null for unknown codes. The candidate list comes from the "share_code"
 * config value, the channel code, and a fixed "Drateno" entry.
 */
package com.drateno.sdk.share;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class Yodo1ShareAdapterFactory {
    public static final String CONFIG_KEY_SHARE_CODE = "share_code";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Yodo1ShareAdapterFactory instance = null;
    /**
     * The key is the code returned by getShareCode, not the class-name suffix used to load the
     * adapter.
     */
    private Map<String, ShareAdapterBase> shareAdapters = new HashMap<String, ShareAdapterBase>();

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    private Yodo1ShareAdapterFactory() {
    }

    /**
     * Returns the live map itself, so changes a caller makes to it affect later lookups.
     */
    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        return shareAdapters;
    }

    public ShareAdapterBase getShareAdapter(String shareCode) {
        return shareAdapters.get(shareCode);
    }

    public void initShareAdapters(Context context) {
        String shareCode = YPropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_SHARE_CODE);


        //渠道标签追加
        String channelCode = YSdkUtils.getChannelCode(context);
        // The list is built in order: config value, then channel code, then "Drateno". For
        // example, share_code "X" and channel "Y" give "X,Y,Drateno". A channel of "Drateno" is
        // skipped so it is not listed twice.
        String classStr = TextUtils.isEmpty(shareCode) ? "" : shareCode + ",";
        if (!TextUtils.isEmpty(channelCode) && !channelCode.equals("Drateno")) {
            classStr = classStr + channelCode + ",";
        }
        classStr = classStr + "Drateno";

        YLog.d("ShareAdapterFactory", "classStr = " + classStr);
        if (!TextUtils.isEmpty(classStr)) {
            String[] classNames = classStr.split(",");

            for (int i = 0; i < classNames.length; i++) {
                try {
                    // Each entry becomes a class name by appending it to the fixed ShareAdapter
                    // prefix in this package, so "Y" loads ShareAdapterY.
                    String className = "com.drateno.sdk.share.ShareAdapter" + classNames[i];
                    Class<?> clazz = Class.forName(className);
                    // A class that does not extend ShareAdapterBase throws ClassCastException
                    // here, and the catch below skips it.
                    clazz.asSubclass(ShareAdapterBase.class);
                    // newInstance needs a public no-argument constructor; a missing one throws and
                    // the entry is skipped.
                    ShareAdapterBase shareAdapter = (ShareAdapterBase) clazz.newInstance();

                    String shareCodeName = shareAdapter.getShareCode();
                    // An earlier entry with the same code wins and later ones are dropped. Calling
                    // initShareAdapters again leaves existing adapters in place.
                    if (!TextUtils.isEmpty(shareCodeName) && !shareAdapters.containsKey(shareCodeName)) {
                        shareAdapters.put(shareCodeName, shareAdapter);
                        YLog.e("ShareAdapterFactory --- 实例化分享SDK" + className + ", 地址 = " + shareAdapter);
                    } else {
                        YLog.e("ShareAdapterFactory --- 已经实例化分享SDK" + className + ", 地址 = " + shareAdapter);
                    }
                } catch (Exception e) {
                    // Any failure to load or build an entry is only logged, so the remaining
                    // entries still load.
                    YLog.e("Yodo1ShareAdapterFactory ", "实例化分享库Exception,找不到：" + classNames[i]);
                }
            }
        }
    }

}
