/*
 * Builds JSON analytics events for ad initialisation, ad requests and ad impressions, and passes
 * them to ReflectionAnalyticsTracker.trackAnalyticsCore under the names "adInit", "adRequest" and
 * "adImpression". An impression object belongs to the caller and gathers fields over several
 * appendImpressionAction calls. A fail or close status completes it and sends it. Every event sent
 * also carries the adapter SDK version, looked up in AdapterFactory by the lower-cased network
 * name.
 */
package com.drateno.advert.analytics;

import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.android.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAnalyticsManager {

	public enum AnalyticsResult {
		SUCCESS, FAIL
	}

	private static String resultToString(AnalyticsResult r){
		if(r == AnalyticsResult.SUCCESS){
			return "success";
		} else if(r == AnalyticsResult.FAIL){
			return "fail";
		} else {
			return null;
		}
	}

	private static String adTypeToString(AdvertType adType){
		if(adType == AdvertType.Interstitial){
			return "interstitialAd";
		} else if(adType == AdvertType.Video){
			return "videoAd";
		} else if(adType == AdvertType.Banner){
			return "bannerAd";
		} else if(adType == AdvertType.Splash){
			return "splashAd";
		} else if(adType == AdvertType.Native){
			return "nativeAd";
		}else{
			return null;
		}
	}

	/**
	 * Returns null when network is empty or no adapter is registered under its lower-cased name,
	 * and "" when the key exists but maps to null; for example "AdMob" is looked up as "admob".
	 */
	private static String getNetworkVersion(String network){
		String adapterVersion = null;
		if(!TextUtils.isEmpty(network) && AdapterFactory.getInstance().getAdapters().containsKey(network.toLowerCase())){
			AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(network.toLowerCase());
			if(adapter != null){
				adapterVersion = adapter.getSdkVersion();
			}else{
				adapterVersion = "";
			}
		}
		return adapterVersion;
	}

	/**
	 * adStatus codes: -1 failed, 0 closed, 2 clicked, 4 shown, 5 completed; any other value
	 * changes nothing. The same impress object has to be passed on every call for one ad, so that
	 * flags set earlier reach the event sent on fail or close.
	 */
	public static void appendImpressionAction(String network, AdvertType adType, int adStatus, String placementId, JSONObject impress){
		if(impress == null){
			YLog.d("[AnalyticsManager]", "appendImpressionAction4Sensor error : impress is null");
			return;
		}
		YLog.d("[AnalyticsManager]", "appendImpressionAction4Sensor impress : " + impress.toString());
		// An empty or "default" placement is replaced by a per-type default; for an ad type not
		// listed here the original value stays.
		if(TextUtils.isEmpty(placementId) || placementId.equals("default")){
			if(adType == AdvertType.Interstitial){
				placementId = "defaultINTER";
			}
			if(adType == AdvertType.Video){
				placementId = "defaultRV";
			}
			if(adType == AdvertType.Banner){
				placementId = "defaultBanner";
			}
			if(adType == AdvertType.Splash){
				placementId = "defaultSplash";
			}
			if(adType == AdvertType.Native){
				placementId = "defaultNative";
			}
		}
		try {
			switch (adStatus){
				// failed
				case -1:
					impress.put("adResult", "fail");
					impress.put("adNetwork", network);
					impress.put("adType", adTypeToString(adType));
					impress.put("adPlacement", placementId);
					trackAdImpression(impress, network);
					break;
				// closed
				case 0:
					// Missing flags are only filled in, so a true value set by an earlier click or
					// completion call is kept; for example, clicked then closed sends adClick true
					// and adComplete false.
					if(!impress.has("adClick")){
						impress.put("adClick", false);
					}
					if(!impress.has("adComplete")){
						impress.put("adComplete", false);
					}
					impress.put("adClose", true);
					impress.put("adNetwork", network);
					impress.put("adType", adTypeToString(adType));
					impress.put("adPlacement", placementId);
					trackAdImpression(impress, network);
					break;
				// clicked; banners are tracked right away
				case 2:
					impress.put("adClick", true);
					// For other ad types the click is only recorded here and goes out with the
					// later fail or close event.
					if(adType == AdvertType.Banner){
						trackAdImpression(impress, network);
					}
					break;
				// shown; banners are tracked right away
				case 4:
					impress.put("adResult", "success");
					if(adType == AdvertType.Banner){
						trackAdImpression(impress, network);
					}
					break;
				// completed
				case 5:
					impress.put("adComplete", true);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			// A JSONException from put or trackAdImpression is printed and swallowed, so the
			// caller gets no signal that tracking failed.
			e.printStackTrace();
		}
	}

	public static void trackAdInit(String network, AdvertType adType, AnalyticsResult result){
		JSONObject j = new JSONObject();
		try {
			j.put("adNetwork", network);
			j.put("adType", adTypeToString(adType));
			j.put("adNetworkVersion", getNetworkVersion(network));
			j.put("adResult", resultToString(result));
			YLog.d("[AnalyticsManager]", "track event: adInit");
			ReflectionAnalyticsTracker.trackAnalyticsCore("adInit", j);
		}catch (Exception e){
			YLog.d("[AnalyticsManager]", e);
		}
	}

	public static void trackAdRequest(String network, AdvertType adType, AnalyticsResult result, long loadDuration){
		JSONObject j = new JSONObject();
		try {
			j.put("adNetwork", network);
			j.put("adType", adTypeToString(adType));
			j.put("adResult", resultToString(result));
			j.put("adNetworkVersion", getNetworkVersion(network));
			j.put("adLoadTime", loadDuration);
			YLog.d("[AnalyticsManager]", "track event: adRequest");
			ReflectionAnalyticsTracker.trackAnalyticsCore("adRequest", j);
		}catch (Exception e){
			YLog.d("[AnalyticsManager]", e);
		}
	}

	/**
	 * Writes adNetworkVersion into the caller's object itself before sending; a null object is
	 * only logged.
	 */
	public static void trackAdImpression(JSONObject impressionJsonObj, String network) throws JSONException {
		if(impressionJsonObj != null){
			impressionJsonObj.put("adNetworkVersion", getNetworkVersion(network));
			YLog.d("[AnalyticsManager]", "track event: adImpression");
			ReflectionAnalyticsTracker.trackAnalyticsCore("adImpression", impressionJsonObj);
		}else{
			YLog.d("[AnalyticsManager]", "track trackAdImpression error to sensor: impressionJsonObj is null");
			return;
		}
	}

}
