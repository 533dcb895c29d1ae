/*
 * Receives analytics calls from Unity and forwards them to Yodo1Analytics, turning JSON parameter
 * strings into maps first. Two invite methods also record which Unity object and method should get
 * a reply, and UnityCallback later sends a link result there as JSON tagged FLAG_SHARE_Link. The
 * two remaining methods read online config values and fall back to the caller's defaults.
 */
package com.drateno.android.sdk.unity;

import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.YOnlineConfigUtils;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Analytics implements Yodo1AnalyticsInterface{
	/**
	 * The Unity target for UnityCallback, set by logInviteAppsFlyerWithEventData and
	 * generateInviteUrlWithLinkGenerator; the fields are static, so the latest call of either
	 * wins, and both are null until one of them runs.
	 */
	private static String gameObjcetName;
	private static String callbackName;
	private static final String TAG = "[UnityYodo1Analytics]";

	/**
	 * Builds {"resulType":4002,"code":code,"link":link}; if building fails, an empty string is
	 * still sent to the saved target.
	 */
	public static void UnityCallback(int code, String link) {
		String resultJsonStr = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resulType", UnityFlag.FLAG_SHARE_Link);
			jsonObject.put("code", code);
			jsonObject.put("link", link);
			resultJsonStr = jsonObject.toString();
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
		UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, resultJsonStr);
	}

	@Override
	public void login(String userJson) {
		YLog.d(TAG, "Unity calls the android login method ...userJson:" +
				userJson);
		Yodo1Analytics.login(User.getEntry(userJson));
	}

	@Override
	public void onCustomEvent(String event) {
		YLog.d(TAG, "Unity calls the android onTrack method ...");
		Yodo1Analytics.onCustomEvent(Yodo1Builder.getInstance().getActivity(), event);
	}

	@Override
	public void onCustomEvent(String event, String paramsJson) {
		YLog.d(TAG, "Unity calls the android onCustomEvent method ...");
		Map<String, Object> params = new HashMap<String, Object>();
		// A null or empty paramsJson sends the event with an empty map. getString turns each value
		// into text, so {"level":3} sends the value "3".
		if (paramsJson != null && !paramsJson.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(paramsJson);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					params.put(key, jsonObject.getString(key));
				}
				Yodo1Analytics.onCustomEvent(event, params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Yodo1Analytics.onCustomEvent(event, params);
		}
	}

	@Override
	public void onCustomEventAppsflyer(String event, String paramsJson) {
		YLog.d(TAG, "Unity calls the android onCustomEventAppsflyer method ...");
		Map<String, Object> params = new HashMap<String, Object>();
		// Same parsing as onCustomEvent, but the event goes to the AppsFlyer path and parse errors
		// go to YLog.
		if (paramsJson != null && !paramsJson.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(paramsJson);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					params.put(key, jsonObject.getString(key));
				}
				Yodo1Analytics.onCustomEventAppsflyer(event, params);
			} catch (JSONException e) {
				YLog.d(TAG, TAG, e);
			}
		} else {
			Yodo1Analytics.onCustomEventAppsflyer(event, params);
		}
	}

	@Override
	public void logInviteAppsFlyerWithEventData(String json, String objcetName, String methodName) {
		YLog.d(TAG, "Unity calls the android logInviteAppsFlyerWithEventData method ...");
		// The target is replaced before parsing, so invalid json drops the event but still leaves
		// the new target in place.
		gameObjcetName = objcetName;
		callbackName = methodName;
		Map<String, Object> params = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// get keeps JSON types, so numbers and nested objects are passed as they are
				// rather than as strings.
				params.put(key, jsonObject.get(key));
			}
			Yodo1Analytics.onCustomEventAppsflyer("logInvite", params);
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
	}

	@Override
	public void validateInAppPurchase(String productId, String receipt, String purchaseData, String signature, String purchaseType) {
		YLog.i(TAG, "Unity call Android --- validateInAppPurchase ...");
		Yodo1Analytics.onValidateInAppPurchase(productId, receipt, purchaseData, signature, purchaseType);
	}

	@Override
	public String getStringParams(String keys, String defaultValue) {
		YLog.i(TAG, "Unity call Android --- StringParams ...");

		// A missing or empty online value returns defaultValue.
		String onlineString = YOnlineConfigUtils.getYodo1OnlineConfigParams(keys);
		if (!TextUtils.isEmpty(onlineString))
			return onlineString;
		else
			return defaultValue;
	}

	@Override
	public boolean getBoolParams(String keys, boolean defaultValue) {
		YLog.i(TAG, "Unity call Android --- getBoolParams ...");
		String onlineString = YOnlineConfigUtils.getYodo1OnlineConfigParams(keys);
		// Only "on" and "off" are recognised, after trimming and lower-casing: " ON " gives true,
		// while "yes" or an empty value gives defaultValue.
		if (!TextUtils.isEmpty(onlineString)
				&& "on".equals(onlineString.trim().toLowerCase(Locale.getDefault()))) {
			return true;
		} else if (!TextUtils.isEmpty(onlineString)
				&& "off".equals(onlineString.trim().toLowerCase(Locale.getDefault()))) {
			return false;
		} else {
			return defaultValue;
		}
	}

	@Override
	public void generateInviteUrlWithLinkGenerator(String json, String objcetName, String methodName) {
		YLog.d(TAG, "Unity calls the android generateInviteUrlWithLinkGenerator method ...");
		// Same flow as logInviteAppsFlyerWithEventData, but it sends the "generatelink" event
		// instead.
		gameObjcetName = objcetName;
		callbackName = methodName;
		Map<String, Object> params = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				params.put(key, jsonObject.get(key));
			}
			Yodo1Analytics.onCustomEventAppsflyer("generatelink", params);
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
	}
}
