/*
 * Builds and holds one advert adapter per provider code listed in the online configuration.
 * buildAdvertCodes gathers codes from the interstitial, video, banner, native and splash lists,
 * then de-duplicates them, or on a test device replaces them with one fixed code. initAdapters
 * turns each code into a class name, instantiates it by reflection and stores it in a shared map
 * keyed by the lower-cased code. The lifecycle observer reads that map through getAdapters, so
 * initAdapters must run before adapters are needed.
 */
package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdapterFactory {
    /**
     * Lazily created on the first getInstance call.
     */
    private static AdapterFactory instance;
    /**
     * Keyed by the lower-cased advert code; getAdapters returns this same map, not a copy, so
     * callers see later additions.
     */
    private Map<String, AdapterAdvertBase> adapters = new HashMap<>();

    private AdapterFactory() {
    }

    /**
     * Result order is interstitial, video, banner, native, then splash codes, each in config
     * order, e.g. [a, b] followed by [b, c] gives [a, b, c] after de-duplication.
     */
    private List<String> buildAdvertCodes(Context context) {
        List<AdsConfigEntity> adsInterstitial = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        List<AdsConfigEntity> adsVideo = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        List<AdsConfigEntity> adsBanner = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        List<AdsConfigEntity> adsNative = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        List<AdsConfigEntity> adsSplash = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        List<AdsConfigEntity> list = new ArrayList<>();
        list.addAll(adsInterstitial);
        list.addAll(adsVideo);
        list.addAll(adsBanner);
        list.addAll(adsNative);
        list.addAll(adsSplash);
        List<String> adCodes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AdsConfigEntity info = list.get(i);
            String advertCode = info.getAdvertCode();
            adCodes.add(advertCode);
        }
        boolean isOnlineConfigTest = Yodo1OnlineConfig.getInstance().isTestDevice(context);
        YLog.d("[Yodo1AdvertAdapterFactory]", "is OnlineConfig Test: " + isOnlineConfigTest);
        // On a test device all configured codes are dropped and the single fixed code is returned
        // without the de-duplication step.
        if (isOnlineConfigTest) {
            adCodes.clear();
            adCodes.add("drateno");
            YLog.e("[Yodo1AdvertAdapterFactory]", "onlineConfigTest开启，添加使用Yodo1测试广告(已经移除)");
            return adCodes; // 测试直接就不走下面代码了
        } else {
            // 去重并保持原有顺序
            LinkedHashSet h = new LinkedHashSet(adCodes.size());
            h.addAll(adCodes);
            adCodes.clear();
            adCodes.addAll(h);
        }
        YLog.d("[Yodo1AdvertAdapterFactory]", "getAdCodesList " + adCodes);
        return adCodes;
    }

    public static AdapterFactory getInstance(){
        if(instance == null){
            instance = new AdapterFactory();
        }
        return instance;
    }

    public Map<String, AdapterAdvertBase> getAdapters(){
        return adapters;
    }

    /**
     * A code already in the map is only logged, so only codes not yet present lead to a new
     * instance.
     */
    public void initAdapters(Context context){
        YLog.d("[Yodo1AdvertAdapterFactory]", "initAdvertAdapters be called.context:" + context);
        List<String> adCodes = buildAdvertCodes(context);
        for (int i = 0; i < adCodes.size(); i++) {
            try {
                String advertCode = adCodes.get(i);
                String message;
                if (adapters.containsKey(advertCode)) {
                    AdapterAdvertBase base = adapters.get(advertCode);
                    String sdkVersion = base.getSdkVersion();
                    String advert_code = base.getAdvertCode();
                    message = "已经实例化广告 advertCode = " + advert_code + ", 地址 = " + base + ", 版本 = " + sdkVersion;
                }else{
                    // The class name is the fixed package prefix plus the code exactly as
                    // configured, so the code's case must match the class, e.g. code X loads
                    // AdvertAdapterX.
                    Class adapterClass = Class.forName("com.drateno.advert.adapter.AdvertAdapter" + adCodes.get(i));
                    adapterClass.asSubclass(AdapterAdvertBase.class);
                    // newInstance needs an accessible no-argument constructor; a failure here or
                    // in the cast is caught below and only logged, leaving that code without an
                    // adapter.
                    Object object = adapterClass.newInstance();
                    AdapterAdvertBase base = (AdapterAdvertBase) object;
                    String advert_code = base.getAdvertCode();
                    //advert_code 强制小写后作为key
                    String lowerCode = advert_code.toLowerCase(Locale.getDefault());
                    adapters.put(lowerCode, base);
                    String sdkVersion = base.getSdkVersion();
                    message = "实例化广告 advertCode = " + advert_code + ", 地址 = " + base + ", 版本 = " + sdkVersion;
                }
                YLog.d("[Yodo1AdvertAdapterFactory]", message);
            } catch (ClassNotFoundException ex) {
                YLog.d("[Yodo1AdvertAdapterFactory]", "The AdvertAdapter [" + adCodes.get(i) + "] is not exist!");
            } catch (Exception ex) {
                YLog.e("[Yodo1AdvertAdapterFactory]", "The AdvertAdapter [" + adCodes.get(i) + "] init failed: " + ex);
            }
        }
    }
}
