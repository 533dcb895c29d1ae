package com.drateno.advert.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AdAnalyticsManager;
import com.drateno.advert.analytics.AppsflyerUtils;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.rewardgame.AdEndListener;
import com.drateno.advert.rewardgame.RewardGameConfig;
import com.drateno.advert.rewardgame.RewardGameHelper;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.android.sdk.open.Yodo1Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdvertHelper {

    private static final String TAG = "[Yodo1AdvertHelper]";

    private static class SingletonHolder {
        private static final AdvertHelper INSTANCE = new AdvertHelper();
    }

    public static AdvertHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AdvertHelper() {
    }

    private long lastInitTime;/*上次初始化的时间*/

    private final ArrayList<String> interstitialCodes = new ArrayList<>();
    private final ArrayList<AdvertEntry> interstitialAdverts = new ArrayList<>();/*插屏广告列表*/
    private int interstitialShowCount = 0;/*插屏展示次数*/
    private long lastInterstitialTime = 0;/*上次插屏的时间戳*/

    final ArrayList<String> videoCodes = new ArrayList<>();
    private final ArrayList<AdvertEntry> videoAdverts = new ArrayList<>();/*视频广告列表*/
    private int videoShowCount = 0;/*视频展示次数*/

    private final ArrayList<String> bannerCodes = new ArrayList<>();
    private final ArrayList<AdvertEntry> bannerAdverts = new ArrayList<>();/*Banner广告列表*/
    private int bannerShowCount = 0;/*Banner展示次数*/

    private final ArrayList<String> nativeCodes = new ArrayList<>();
    private final ArrayList<AdvertEntry> nativeAdverts = new ArrayList<>();/*Native广告列表*/
    private int nativeShowCount = 0;/*Native展示次数*/
    private long lastNativeTime = 0;/*上次原生广告展示的时间*/

    private final ArrayList<String> splashCodes = new ArrayList<>();
    private int splashShowAllTimes = 0;/*SplashAd展示总计次数*/
    private boolean bannerHidden = false;/*是否手动关闭banner*/

    AdEndListener rewardGame;

    /**
     * 初始化渠道的插屏、视频、原生和Banner广告
     */
    private void initAdapterAds(Activity activity, AdapterAdvertBase adapter, String advertCode) {
        if (interstitialCodes.contains(advertCode.toLowerCase())) {
            adapter.initInterstitialAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adapterName) {
                    loadInterstitialAd(adapter, activity, adapterName);
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Interstitial, AdAnalyticsManager.AnalyticsResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int eventCode, int channel, String message, String adapterName) {
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Interstitial, AdAnalyticsManager.AnalyticsResult.FAIL);
                }
            });
        }

        if (videoCodes.contains(advertCode.toLowerCase())) {
            adapter.initVideoAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adapterName) {
                    loadVideoAd(adapter, activity, adapterName);
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Video, AdAnalyticsManager.AnalyticsResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int eventCode, int channel, String message, String adapterName) {
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Video, AdAnalyticsManager.AnalyticsResult.FAIL);
                }
            });
        }

        if (nativeCodes.contains(advertCode.toLowerCase())) {
            adapter.initNativeAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adapterName) {
                    reloadNativeAdvert(adapter, activity, adapterName);
                }

                @Override
                public void onInitializeFailed(int eventCode, int channel, String message, String adapterName) {

                }
            });
        }

        if (bannerCodes.contains(advertCode.toLowerCase())) {
            adapter.initBannerAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adapterName) {
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Banner, AdAnalyticsManager.AnalyticsResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int eventCode, int channel, String message, String adapterName) {
                    AdAnalyticsManager.trackAdInit(adapterName, AdvertType.Banner, AdAnalyticsManager.AnalyticsResult.FAIL);
                }
            });

        }

    }

    private void showNativeAdByChannel(final Activity activity, final String adapterName, final float x, final float y, final float width, final float height, final Yodo1AdCallback callback) {
        AdapterAdvertBase base = AdapterFactory.getInstance().getAdapters().get(adapterName);

        if (base == null) {
            YLog.d(TAG, "" + adapterName + "] native ad failed, the network adapter is not exist.");
            callback.onAdError(2, "the network adapter is not exist", adapterName);
            return;
        }

        activity.runOnUiThread(new NativeShowRunnable(this, base, activity, x, y, width, height, callback));
    }

    private void showBannerAdByChannel(final Activity activity, final String adapterName, final long interval, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showBannerAdByChannel call ..." + adapterName);

        final AdapterAdvertBase base = AdapterFactory.getInstance().getAdapters().get(adapterName);
        if (base == null) {
            YLog.d(TAG, "" + adapterName + "] banner ad failed, the network adapter is not exist.");
            callback.onAdError(0, "the network adapter is not exist", adapterName);
            return;
        }

        if (!base.isBannerInitialized()) {
            callback.onAdError(0, "The banner ad initialization is not complete", adapterName);
            return;
        }

        if (!isBannerLoaded(adapterName)) {
            YLog.d(TAG, "" + adapterName + "] banner ad failed, no cached ads.");
            callback.onAdError(0, "no cached banner ads", adapterName);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                base.showBanner(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int eventCode, String adapterName) {
                        YLog.d(TAG, "onEvent, event code: " + eventCode + ", ad code: " + adapterName);
                        switch (eventCode) {
                            case 0:
                                callback.onEvent(0, adapterName);
                                break;

                            case 2:
                                callback.onEvent(2, adapterName);
                                break;

                            case 4:
                                onAdShowEnd(AdvertType.Banner, adapterName);
                                callback.onEvent(6, adapterName);

                                YLog.d(TAG, "showBannerAdByChannel 切换时间 = " + interval);
                                // 间隔时间到后通知切换到下一个Banner
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onEvent(4, adapterName);
                                    }
                                }, interval);
                                break;

                            default:
                                return;
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage, String adapterName) {
                        YLog.d(TAG, "Show [" + adapterName + "] banner ad failed" + ", ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
                        callback.onAdError(0, errorMessage, adapterName);
                    }
                });
            }
        });
    }

    private void showInterstitialAdByChannel(final Activity activity, final String adapterName, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showInterstitialAdByChannel call ... advertCode:" + adapterName);
        AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
        if (adapterAdvertBase == null) {
            YLog.d(TAG, "" + adapterName + "]" + " interstitial ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adapterName);
            return;
        }

        if (!adapterAdvertBase.isInterInitialized()) {
            YLog.d(TAG, "" + adapterName + "]" + " interstitial ad failed, tThe interstitial ad initialization is not complete.");
            callback.onAdError(11, "The interstitial ad initialization is not complete", adapterName);
            return;
        }

        if (!adapterAdvertBase.interstitialAdvertIsLoaded(activity)) {
            YLog.d(TAG, "" + adapterName + "]" + " interstitial ad failed, The interstitial ad has not been cached.");
            callback.onAdError(11, "The interstitial ad has not been cached", adapterName);
            return;
        }

        activity.runOnUiThread(new InterstitialShowRunnable(this, adapterAdvertBase, activity, callback, adapterName));
    }

    /**
     * 筛选出闪屏广告列表
     */
    private void sortSplashAdList(Context context) {
        String splashList = "";
        //判断该广告类型的开关是否开启
        if (OnlineConfigUtils.isAdvertActive(context, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)) {

            List<AdsConfigEntity> adsControlSplashAd = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

            for (int i = adsControlSplashAd.size() - 1; i >= 0; i--) {
                String adapterName = adsControlSplashAd.get(i).getAdvertCode();
                AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
                if (adapterAdvertBase == null) {
                    adsControlSplashAd.remove(i);
                }
            }
            if (adsControlSplashAd.size() != 0) {
                int curTimes = YSharedPreferences.getInt(context, "Platform_SplashAdShowFirstTimes");
                int firstTimes = Integer.parseInt(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes", "1"));
                curTimes++;
                YSharedPreferences.put(context, "Platform_SplashAdShowFirstTimes", curTimes);
                if (firstTimes > curTimes) {
                    splashList += firstTimes;
                } else {
                    List<String> newPlaytList = new ArrayList<>();/* 新数组 */
                    List<String> lastPlaytList = new ArrayList<>();/*保存数组 */
                    splashShowAllTimes = YSharedPreferences.getInt(context, "Platform_SplashAdShowAllTimes");
                    float ratioTotal = 0;
                    for (int i = 0; i < adsControlSplashAd.size(); i++) {
                        ratioTotal += Float.parseFloat(adsControlSplashAd.get(i).getRatio());
                    }
                    for (int i = 0; i < adsControlSplashAd.size(); i++) {
                        if (splashShowAllTimes != 0) {
                            float ratioBefore = (float) YSharedPreferences.getInt(context, adsControlSplashAd.get(i).getAdvertCode().toLowerCase()) / (float) splashShowAllTimes;//已展示次数占总展示次数的占比
                            float ratioNow = Float.parseFloat(adsControlSplashAd.get(i).getRatio());
                            float ratioNowFloat = ratioNow / ratioTotal;//需要展示比例
                            if (ratioBefore < ratioNowFloat) {
                                newPlaytList.add(adsControlSplashAd.get(i).getAdvertCode());
                            } else {
                                lastPlaytList.add(adsControlSplashAd.get(i).getAdvertCode());
                            }
                        } else {
                            newPlaytList.add(adsControlSplashAd.get(i).getAdvertCode());
                        }
                    }
                    splashCodes.addAll(newPlaytList);
                    splashCodes.addAll(lastPlaytList);
                    splashList += "The Splash ads list: " + splashCodes.toString();
                }
            }
        }
        YLog.d(TAG, splashList);
    }

    private void initAdvertList(Context context, Yodo1OnlineConfigAgent.AdvertType platform_advertType) {
        YLog.d(TAG, "initAdvertList call ...advertType:" + platform_advertType);
        List<AdsConfigEntity> adsConfigEntities = Yodo1OnlineConfigAgent.getAdsControl(context, platform_advertType);

        for (int i = adsConfigEntities.size() - 1; i >= 0; i--) {
            String adapterName = adsConfigEntities.get(i).getAdvertCode();
            AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
            if (adapterAdvertBase == null) {
                adsConfigEntities.remove(i);
            }
        }

        ArrayList<AdvertEntry> advertEntries;
        ArrayList<String> advertCodes;
        switch (platform_advertType) {
            case Platform_InterstitialAd:
                advertEntries = interstitialAdverts;
                advertCodes = interstitialCodes;
                break;

            case Platform_VideoAd:
                advertEntries = videoAdverts;
                advertCodes = videoCodes;
                break;

            case Platform_BannerAd:
                advertEntries = bannerAdverts;
                advertCodes = bannerCodes;
                break;

            case Platform_NativeAd:
                advertEntries = nativeAdverts;
                advertCodes = nativeCodes;
                break;

            default:
                YLog.d(TAG, "初始化播放列表异常， 传入的AdvertType不正确, advertType: " + platform_advertType);
                return;
        }
        advertEntries.clear();
        advertCodes.clear();

        //判断该广告类型的开关是否开启
        if (!OnlineConfigUtils.isAdvertActive(context, platform_advertType)) {
            YLog.d(TAG, "Initialize " + (platform_advertType + "").replace("Platform_", "") + " failed, the switch is turn off.");
            return;
        }

        boolean testModle = Yodo1OnlineConfig.getInstance().isTestDevice(context);
        if (testModle) {
            AdvertEntry advertEntry = new AdvertEntry();
            advertEntry.adCode = "";
            advertEntry.maxShowTimes = -1;
            advertCodes.add(advertEntry.adCode);
            YLog.d(TAG, "初始化 Test Mode [" + platform_advertType + "" + advertCodes);
            YLog.e(TAG, "onlineConfigTest开启，添加使用Yodo1测试广告(已经移除)");
            advertEntries.add(advertEntry);
        } else {
            float ratioTotal = 0;
            for (int i = 0; i < adsConfigEntities.size(); i++) {
                String ratioSTR = adsConfigEntities.get(i).getRatio();/*获取权重*/
                if (!TextUtils.isEmpty(ratioSTR) && !"-1".equals(ratioSTR)) {
                    float ratio = Float.parseFloat(ratioSTR);
                    ratioTotal += ratio;
                }
            }
            int i = 0;
            while (i < adsConfigEntities.size()) {
                AdvertEntry advertEntry = new AdvertEntry();
                advertEntry.adCode = adsConfigEntities.get(i).getAdvertCode();
                i++;
                advertEntry.maxShowTimes = Integer.parseInt(adsConfigEntities.get(i - 1).getMaxShowTimes());
                String ratioSTR = adsConfigEntities.get(i - 1).getRatio();/*获取权重*/
                float ratio = TextUtils.isEmpty(ratioSTR) ? -1 : Float.parseFloat(ratioSTR);
                if (ratio != -1) {
                    advertEntry.ratio = ratio / ratioTotal;
                    YLog.d(TAG, "ratio: " + ratio + ", total: " + ratioTotal);
                } else {
                    advertEntry.ratio = -1;
                }
                YLog.d(TAG, "bean: " + advertEntry.adCode + ", percentage: " + advertEntry.ratio);

                advertEntries.add(advertEntry);
                advertCodes.add(advertEntries.get(i - 1).adCode);
                YLog.d(TAG, platform_advertType + "" + i + ":" + advertCodes.get(i - 1));
            }
            YLog.d(TAG, platform_advertType + "" + advertCodes);
        }
    }

    private void loadInterstitialAd(final AdapterAdvertBase adapter, final Activity activity, final String adapterName) {
        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Load interstitial ad failed, the network is unavailable.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!adapter.isInterInitialized()) {
                    return;
                }

                if (adapter.interstitialAdvertIsLoaded(activity)) {
                    YLog.d(TAG, "[" + adapterName + "] interstitial ad has been loaded, don't need to reload it again.");
                    return;
                }

                YLog.d(TAG, "loading [" + adapterName + "] interstitial ad");
                final long startTime = System.currentTimeMillis();
                adapter.reloadInterstitialAdvert(activity, new Yodo1ReloadCallback() {
                    @Override
                    public void onReloadSuccess(String adapterName) {
                        long spend = System.currentTimeMillis() - startTime;
                        AdAnalyticsManager.trackAdRequest(adapterName, AdvertType.Interstitial, AdAnalyticsManager.AnalyticsResult.SUCCESS, spend);
                        YLog.d(TAG, "Load [" + adapterName + "] interstitial ad successfully");
                    }

                    @Override
                    public void onReloadFailed(int eventCode, int channel, String message, String adapterName) {
                        YLog.d(TAG, "Load [" + adapterName + "] interstitial ad failed, ErrorCode: " + channel + ", ErrorMessage: " + message);
                        long spend = System.currentTimeMillis() - startTime;
                        AdAnalyticsManager.trackAdRequest(adapterName, AdvertType.Interstitial, AdAnalyticsManager.AnalyticsResult.FAIL, spend);
                    }
                });
            }
        });
    }

    private void onAdShowEnd(AdvertType advertType, String adapterName) {
        YLog.d(TAG, "showEnd call ...");
        adapterName = adapterName.toLowerCase();
        ArrayList<AdvertEntry> advertEntries;
        ArrayList<String> advertCodes;
        int no = 0;
        if (advertType == AdvertType.Interstitial) {
            interstitialShowCount += 1;
            YLog.d(TAG, "" + interstitialShowCount + "");
            for (int i = 0; i < interstitialAdverts.size(); i++) {
                if (!TextUtils.isEmpty((interstitialAdverts.get(i)).adCode)&&interstitialAdverts.get(i).adCode.equals(adapterName)) {
                    interstitialAdverts.get(i).playedTimes++;
                    YLog.d(TAG, "" + adapterName + "" + interstitialAdverts.get(i).playedTimes + "");
                }
            }
            advertEntries = interstitialAdverts;
            advertCodes = interstitialCodes;
            no = interstitialShowCount;
        } else if (advertType == AdvertType.Video) {
            videoShowCount += 1;
            YLog.d(TAG, "" + videoShowCount + "");
            for (int i = 0; i < videoAdverts.size(); i++) {
                if (!TextUtils.isEmpty(videoAdverts.get(i).adCode) &&videoAdverts.get(i).adCode.equals(adapterName)) {
                    videoAdverts.get(i).playedTimes++;
                    YLog.d(TAG, "" + adapterName + "" + videoAdverts.get(i).playedTimes + "");
                }
            }
            advertEntries = videoAdverts;
            advertCodes = videoCodes;
            no = videoShowCount;
        } else if (advertType == AdvertType.Banner) {
            bannerShowCount += 1;
            YLog.d(TAG, "" + bannerShowCount + "");
            for (int i = 0; i < bannerAdverts.size(); i++) {
                if (bannerAdverts.get(i).adCode.equals(adapterName)) {
                    bannerAdverts.get(i).playedTimes++;
                    YLog.d(TAG, "" + adapterName + "" + bannerAdverts.get(i).playedTimes + "");
                }
            }
            advertEntries = bannerAdverts;
            advertCodes = bannerCodes;
            no = bannerShowCount;
        } else if (advertType == AdvertType.Native) {
            nativeShowCount += 1;
            YLog.d(TAG, "" + nativeShowCount + "");
            for (int i = 0; i < nativeAdverts.size(); i++) {
                if (nativeAdverts.get(i).adCode.equals(adapterName)) {
                    nativeAdverts.get(i).playedTimes++;
                    YLog.d(TAG, "" + adapterName + "" + nativeAdverts.get(i).playedTimes);
                }
            }
            advertEntries = nativeAdverts;
            advertCodes = nativeCodes;
            no = nativeShowCount;
        } else {
            return;
        }
        sortAdvert(advertEntries, advertCodes, no);
    }

    /**
     * @param adverts       广告配置列表
     * @param advertCodes   排序后的播放列表
     * @param advertsAllNum 表示当前广告类型的总共播放次数
     */
    private void sortAdvert(ArrayList<AdvertEntry> adverts, ArrayList<String> advertCodes, int advertsAllNum) {
        YLog.d(TAG, "sortAdvert call ...");

        if (advertCodes != null) {
            advertCodes.clear();
        } else {
            advertCodes = new ArrayList<>();
        }

        List<String> randomAdverts = new ArrayList<>();/* 新数组 */
        List<String> overplayCodes = new ArrayList<>();/*超次广告数组 */
        List<AdvertEntry> ratioAdverts = new ArrayList<>();/*需要处理的的广告*/

        for (int i = 0; i < adverts.size(); i++) {
            AdvertEntry bean = adverts.get(i);/*获取原来数据中的东西*/
            YLog.d(TAG, "" + bean.adCode + bean.playedTimes);

            YLog.d(TAG, "" + bean.adCode + "   最大播放次数为 : " + bean.maxShowTimes);

            if (bean.maxShowTimes != -1 && bean.playedTimes >= bean.maxShowTimes) {

                overplayCodes.add(bean.adCode);

                YLog.d(TAG, "" + bean.adCode + " " + "已播放至最大播放次数 " + " 播放次数为 : " + bean.maxShowTimes);
                continue;
            }

            if (bean.ratio != 0) {
                YLog.d(TAG, "" + bean.adCode + "");
                ratioAdverts.add(bean);
            } else {
                advertCodes.add(bean.adCode);
                YLog.d(TAG, bean.adCode + "");
            }
        }

        /*确定广告是否在权重范围之内*/
        for (int i = 0; i < ratioAdverts.size(); i++) {

            float percentage_played = (float) ratioAdverts.get(i).playedTimes / (float) advertsAllNum;//广告播放比例 = 该广告播放次数/总播放次数
            YLog.d(TAG, "" + ratioAdverts.get(i).adCode + " percentage_played : " + percentage_played);
            YLog.d(TAG, "" + ratioAdverts.get(i).adCode + " bean.percentage : " + ratioAdverts.get(i).ratio);

            if (percentage_played < ratioAdverts.get(i).ratio) {
                advertCodes.add(ratioAdverts.get(i).adCode);
            } else {
                randomAdverts.add(ratioAdverts.get(i).adCode);
            }
        }

        if (randomAdverts.size() > 0) {
            advertCodes.addAll(randomAdverts);
        }

        if (overplayCodes.size() > 0) {
            YLog.d(TAG, "超过最大播放次数的广告列表 : " + overplayCodes.toString());
        }

        YLog.d(TAG, "排序后 playList : " + advertCodes.toString());
    }

    private boolean isBannerLoaded(String adapterName) {
        AdapterAdvertBase base = AdapterFactory.getInstance().getAdapters().get(adapterName);
        if (base != null) {
            return base.hasLoadBanner();
        }

        return false;
    }

    private void showSplashAdByChannel(final Activity activity, final String adapterName, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showSplashAdByChannel call ...");

        AdapterAdvertBase base = AdapterFactory.getInstance().getAdapters().get(adapterName);
        if (base == null) {
            YLog.d(TAG, "" + adapterName + "] splash ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adapterName);
            return;
        }

        activity.runOnUiThread(new SplashShowRunnable(this, base, activity, callback));
    }

    private void initPlayList(Context context) {

        YLog.d(TAG, "Initialize play list...");

        AdapterFactory.getInstance().initAdapters(context);

        interstitialShowCount = 0;
        videoShowCount = 0;
        bannerShowCount = 0;
        nativeShowCount = 0;
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }

    private void reloadNativeAdvert(final AdapterAdvertBase adapter,
                                    final Activity activity, final String adapterName) {
        YLog.d(TAG, "reloadNativeAdvert: " + adapterName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.reloadNativeAdvert(activity, new Yodo1ReloadCallback() {
                    @Override
                    public void onReloadSuccess(String adapterName) {
                        YLog.d(TAG, "Load [" + adapterName + "] native ad successfully");
                    }

                    @Override
                    public void onReloadFailed(int eventCode, int channel, String message, String adapterName) {
                        YLog.d(TAG, "Load [" + adapterName + "] native ad failed, ErrorCode: " + channel + ", ErrorMessage: " + message);

                    }
                });
            }
        });
    }

    static void callShowVideoAdByChannel(AdvertHelper helper, Activity activity, String adapterName, Yodo1AdCallback callback) {
        helper.showVideoAdByChannel(activity, adapterName, callback);
    }

    static void callLoadInterstitialAd(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, String adapterName) {
        helper.loadInterstitialAd(adapter, activity, adapterName);
    }

    static void callOnAdShowEnd(AdvertHelper helper, AdvertType advertType, String adapterName) {
        helper.onAdShowEnd(advertType, adapterName);
    }

    static void callLoadVideoAd(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, String adapterName) {
        helper.loadVideoAd(adapter, activity, adapterName);
    }

    static void callReloadNativeAdvert(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, String adapterName) {
        helper.reloadNativeAdvert(adapter, activity, adapterName);
    }

    private void initializeAllSdks(final Activity activity) {
        YLog.d(TAG, "initializeAllSdks ...");

        try {
            // Set Privacy Setting before init SDK
            for (final Map.Entry<String, AdapterAdvertBase> entry : AdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setPrivacy(Yodo1Analytics.getPrivacy(), activity);
                    entry.getValue().initSdk(activity, new Yodo1AdInitializeCallback() {
                        @Override
                        public void onInitializeSuccess(String adapterName) {
                            YLog.d(TAG, "initializeAllSdks onInitializeSuccess,"+adapterName);
                            initAdapterAds(activity, entry.getValue(), adapterName);
                        }

                        @Override
                        public void onInitializeFailed(int eventCode, int channel, String message, String adapterName) {
                            YLog.d(TAG, "initializeAllSdks onInitializeFailed,errorCode:"+eventCode+" advertCode:"+adapterName);

                        }
                    });
                }

            }
        } catch (Exception e) {
            YLog.d(TAG, "initializeAllSdks exception", e);
        }
    }

    private void showVideoAdByChannel(final Activity activity, String adapterName, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showVideoAdByChannel call ...");
        AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
        if (adapterAdvertBase == null) {
            YLog.d(TAG, "" + adapterName + "]" + " rewarded video ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adapterName);
            return;
        }

        if (!adapterAdvertBase.isVideoInitialized()) {
            callback.onAdError(11, "The video ad initialization is not complete", adapterName);
            return;
        }

        if (!adapterAdvertBase.videoAdvertIsLoaded(activity)) {
            callback.onAdError(11, "The video ad has not been cached", adapterName);
            return;
        }

        activity.runOnUiThread(new VideoShowRunnable(this, adapterAdvertBase, activity, callback));
    }

    private void loadVideoAd(final AdapterAdvertBase advertBase, final Activity activity, final String adapterName) {
        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Load rewarded video ad failed, the network is unavailable.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!advertBase.isVideoInitialized()) {
                    return;
                }

                if (advertBase.videoAdvertIsLoaded(activity)) {
                    YLog.d(TAG, "[" + adapterName + "] rewarded video ad has been loaded, don't need to reload it again.");
                    return;
                }

                final long startTime = System.currentTimeMillis();
                advertBase.reloadVideoAdvert(activity, new Yodo1ReloadCallback() {
                    @Override
                    public void onReloadSuccess(String adapterName) {
                        YLog.d(TAG, "Load [" + adapterName + "] rewarded video ad successfully");
                        long spend = System.currentTimeMillis() - startTime;
                        AdAnalyticsManager.trackAdRequest(adapterName, AdvertType.Video, AdAnalyticsManager.AnalyticsResult.SUCCESS, spend);
                    }

                    @Override
                    public void onReloadFailed(int eventCode, int channel, String message, String adapterName) {
                        YLog.d(TAG, "Load [" + adapterName + "] rewarded video ad failed, ErrorCode: " + channel + ", ErrorMessage: " + message);
                        long spend = System.currentTimeMillis() - startTime;
                        AdAnalyticsManager.trackAdRequest(adapterName, AdvertType.Video, AdAnalyticsManager.AnalyticsResult.FAIL, spend);
                    }
                });
            }
        });
    }

    /**
     * 检测包名是否配置错误
     *
     * @return true 包名校验失败，false 包名正确
     */
    private boolean isBundleIdMismatch(Activity activity) {
        String appBundleId = YAppUtils.getPackageName(activity);

        String verifyBundleId = OnlineConfigUtils.getVerifyBundleId();

        if (TextUtils.equals("default", verifyBundleId)) {
            return false;
        }
        if (!TextUtils.equals(appBundleId, verifyBundleId)) {
            return true;
        }

        return false;
    }

    public void setBannerAlign(final Activity activity, final int align) {
        YLog.d(TAG, "setBannerAlign call ...");
        for (int i = 0; i < bannerCodes.size(); i++) {
            final String bannerCode = bannerCodes.get(i);
            final AdapterAdvertBase advertBase = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (advertBase == null) {
                YLog.d(TAG, "" + bannerCode + "] banner ad align failed, the network adapter is not exist.");
                continue;
            }

            if (!advertBase.isBannerInitialized()) {
                continue;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    advertBase.setBannerAlign(activity, align);
                }
            });
        }
    }

    public void showRewardGame(Activity activity, RewardGameCallback callback) {
        RewardGameHelper.getInstance().show(activity, callback);
    }

    public void initialize(final Activity activity, String appKey) {

        if (activity == null || TextUtils.isEmpty(appKey)) {
            YLog.e(TAG, "Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeFlag = 1200000;
        if ((currentTime - lastInitTime) <= timeFlag) {
            YLog.d(TAG, "Drateno Ad core been called <20min.");
            return;
        } else {
            YLog.d(TAG, "Drateno Ad core has been initialized.");
            lastInitTime = currentTime;
        }

        Yodo1OnlineConfig.getInstance().getOnlineConfig(activity, new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String message) {
                YLog.d(TAG, "getOnlineConfig code: " + code);

                if (!Yodo1OnlineConfig.getInstance().hasData(activity)) {
                    YLog.d(TAG, "在线参数没拿到");
                    return;
                }

                if (OnlineConfigUtils.isAdBlockedInRegion(activity)) {
                    YLog.d(TAG, "Drateno ad have been configured for simplified Chinese users only.");
                    return;
                }

                if (OnlineConfigUtils.isVerifyBundleIdEnabled()) {
                    boolean validateStatus = isBundleIdMismatch(activity);
                    if (validateStatus) {
                        YLog.e(TAG, "bundleID 校验失败，请核对 appkey 及对应的 bundleID");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Your applicationId is wrong，please check it", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                }

                RewardGameConfig.getInstance().init(activity.getApplicationContext());
                initPlayList(activity);
                initializeAllSdks(activity);
            }
        });
    }

    public void showBannerAd(final Activity activity, String placementId, final BannerCallback callback) {
        if (!OnlineConfigUtils.isPlacementAvailable(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, placementId)) {
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return;
        }

        YLog.d(TAG, "showBannerAd call ...");

        hideBanner(activity);

        bannerHidden = false;

        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Show banner ad failed, the network is unavailable.");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return;
        }

        if (bannerCodes.size() == 0) {
            YLog.d(TAG, "Show banner ad failed, ad list is empty.");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }

        final long interval = OnlineConfigUtils.getBannerInterval(activity);
        String advertCode = bannerCodes.get(0);
        YLog.d(TAG, "The banner ads list: " + bannerCodes.toString() + ", first ad code: " + advertCode);
        showBannerAdByChannel(activity, advertCode, interval, new Yodo1AdCallback() {
            private long lastShownTime = 0L;
            private boolean rotating = false;
            private int index = 0;
            final JSONObject eventData = new JSONObject();

            @Override
            public void onEvent(int eventCode, String adapterName) {
                YLog.d(TAG, "ShowBanner onEvent, event code: " + eventCode + ", ad code: " + adapterName);

                AdvertType advertType = AdvertType.Banner;
                int action;
                switch (eventCode) {
                    case 0:
                        callback.onBannerClosed();
                        hideBanner(activity);
                        action = 0;
                        break;

                    case 2:
                        callback.onBannerClicked();
                        action = 2;
                        break;

                    case 4:
                        if (bannerHidden) {
                            YLog.d(TAG, "");
                            return;
                        }

                        if (bannerCodes.size() == 1) {
                            YLog.d(TAG, "");
                            return;
                        }

                        rotating = true;
                        YLog.d(TAG, "Time2 == " + System.currentTimeMillis() + "   " + adapterName);
                        YLog.d(TAG, "Time3 == " + (System.currentTimeMillis() - lastShownTime) + "   " + adapterName);
                        YLog.d(TAG, "Banner正常播放" + "  advertCode == " + adapterName);

                        String nextAdvertCode;
                        if (index < bannerCodes.size() - 1) {
                            index++;
                            nextAdvertCode = bannerCodes.get(index);
                            YLog.d(TAG, "[" + adapterName + "] banner ad has been shown, will try to play [" + nextAdvertCode + "] banner ad.");
                        } else {
                            index = 0;
                            nextAdvertCode = bannerCodes.get(index);
                            YLog.d(TAG, "All banner ads are played finish, in one loop, the ad code: " + nextAdvertCode);
                        }

                        hideBanner(activity);
                        bannerHidden = false;
                        showBannerAdByChannel(activity, nextAdvertCode, interval, this);

                        action = 4;
                        break;

                    case 5:
                        action = 5;
                        break;

                    case 6:
                        YLog.d(TAG, "Show [" + adapterName + "] banner ad successfully");
                        lastShownTime = System.currentTimeMillis();
                        YLog.d(TAG, "Time1 == " + lastShownTime + "   " + adapterName);
                        callback.onBannerShow();
                        return;

                    default:
                        return;
                }
                AdAnalyticsManager.appendImpressionAction(adapterName, advertType, action, placementId, eventData);
            }

            @Override
            public void onAdError(int errorCode, String errorMessage, String adapterName) {
                AdvertType advertType = AdvertType.Banner;
                String nextAdvertCode;
                AdAnalyticsManager.appendImpressionAction(adapterName, advertType, -1, placementId, eventData);
                if(index < (bannerCodes.size() - 1)){
                    index++;
                    nextAdvertCode = bannerCodes.get(index);
                    YLog.d(TAG, "Show [" + adapterName + "] banner ad failed, will try to play [" + nextAdvertCode + "] banner ad.");
                } else {
                    YLog.d(TAG, "Show all banner ads failed...");
                    if (!rotating) {
                        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        return;
                    }
                    rotating = false;
                    index = 0;
                    nextAdvertCode = bannerCodes.get(index);
                    hideBanner(activity);
                    YLog.d(TAG, "Will try to play [" + nextAdvertCode + "] banner ad.");
                }
                showBannerAdByChannel(activity, nextAdvertCode, interval, this);
            }
        });
    }

    public void setRewardGame(AdEndListener adEndListener) {
        rewardGame = adEndListener;
    }

    public void setPersonalized(boolean personalized) {
        try {
            for (final Map.Entry<String, AdapterAdvertBase> entry : AdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setPersonal(Yodo1Builder.getInstance().getActivity(), personalized);
                }
            }
        } catch (Exception e) {
            YLog.d(TAG, "initializeAllSdks exception", e);
        }
    }

    public boolean hasCachedBannerAds(Activity activity) {
        if (bannerCodes.size() == 0) {
            YLog.d(TAG, "No cached banner ads, ad list is empty.");
            return false;
        }

        for (int i = 0; i < bannerCodes.size(); i++) {
            String adapterName = bannerCodes.get(i);
            AdapterAdvertBase networkBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
            if (networkBase == null) {
                YLog.d(TAG, "" + adapterName + "");
                continue;
            }

            if (!networkBase.isBannerInitialized()) {
                YLog.d(TAG, "[" + adapterName + "");
                continue;
            }

            if (networkBase.hasLoadBanner()) {
                YLog.d(TAG, "[" + adapterName + "] banner ad has been loaded");
                return true;
            } else {
                YLog.d(TAG, "[" + adapterName + "");
            }
        }

        return false;
    }

    public boolean showSplashAd(final Activity activity, final SplashCallback callback) {

        YLog.d(TAG, "showSplashAd call ...");

        if (splashCodes.size() == 0) {
            YLog.d(TAG, "Show splash ads is failed, ad list is empty.");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        final String advertCode = splashCodes.get(0);
        YLog.d(TAG, "showSplashAdByChannel: " + advertCode);


        showSplashAdByChannel(activity, advertCode, new Yodo1AdCallback() {
            private int index = 0;

            @Override
            public void onEvent(int eventCode, String adapterName) {
                YLog.d(TAG, "showSplashAdByChannel: eventCode" + eventCode + " advertCode:" + adapterName);
                switch (eventCode) {
                    case 0:
                        callback.onSplashClosed();
                        break;

                    case 2:
                        callback.onSplashClicked();
                        break;

                    case 3:
                        break;

                    case 4:
                        YLog.d(TAG, "Show [" + adapterName + "] Splash ad successfully");
                        callback.onSplashShow();
                        int curTimes = YSharedPreferences.getInt(activity, adapterName.toLowerCase());
                        YSharedPreferences.put(activity, adapterName.toLowerCase(), ++curTimes);
                        YSharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", splashShowAllTimes + 1);
                        break;

                    case 1:
                        callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
                        break;

                    case 6:
                        callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        break;

                    default:
                        callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_UNKNOW);
                        break;
                }

            }

            @Override
            public void onAdError(int errorCode, String errorMessage, String adapterName) {
                String nextAdvertCode;
                if (index < splashCodes.size() - 1) {
                    index++;
                    nextAdvertCode = splashCodes.get(index);
                    YLog.d(TAG, "Show [" + adapterName + "] Splash ad failed, will try to play [" + nextAdvertCode + "] interstitial ad.");
                    showSplashAdByChannel(activity, nextAdvertCode, this);
                } else {
                    YLog.d(TAG, "Show all Splash ads failed...");
                    callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });

        return true;
    }


    public boolean showVideoAd(Activity activity, VideoCallback callback) {
        YLog.d(TAG, "showVideoAd call ...");
        return showVideoAdWithPlacement(activity, "default", callback);
    }

    public boolean showNativeAd(Activity activity, String placementId, float x, float y, float width, float height, NativeCallback callback) {
        if (!OnlineConfigUtils.isPlacementAvailable(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, placementId)) {
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Show native ad failed, the network is unavailable.");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (nativeCodes.size() == 0) {
            YLog.d(TAG, "Show native ad failed, native ad list is null.");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        long current_time = System.currentTimeMillis();
        long interval = OnlineConfigUtils.getNativeInterval(activity);

        if (current_time - lastNativeTime >= interval) {
            String advertCode = nativeCodes.get(0);/*获取list中的第一个广告*/
            YLog.d(TAG, "The native ads list: " + nativeCodes.toString() + ", first ad code: " + advertCode);

            showNativeAdByChannel(activity, advertCode, x, y, width, height, new Yodo1AdCallback() {
                private int index = 0;

                @Override
                public void onEvent(int eventCode, String adapterName) {
                    YLog.d("showNativeAd onEvent, event code: " + eventCode + ", advert code: " + adapterName);
                    switch (eventCode) {
                        case Yodo1AdConst.ADVERT_EVENT_CLICK:
                            callback.onNativeClicked();
                            break;

                        case Yodo1AdConst.ADVERT_EVENT_CLOSE:
                            callback.onNativeClosed();
                            break;

                        case Yodo1AdConst.ADVERT_EVENT_DISPLAY:
                            lastNativeTime = System.currentTimeMillis();
                            callback.onNativeShow();
                            YLog.d(TAG, "Display [" + adapterName + "] native(原生广告) ad successfully");
                            return;

                        default:
                            return;
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMessage, String adapterName) {
                    if (index < (nativeCodes.size() - 1)) {
                        index++;
                        String nextAdvertCode = nativeCodes.get(index);
                        YLog.d(TAG, "Show [" + adapterName + "] native(原生广告) ad failed, will try to play [" + nextAdvertCode + "] native ad.");
                        showNativeAdByChannel(activity, nextAdvertCode, x, y, width, height, this);
                    } else {
                        YLog.d(TAG + "No cached native ads successfully");
                        if (callback != null) {
                            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }
                    }
                }
            });
            return true;
        }

        YLog.d("Show native ad failed, ad interval not completed.");
        callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
        return false;
    }

    /**
     * 播放插屏
     */
    public boolean showInterstitialAd(final Activity activity, final String placementId, final InterstitialCallback callback) {
        YLog.d(TAG, "showInterstitialAd call ... placementId: " + placementId);
        if (!OnlineConfigUtils.isPlacementAvailable(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, placementId)) {
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Show interstitial ad failed, the network is unavailable.");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (interstitialCodes.size() == 0) {
            YLog.d(TAG, "Show interstitial ad failed, ad list is empty");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        long current_time = System.currentTimeMillis();
        long interval = OnlineConfigUtils.getInterstitialInterval(activity);

        if (current_time - lastInterstitialTime >= interval) {
            String advertCode = interstitialCodes.get(0);/*获取list中的第一个广告*/
            YLog.d(TAG, "The interstitial ads list: " + interstitialCodes.toString() + ", first ad code: " + advertCode);

            final JSONObject eventData = new JSONObject();
            showInterstitialAdByChannel(activity, advertCode, new Yodo1AdCallback() {
                private int index = 0;

                @Override
                public void onEvent(int eventCode, String adapterName) {
                    YLog.d(TAG, "showInterstitialAd onEvent, event code: " + eventCode + ", advert code: " + adapterName);

                    AdvertType advertType = AdvertType.Interstitial;
                    int action;
                    switch (eventCode) {
                        case Yodo1AdConst.ADVERT_EVENT_CLICK:
                            callback.onInterstitialClicked();
                            action = 2;
                            break;

                        case Yodo1AdConst.ADVERT_EVENT_CLOSE:
                            callback.onInterstitialClosed();
                            AppsflyerUtils.trackEvent("Ad_Monetized", adapterName,"close","interstitial");
                            action = 0;
                            break;

                        case Yodo1AdConst.ADVERT_EVENT_DISPLAY:
                            YLog.d(TAG, "Display [" + adapterName + "] interstitial ad successfully");
                            lastInterstitialTime = System.currentTimeMillis();
                            callback.onInterstitialShowSucceeded();
                            action = 4;
                            break;

                        case Yodo1AdConst.ADVERT_EVENT_FINISH:
                            action = 5;
                            break;

                        default:
                            return;
                    }

                    AdAnalyticsManager.appendImpressionAction(adapterName, advertType, action, placementId, eventData);
                }

                @Override
                public void onAdError(int errorCode, String errorMessage, String adapterName) {
                    YLog.d(TAG, "showInterstitialAd onEvent, error code: " + errorCode+",errorMsg:"+errorMessage + ", advert code: " + adapterName);
                    AdvertType advertType = AdvertType.Interstitial;
                    AdAnalyticsManager.appendImpressionAction(adapterName, advertType, -1, placementId, eventData);

                    if (index < (interstitialCodes.size() - 1)) {
                        YLog.d(TAG + "onAdError,播放下一顺位的广告");
                        index++;
                        String nextAdvertCode = interstitialCodes.get(index);
                        YLog.d(TAG, "Show [" + adapterName + "] interstitial ad failed," + "will try to play [" + nextAdvertCode + "] interstitial ad.");
                        showInterstitialAdByChannel(activity, nextAdvertCode, this);
                    } else {
                        YLog.d(TAG + "onAdError,callback onInterstitialShowFailed.");
                        if (callback != null) {
                            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }
                    }
                }
            });
            return true;
        }
        YLog.d(TAG, "Show interstitial ad failed, ad interval not completed.");
        callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
        return false;
    }

    public boolean showVideoAdWithPlacement(Activity activity, String placementId, VideoCallback callback) {
        if (!OnlineConfigUtils.isPlacementAvailable(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, placementId)) {
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "Show rewarded video ad failed, the network is unavailable.");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (videoCodes.size() == 0) {
            YLog.d(TAG, "Show rewarded video ad failed, ads list is empty.");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        String advertCode = videoCodes.get(0);
        YLog.d(TAG, "The rewarded video ads list: " + videoCodes.toString() + ", first ad code: " + advertCode);
        showVideoAdByChannel(activity, advertCode, new ShowVideoCallback(this, callback, placementId,activity));
        return true;
    }

    public void hideBanner(Activity activity) {
        YLog.d(TAG, "hideBanner call ...");
        bannerHidden = true;
        for (int i = 0; i < bannerCodes.size(); i++) {
            String bannerCode = bannerCodes.get(i);
            final AdapterAdvertBase advertBase = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (advertBase == null) {
                continue;
            }

            advertBase.hideBanner(activity);
        }
    }

    public boolean isAdReady() {
        return OnlineConfigUtils.isRewardGameEnabled()
                && RewardGameConfig.getInstance().isActivitySwitchOn();
    }

    public void onCreateApplication(Context context) {
        for (final Map.Entry<String, AdapterAdvertBase> entry : AdapterFactory.getInstance().getAdapters().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onCreateApplication((Application) context);
            }
        }

        sortSplashAdList(context);
    }

    public boolean hasCachedInterstitialAd(Activity activity) {
        if (interstitialCodes.size() == 0) {
            YLog.d(TAG, "No cached interstitial ads, ad list is empty.");
            return false;
        }

        for (int i = 0; i < interstitialCodes.size(); i++) {
            String adapterName = interstitialCodes.get(i);
            AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
            if (adapterAdvertBase == null) {
                YLog.d(TAG, "" + adapterName + "] interstitial ad failed, the network adapter is not exist.");
                continue;
            }

            if (!adapterAdvertBase.isInterInitialized()) {
                continue;
            }

            boolean hasLoadInterstitial = adapterAdvertBase.interstitialAdvertIsLoaded(activity);
            if (hasLoadInterstitial) {
                YLog.d(TAG, "[" + adapterName + "] interstitial ad has been loaded");
                return true;
            } else {
                YLog.d(TAG, "[" + adapterName + "] interstitial ad preloading failed, will reload it again.");
                loadInterstitialAd(adapterAdvertBase, activity, adapterName);
            }

        }
        return false;
    }

    /*检查原生广告是否已缓存，未缓存的重新加载*/
    public boolean hasCachedNativeAd(Activity activity) {
        if (nativeCodes.size() == 0) {
            YLog.d(TAG, "No cached native ads, ad list is empty.");
            return false;
        }

        boolean hasCached = false;
        for (int i = 0; i < nativeCodes.size(); i++) {
            String adapterName = nativeCodes.get(i);
            AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
            if (adapterAdvertBase == null) {
                continue;
            }

            boolean hasLoadNative = adapterAdvertBase.nativeAdvertIsLoaded(activity);
            if (hasLoadNative) {
                hasCached = true;
                YLog.d(TAG, "[" + adapterName + "] native(原生广告) ad has been loaded, don't need to reload it again.");
            } else {
                YLog.d(TAG, "[" + adapterName + "] native(原生广告) ad preloading failed, will reload it again.");
                reloadNativeAdvert(adapterAdvertBase, activity, adapterName);
            }
        }

        return hasCached;
    }

    public void removeBannerAd(Activity activity) {
        YLog.d(TAG, "removeBannerAd call ...");
        bannerHidden = true;
        for (int i = 0; i < bannerCodes.size(); i++) {
            String bannerCode = bannerCodes.get(i);
            final AdapterAdvertBase advertBase = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (advertBase == null) {
                continue;
            }

            advertBase.removeBanner(activity);
        }
    }

    public void removeNativeAd(Activity activity) {
        for (int i = 0; i < nativeCodes.size(); i++) {
            String bannerCode = nativeCodes.get(i);
            final AdapterAdvertBase advertBase = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (advertBase == null) {
                continue;
            }
            advertBase.removeNativeAdvert(activity);
        }
    }

    public boolean isVideoAdLoaded(Activity activity) {
        YLog.d(TAG, "videoAdIsLoaded call ...");
        if (!YNetWorkUtils.isNetworkConnected(activity)) {
            YLog.d(TAG, "");
            return false;
        }

        if (videoCodes.size() == 0) {
            YLog.d(TAG, "");
            return false;
        }

        boolean hasCached = false;
        for (int i = 0; i < videoCodes.size(); i++) {
            String adapterName = videoCodes.get(i);
            YLog.d(TAG, "adverts_video advertCode :  " + adapterName);
            AdapterAdvertBase adapterAdvertBase = AdapterFactory.getInstance().getAdapters().get(adapterName);
            if (adapterAdvertBase == null) {
                YLog.d(TAG, "" + adapterName + "");
                continue;
            }

            if (!adapterAdvertBase.isVideoInitialized()) {
                YLog.d(TAG, "[" + adapterName + "");
                continue;
            }

            hasCached = adapterAdvertBase.videoAdvertIsLoaded(activity);
            if (hasCached) {
                YLog.d(TAG, "[" + adapterName + "] rewarded video ad has been loaded");
                break;
            } else {
                YLog.d(TAG, "[" + adapterName + "] rewarded video ad preloading failed, will reload it again.");
                loadVideoAd(adapterAdvertBase, activity, adapterName);
            }
        }
        return hasCached;
    }
    public class AdvertEntry {
        String adCode;
        int maxShowTimes;
        float ratio;  // 广告权重
        int playedTimes = 0;// 广告已播放次数
    }
}
