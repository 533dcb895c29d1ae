/*
 * Reads advertising switches and timings from online configuration and turns their string values
 * into booleans and millisecond intervals. A switch counts as on only when its trimmed,
 * lower-cased value equals "on", so empty or unrecognized values read as off. Interval values are
 * parsed as whole seconds and multiplied by 1000, and a value that does not parse falls back to a
 * default. Every method reads the configuration on each call and keeps no state.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.AdPlacementEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.util.List;
import java.util.Locale;

public class OnlineConfigUtils {
    /**
     * Returns true only when the "Platform_AdSwitchInChinese" switch is on and the device locale's
     * country is not "CN". With the switch off or absent (default "off") this always returns
     * false. Example: the value "On " with a locale country of "US" gives true.
     */
    public static boolean isAdBlockedInRegion(Context context) {
        String onlineProtect = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdSwitchInChinese", "off");
        if (!TextUtils.isEmpty(onlineProtect) && ("on".equals(onlineProtect.trim().toLowerCase(Locale.getDefault())))) {
            String strCountry = context.getResources().getConfiguration().locale.getCountry();
            return !"CN".equals(strCountry);
        }

        return false;
    }

    public static boolean isAdvertActive(Context context, AdvertType advertType){
        String onlineParamValue = Yodo1OnlineConfigAgent.getActiveConfigParam(context, advertType);
        // A null or empty parameter value gives false.
        return !TextUtils.isEmpty(onlineParamValue)
                && ("on".equals(onlineParamValue.trim().toLowerCase(Locale.getDefault())));
    }

    /**
     * Looks up the placement by code in the configured list, and the first match decides by its
     * disabled flag. A placement missing from the list is accepted only when it is exactly
     * "default".
     */
    public static boolean isPlacementAvailable(Context context, AdvertType advertType, String placement){
        List<AdPlacementEntity> adPlacementEntityList = Yodo1OnlineConfigAgent.getPlacements(context, advertType);
        for (AdPlacementEntity item : adPlacementEntityList) {
            if(item.getCode().equals(placement)){
                if(item.isDisabled()){
                    YLog.d("[YOnlineConfigUtils]'" + placement + "' placement has been disabled");
                    return false;
                }else{
                    YLog.d("[YOnlineConfigUtils]'" + placement + "' placement is available");
                    return true;
                }
            }
        }

        if(placement.equals("default")){
            return true;
        }

        YLog.d("[YOnlineConfigUtils]'" + placement + "' placement is invalid");
        return false;
    }


    /**
     * Returns the interstitial interval in milliseconds, e.g. "15" becomes 15000; an empty or
     * unparseable value leaves value at 0, so the result is 0.
     */
    public static long getInterstitialInterval(Context context){
        long value = 0;
        String intervalStr = Yodo1OnlineConfigAgent.getIntervalConfigParam(context, AdvertType.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(intervalStr)){
            try{
                value = Long.parseLong(intervalStr);
                return value * 1000;
            } catch (NumberFormatException e) {
                YLog.e("[YOnlineConfigUtils]获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }

        return value * 1000;
    }

    /**
     * 原生广告展示间隔
     */
    public static long  getNativeInterval(Context context){
        // Parsed the same way as the interstitial interval: seconds become milliseconds, so "20"
        // gives 20000, and the result is 0 when the value is empty or unparseable.
        long value = 0;
        String intervalStr = Yodo1OnlineConfigAgent.getIntervalConfigParam(context, AdvertType.Platform_NativeAd);
        if (!TextUtils.isEmpty(intervalStr)){
            try{
                value = Long.parseLong(intervalStr);
                return value * 1000;
            } catch (NumberFormatException e) {
                YLog.e("[YOnlineConfigUtils]获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return value * 1000;
    }


    /**
     * 轮询广告显示频率
     */
    public static long getBannerInterval(Activity activity){
        // The default of 30000 is already in milliseconds and is returned as is when the value is
        // empty or fails to parse. A parsed value is in seconds and is multiplied, so "45" gives
        // 45000.
        long value = 30000;
        String bannerIntervalStr = Yodo1OnlineConfigAgent.getSwitchingCycleConfigParam(activity, AdvertType.Platform_BannerAd);
        if (!TextUtils.isEmpty(bannerIntervalStr)){
            try{
                value = Long.parseLong(bannerIntervalStr);
                /**
                 *获取到的值以秒为单位，需要转换为毫秒
                 */
                return value*1000;
            } catch (NumberFormatException e) {
                YLog.e("[YOnlineConfigUtils]获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * 从在线配置获取用于校验的包名
     */
    public static String getVerifyBundleId(){
        // Falls back to "default" when the key is not configured.
        return Yodo1OnlineConfig.getInstance().getConfigParam("verify_bundle_id", "default");
    }

    /**
     * 判断服务器开关是否开启
     */
    public static boolean isVerifyBundleIdEnabled(){
        // This switch defaults to "on", so verification stays enabled unless the configuration
        // sets some other value.
        String serverSwitch = Yodo1OnlineConfig.getInstance().getConfigParam("VerifyBundleidSwitch", "on");
        YLog.d("[YOnlineConfigUtils]VerifyBundleidSwitch: " + serverSwitch);
        return !TextUtils.isEmpty(serverSwitch)
                && ("on".equals(serverSwitch.trim().toLowerCase(Locale.getDefault())));
    }

    /**
     * 游戏奖励功能开关
     */
    public static boolean isRewardGameEnabled(){
        // Defaults to "off"; only an explicit "on", in any case and with surrounding spaces
        // ignored, enables the reward game.
        String rewardGame = Yodo1OnlineConfig.getInstance().getConfigParam("RewardGameMasterSwitch", "off");
        YLog.d("[YOnlineConfigUtils]isRewardGameEnable: " + rewardGame);
        return !TextUtils.isEmpty(rewardGame)
                && ("on".equals(rewardGame.trim().toLowerCase(Locale.getDefault())));
    }
}
