/*
 * Reads ad settings for one ad kind out of the JSON object returned by the online-config
 * singleton, and turns them into strings or entity lists. Every public method fetches that object
 * again, and most build their config key from the kind's name plus a fixed suffix (MasterSwitch,
 * Control, Interval, Config or SwitchingCycle). Placements instead share one key for all kinds.
 * Nested values are stored as JSON text, so they are reparsed with new JSONArray or new
 * JSONObject. JSON parse errors are printed and swallowed, so callers get a default or partial
 * value instead of a JSONException.
 */
package com.drateno.advert.onlineconfig;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OnlineConfigAgent {

    /**
     * 获取在线配置开关
     */
    public static String getActiveConfigParam(Context context, AdvertType type) {
        // This default is kept when the config object is missing, the key is absent or null, or
        // the kind has no branch. A stored value is returned as written, without normalising it to
        // "on" or "off".
        String active = "off";
        try {
            // The config object is fetched on each call rather than held in a field of this class.
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            if (type == AdvertType.Platform_InterstitialAd) {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case leaves the default.
                if (jsonObject != null && !jsonObject.isNull("Platform_InterstitialAdMasterSwitch")) {
                    active = jsonObject.optString("Platform_InterstitialAdMasterSwitch");
                }
            } else if (type == AdvertType.Platform_BannerAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_BannerAdMasterSwitch")) {
                    active = jsonObject.optString("Platform_BannerAdMasterSwitch");
                }
            } else if (type == AdvertType.Platform_VideoAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_VideoAdMasterSwitch")) {
                    active = jsonObject.optString("Platform_VideoAdMasterSwitch");
                }
            } else if (type == AdvertType.Platform_SplashAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_SplashAdMasterSwitch")) {
                    active = jsonObject.optString("Platform_SplashAdMasterSwitch");
                }
            } else if (type == AdvertType.Platform_NativeAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_NativeAdMasterSwitch")) {
                    active = jsonObject.optString("Platform_NativeAdMasterSwitch");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  开关: " + active);
        return active;
    }

    /**
     * 获取平台广告 控制
     */
    public static List<AdsConfigEntity> getAdsControl(Context context, AdvertType type) {
        // Entries are appended as they are parsed. If a later element fails to parse, the entries
        // already built are still returned, along with the empty list when nothing parsed.
        List<AdsConfigEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            JSONArray adControl = null;

            if (jsonObject != null) {
                if (type == AdvertType.Platform_InterstitialAd) {
                    if (!jsonObject.isNull("Platform_InterstitialAdControl")) {
                        // The control value is held as JSON text and reparsed here. Text that is
                        // not a JSON array throws, the catch below takes it, and the method
                        // returns an empty list.
                        adControl = new JSONArray(jsonObject.optString("Platform_InterstitialAdControl"));
                    }
                } else if (type == AdvertType.Platform_BannerAd) {
                    if (!jsonObject.isNull("Platform_BannerAdControl")) {
                        adControl = new JSONArray(jsonObject.optString("Platform_BannerAdControl"));
                    }
                } else if (type == AdvertType.Platform_VideoAd) {
                    if (!jsonObject.isNull("Platform_VideoAdControl")) {
                        adControl = new JSONArray(jsonObject.optString("Platform_VideoAdControl"));
                    }
                } else if (type == AdvertType.Platform_SplashAd) {
                    if (!jsonObject.isNull("Platform_SplashAdControl")) {
                        adControl = new JSONArray(jsonObject.optString("Platform_SplashAdControl"));
                    }
                } else if (type == AdvertType.Platform_NativeAd) {
                    if (!jsonObject.isNull("Platform_NativeAdControl")) {
                        adControl = new JSONArray(jsonObject.optString("Platform_NativeAdControl"));
                    }
                }
                if (adControl != null) {
                    YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  adControl = " + adControl.toString());
                    for (int i = 0; i < adControl.length(); i++) {
                        // Each array element is an object whose keys are advert codes. One element
                        // may hold several keys, and each key yields its own entity. For example,
                        // [{"NetA":{"ratio":"50","maxShowTimes":"3"}}] gives one entity with
                        // advertCode "neta", ratio "50" and maxShowTimes "3".
                        JSONObject obj = new JSONObject(adControl.get(i).toString());
                        Iterator iterator = obj.keys();
                        while (iterator.hasNext()) {
                            AdsConfigEntity controlsEntity = new AdsConfigEntity();
                            String adKey = iterator.next().toString();
                            // The settings for each code are reparsed from text as well. A missing
                            // or null ratio or maxShowTimes leaves that field null on the entity.
                            JSONObject adKeyObj = new JSONObject(obj.optString(adKey));
                            if (!adKeyObj.isNull("ratio")) {
                                controlsEntity.setRatio(adKeyObj.optString("ratio"));
                            }

                            if (!adKeyObj.isNull("maxShowTimes")) {
                                controlsEntity.setMaxShowTimes(adKeyObj.optString("maxShowTimes"));
                            }
                            // The code is stored in lowercase, so "NetA" and "neta" in the config
                            // produce the same advertCode.
                            controlsEntity.setAdvertCode(adKey.toLowerCase());
                            list.add(controlsEntity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  Control: " + list.toString());
        return list;
    }

    /**
     * 获取两次平台广告调用的时间间隔，默认 0
     */
    public static String getIntervalConfigParam(Context context, AdvertType type) {
        // Only the interstitial kind has an interval key; every other kind gets "0". The result is
        // a string that the caller must convert to a number.
        String interval = "0";
        try {
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            if (type == AdvertType.Platform_InterstitialAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_InterstitialAdInterval")) {
                    interval = jsonObject.optString("Platform_InterstitialAdInterval");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  时间间隔: " + interval);
        return interval;
    }

    /**
     * 获取 广告key 对应的 键值对
     *
     * @param type      广告平台类型
     * @param adKey     广告key
     * @param configKey 广告配置ID
     */
    public static String getKeyConfigParam(Context context, AdvertType type, String adKey, String configKey) {
        // An empty string means nothing was found: there is no config for the kind, no entry for
        // adKey, or no configKey inside that entry.
        String value = "";
        try {
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            if (jsonObject != null) {
                JSONObject keyHasObj = null;
                if (type == AdvertType.Platform_InterstitialAd) {
                    if (!jsonObject.isNull("Platform_InterstitialAdConfig")) {
                        keyHasObj = new JSONObject(jsonObject.optString("Platform_InterstitialAdConfig"));
                    }
                } else if (type == AdvertType.Platform_BannerAd) {
                    if (!jsonObject.isNull("Platform_BannerAdConfig")) {
                        keyHasObj = new JSONObject(jsonObject.optString("Platform_BannerAdConfig"));
                    }
                } else if (type == AdvertType.Platform_VideoAd) {
                    if (!jsonObject.isNull("Platform_VideoAdConfig")) {
                        keyHasObj = new JSONObject(jsonObject.optString("Platform_VideoAdConfig"));
                    }
                } else if (type == AdvertType.Platform_SplashAd) {
                    if (!jsonObject.isNull("Platform_SplashAdConfig")) {
                        keyHasObj = new JSONObject(jsonObject.optString("Platform_SplashAdConfig"));
                    }
                } else if (type == AdvertType.Platform_NativeAd) {
                    if (!jsonObject.isNull("Platform_NativeAdConfig")) {
                        keyHasObj = new JSONObject(jsonObject.optString("Platform_NativeAdConfig"));
                    }
                }

                if (keyHasObj != null) {
                    JSONObject obj = null;
                    // adKey is tried exactly as given first, then in lowercase, so a config keyed
                    // "netb" still answers adKey "NetB". optJSONObject yields null when the entry
                    // is not an object, which also leads to the empty result.
                    if (!keyHasObj.isNull(adKey)) {
                        obj = keyHasObj.optJSONObject(adKey);
                    } else if (!keyHasObj.isNull(adKey.toLowerCase())) {
                        obj = keyHasObj.optJSONObject(adKey.toLowerCase());
                    }
                    if (obj != null) {
                        if (!obj.isNull(configKey)) {
                            value = obj.optString(configKey);
                        }
                    }
                }
            }
            // This log line is reached only when no JSONException was thrown.
            YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  key: " + configKey + ", value: " + value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static List<AdPlacementEntity> getPlacements(Context context, AdvertType type) {
        List<AdPlacementEntity> result = new ArrayList<>();
        try {
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            // A missing config object or a missing placement key yields an empty list, never null.
            if (jsonObject == null)
                return result;

            if (jsonObject.isNull("Platform_AdPlacementConfig")) {
                return result;
            }

            // All kinds share this one placement array. Each call therefore scans the whole array
            // and keeps only the entries whose type string matches the requested kind.
            JSONArray adPlacementArray = new JSONArray(jsonObject.optString("Platform_AdPlacementConfig"));

            for (int i = 0; i < adPlacementArray.length(); i++) {
                JSONObject obj = new JSONObject(adPlacementArray.get(i).toString());

                AdPlacementEntity adPlacementEntity = new AdPlacementEntity();
                if (!obj.isNull("code")) {
                    adPlacementEntity.setCode(obj.optString("code"));
                }
                if (!obj.isNull("type")) {
                    adPlacementEntity.setType(obj.optString("type"));
                }

                if (!obj.isNull("disabled")) {
                    // Only a value that optInt reads as 1 marks the placement disabled; 0, 2 or a
                    // non-numeric value leave it enabled. Disabled placements are still returned,
                    // so callers must check isDisabled themselves.
                    int disabled = obj.optInt("disabled");
                    adPlacementEntity.setDisabled((disabled == 1));
                }

                // A type string can equal at most one of the five names, so each placement is
                // added at most once. A missing type, or one outside those names, drops the entry
                // for every kind.
                if (adPlacementEntity.isBannerPlacement() && type == AdvertType.Platform_BannerAd) {
                    result.add(adPlacementEntity);
                }

                if (adPlacementEntity.isInterstitialPlacement() && type == AdvertType.Platform_InterstitialAd) {
                    result.add(adPlacementEntity);
                }

                if (adPlacementEntity.isVideoPlacement() && type == AdvertType.Platform_VideoAd) {
                    result.add(adPlacementEntity);
                }

                if (adPlacementEntity.isNativePlacement() && type == AdvertType.Platform_NativeAd) {
                    result.add(adPlacementEntity);
                }

                if (adPlacementEntity.isSplashPlacement() && type == AdvertType.Platform_SplashAd) {
                    result.add(adPlacementEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取 Banner（横幅广告）刷新周期，默认 30
     */
    public static String getSwitchingCycleConfigParam(Context context, AdvertType type) {
        // Only the banner kind reads a cycle. Any other kind, or a missing or null key, returns
        // "30" as a string.
        String cycle = "30";
        try {
            JSONObject jsonObject = Yodo1OnlineConfig.getInstance().getJsonData(context);
            if (type == AdvertType.Platform_BannerAd) {
                if (jsonObject != null && !jsonObject.isNull("Platform_BannerAdSwitchingCycle")) {
                    cycle = jsonObject.optString("Platform_BannerAdSwitchingCycle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YLog.d("[Yodo1OnlineConfigAgent][" + type.name() + "]  循环时间: " + cycle);
        return cycle;
    }

    /**
     * These are the kinds the methods above accept. In most methods each kind selects its own
     * config key, while placements filter one shared array by type.
     */
    public enum AdvertType {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_BannerAd,
        Platform_NativeAd,
        Platform_SplashAd
    }
}
