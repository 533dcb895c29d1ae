/*
 * A singleton network client for the anti-addiction service: it builds the header map for requests
 * and posts purchase receipts as signed JSON. Header values come from the shared SettingManager
 * app settings and from the current user in UserDataManager, so both must be set up before a
 * request is built. uploadProductReceipts turns each receipt into JSON and adds a millisecond
 * timestamp and an MD5 sign. It then posts to the base URL plus /money/receipt and passes the HTTP
 * outcome to the caller's AntiNetCallback.
 */
package com.drateno.anti.net;

import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.manager.SettingManager;
import com.drateno.anti.manager.UserDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yodo1AntiAddictionNets {

	public boolean initialized = false;
	public static Yodo1AntiAddictionNets instance;

	/**
	 * Replaces the static base URL, so every later request from any caller uses the new host.
	 */
	public void setEnv(String env) {
		AntiApiUrls.serviceUrl = env;
	}

	/**
	 * Only logs the given value and the current base URL; the URL itself is left as it is.
	 */
	public void setEnv(int env) {
		YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionNets]", "setEnv, env = " + env + ", url = " + AntiApiUrls.serviceUrl);
	}

	/**
	 * Creates the shared instance lazily on the first call and returns that same object
	 * afterwards.
	 */
	public static Yodo1AntiAddictionNets getInstance() {
		if (instance == null) {
			instance = new Yodo1AntiAddictionNets();
		}
		return instance;
	}

	/**
	 * Reads the current user on every call, so getCurrentUser must return a user; the User-Agent
	 * is the stored agent string followed by " drateno-sdk/" and the SDK version.
	 */
	public final Map<String, String> buildCommonHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("game-id", SettingManager.getInstance().appSetting.appKey);
		headers.put("channel-id", SettingManager.getInstance().appSetting.publishChannelCode);
		headers.put("sdk-version", SettingManager.getInstance().appSetting.sdkVersion);
		headers.put("device-id", SettingManager.getInstance().appSetting.deviceId);
		headers.put("game-version", SettingManager.getInstance().appSetting.gameVersion);
		headers.put("uid", UserDataManager.getInstance().getCurrentUser().getUid());
		headers.put("yid", UserDataManager.getInstance().getCurrentUser().getYid());
		headers.put("User-Agent", AntiSqlUtils.getUserAgent() + " drateno-sdk/" + SettingManager.getInstance().appSetting.sdkVersion);
		return headers;
	}

	public final Map<String, String> getHeaders() {
		return buildCommonHeaders();
	}

	/**
	 * Uses the same keys as buildCommonHeaders, but SDK version, game version, uid and yid come
	 * from the arguments; game id, channel and device id still come from the settings.
	 */
	public final Map<String, String> buildHeaders(String sdkVersion, String gameVersion, String uid, String yid) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("game-id", SettingManager.getInstance().appSetting.appKey);
		headers.put("channel-id", SettingManager.getInstance().appSetting.publishChannelCode);
		headers.put("sdk-version", sdkVersion);
		headers.put("device-id", SettingManager.getInstance().appSetting.deviceId);
		headers.put("game-version", gameVersion);
		headers.put("uid", uid);
		headers.put("yid", yid);
		headers.put("User-Agent", AntiSqlUtils.getUserAgent() + " drateno-sdk/" + sdkVersion);
		return headers;
	}

	public void uploadProductReceipts(List<Yodo1ProductReceipt> products, String region, AntiNetCallback
			callback) {
		final AntiNetCallback antiNetCallback = callback;
		final String verifyUrl = AntiApiUrls.serviceUrl + "/money/receipt";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray productInfos = new JSONArray();
			for (Yodo1ProductReceipt receipt : products) {
				JSONObject childObj = new JSONObject();
				childObj.put("currency", receipt.getCurrency());
				childObj.put("itemCode", receipt.getItemCode());
				// The item type goes out as the string form of its enum value, not as a number.
				childObj.put("itemType", receipt.getItemType().value() + "");
				// The money field carries the receipt's value in cents.
				childObj.put("money", receipt.getCent());
				childObj.put("orderId", receipt.getOrderId());
				// One region is applied to every receipt in the batch.
				childObj.put("region", region);
				childObj.put("spendDate", receipt.getSpendDate());
				productInfos.put(childObj);
			}
			jsonObject.put("groupReceiptAndGoodsInfo", productInfos);
			long timeStamp = System.currentTimeMillis();
			jsonObject.put("timestamp", timeStamp);
			// The sign is the MD5 of "anti" followed by the decimal timestamp; for a timestamp of
			// 1000 it hashes "anti1000", so sign and timestamp must be built from the same value.
			String md5Sign = YEncodeUtil.MD5Encode("anti" + timeStamp);
			jsonObject.put("sign", md5Sign);
			Yodo1HttpManage.getInstance().post(verifyUrl, buildCommonHeaders(), jsonObject.toString(), "application/json", new HttpYodo1Listener() {
				@Override
				public void onSuccess(int code, String content, JSONObject extra) {
					// A success always reports 200 whatever the actual code was, and it forwards
					// the extra JSON rather than content.
					antiNetCallback.onResult(200, extra.toString());
				}

				@Override
				public void onFailure(int code, String content) {
					antiNetCallback.onResult(code, content);
				}
			});

		} catch (Exception ex) {
			// An exception while building or posting is only logged; the callback is not called in
			// that case.
			YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionNets]", ex);
		}
	}
}
