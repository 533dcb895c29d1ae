/*
 * Static facade over Yodo1SensorHelper that gates all tracking on an online switch. init stores
 * the context and reads TD_Switch (default "on"). Only when the switch is on does it resolve a
 * server URL and app ID, from basic config overridden by online config, and initialise the helper.
 * Every other entry point returns early, or returns an empty string for the ID getters, until init
 * has set enabled. track also merges online-configured report fields into the caller's properties
 * before sending.
 */
package com.drateno.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1Sensor {
	private static final String CLASSNAME = "[Yodo1ThinkingData]";

	private static Yodo1SensorHelper helper = Yodo1SensorHelper.getInstance();
	private static Context context;
	private static boolean enabled = false;

	/**
	 * The online TD_AppId value wins and the basic-config value is only its fallback. The lookup
	 * reads the static context, so it works only after init assigns it.
	 */
	private static String getAppId(Context context){
		String sdkAppId = YPropertiesUtils.getInstance().getBasicConfigValue("dmp_key_thinkingdata_appId");
		return Yodo1OnlineConfig.getInstance().getConfigParam(Yodo1Sensor.context, "TD_AppId", sdkAppId);
	}

	/**
	 * Each report-field entry is an object with optional key and value strings. Entries without a
	 * non-empty key are skipped, and a malformed entry is logged while the loop continues. For
	 * example, [{"key":"a","value":"1"},{"value":"2"}] sets only a=1, overwriting any existing a.
	 * An entry with a key but no value puts null, which in org.json removes that key from
	 * properties.
	 */
	private static void addReportFields(JSONObject properties){
		JSONArray array = Yodo1OnlineConfig.getInstance().getReportFields(context);
		if(array == null || properties == null)return;
		for (int i = 0; i < array.length(); i++){
			String key = null;
			String value = null;
			try {
				JSONObject obj = array.getJSONObject(i);
				if(obj.has("key"))key = obj.getString("key");
				if(obj.has("value"))value = obj.getString("value");
				if(TextUtils.isEmpty(key)) continue;
				properties.put(key, value);
			} catch (JSONException e) {
				YLog.d(CLASSNAME, e);
			}
		}
	}

	/**
	 * This returns the on/off switch for the whole facade. Any value other than exactly "on"
	 * (case-sensitive) disables tracking.
	 */
	private static boolean isDebugEnabled() {
		String debugMode = Yodo1OnlineConfig.getInstance().getConfigParam(Yodo1Sensor.context, "TD_Switch", "on");
		YLog.d(CLASSNAME, "The thinkingdata debugMode enabled = " + debugMode);
		if(debugMode.equals("on"))return true;
		return false;
	}

	/**
	 * Precedence is the online TD_ConfigUrl first, then a non-empty basic-config
	 * dmp_key_thinkingdata_url, then the built-in default.
	 */
	private static String getServerUrl(Context context) {
		String serverUrl = "https://collector.example/";
		String sdkServerUrl = YPropertiesUtils.getInstance().getBasicConfigValue("dmp_key_thinkingdata_url");
		if(!TextUtils.isEmpty(sdkServerUrl)) serverUrl = sdkServerUrl;
		return Yodo1OnlineConfig.getInstance().getConfigParam(Yodo1Sensor.context, "TD_ConfigUrl", serverUrl);
	}

	public static String getAnonymousId() {
		if (!enabled) {
			return "";
		}

		YLog.d(CLASSNAME, "The getAnonymousId method is called...");
		return helper.getAnonymousId();
	}

	public static String getDeviceId() {
		if (!enabled) {
			return "";
		}
		YLog.d(CLASSNAME, "The getDeviceId method is called...");
		return helper.getDeviceId();
	}

	public static void init(Context context) {
		// Guarded by the helper's flag rather than enabled. If the switch was off or the app ID
		// empty, the helper stays uninitialised, so a later call re-reads the online config and
		// may turn tracking on.
		if (helper.isInitialized()) {
			YLog.e(CLASSNAME, "SDK have been initialized");
			return;
		}
		YLog.d(CLASSNAME, "The init method is called...");
		Yodo1Sensor.context = context;

		if(!isDebugEnabled()){
			enabled = false;
			YLog.d(CLASSNAME, "The thinkingdata is turn off....");
			return;
		}
		// enabled is set before the app ID check. With an empty ID the facade stays enabled, and
		// the uninitialised helper rejects each call itself.
		enabled = true;
		YLog.d(CLASSNAME, "The thinkingdata is turn on....");
		String serverUrl = getServerUrl(context);
		String appId = getAppId(context);
		YLog.d(CLASSNAME, "serverUrl:"+serverUrl+"  keyId:"+appId);
		if (TextUtils.isEmpty(appId)) {
			YLog.e(CLASSNAME, "TA_APP_ID is null,return.");
			return;
		}
		helper.init(context, serverUrl, appId);
	}

	public static void login(String account) {
		if (!enabled) {
			return;
		}
		YLog.d(CLASSNAME, "The login method is called...");
		helper.login(account);
	}

	public static void loginOut() {
		if (!enabled) {
			return;
		}
		YLog.d(CLASSNAME, "The loginOut method is called...");
		helper.loginOut();
	}

	public static void profileSet(JSONObject properties) {
		if (!enabled) {
			return;
		}
		YLog.d(CLASSNAME, "The profileSet method is called...");
		helper.profileSet(properties);
	}

	public static void track(String eventId, JSONObject properties) {
		if (!enabled) {
			return;
		}
		YLog.d(CLASSNAME, "The track method is called...");
		// Mutates the caller's object. With null properties the merge is skipped and the helper
		// then drops the event.
		addReportFields(properties);
		helper.track(eventId, properties);
	}

}
