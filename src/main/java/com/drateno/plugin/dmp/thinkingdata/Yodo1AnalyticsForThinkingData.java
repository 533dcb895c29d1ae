/*
 * Forwards analytics calls from the adapter base into the sensor class: initialisation, login with
 * a profile built from the user, logout, and events with JSON properties. Initialisation is
 * attempted twice: once at application create, only when the stored privacy-agreement flag is
 * true, and again unconditionally on every activity create. The lifecycle and splash hooks do
 * nothing.
 */
package com.drateno.plugin.dmp.thinkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.base.Yodo1BaseApplication;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Yodo1AnalyticsForThinkingData extends AdapterAnalyzeBase {
	@Override
	public void onApplicationCreate(Application application) {
		// Until the user has agreed, tracking is not started here and starts only later from
		// onActivityCreate.
		boolean isPrivacyDialogAgreed = YSharedPreferences.getBoolean(application, "YODO1Splash_PRIVACY_DIALOG_AGREED");
		if (isPrivacyDialogAgreed) {
			Yodo1Sensor.init(application);
		}
	}

	@Override
	public void onActivityCreate(Activity activity) {
		if (!YLog.isOnDebug()) Yodo1BaseApplication.testInit(activity);

		Yodo1Sensor.init(activity);
	}

	@Override
	public void onActivityStart(Activity activity) {
	}

	@Override
	public void onActivityResume(Activity activity) {
	}

	@Override
	public void onActivityPause(Activity activity) {
	}

	@Override
	public void onActivityStop(Activity activity) {

	}

	@Override
	public void onActivityRestart(Activity activity) {
	}

	@Override
	public void onActivityDestroy(Activity activity) {

	}

	@Override
	public void onActivityNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSplashOnCreate(Activity activity) {
	}

	@Override
	public void onSplashRestart(Activity activity) {
	}

	@Override
	public void onSplashNewIntent(Activity activity, Intent newIntent) {
	}

	@Override
	public void login(User user) {
		YLog.i("[Yodo1AnalyticsForThinkingData]", "login user:" + user);
		if (user != null) {
			// The player ID becomes the login identity only when non-empty; the profile below is
			// still sent without it.
			if (!TextUtils.isEmpty(user.getPlayerId())) {
				Yodo1Sensor.login(user.getPlayerId());
			}
			try {
				// The user is serialised to JSON and trimmed before upload, so
				// {"nick":"","email":null,"playerId":"p1"} reaches profileSet as
				// {"playerId":"p1"}.
				JSONObject json = new JSONObject(user.toJson());
				Iterator<String> keys = json.keys();
				// Drop null, zero and empty-string properties (zero compared by reference)
				Integer zero = 0;
				while (keys.hasNext()) {
					Object value = json.get(keys.next());
					if (value == JSONObject.NULL || value == zero || "".equals(value)) {
						// Removal goes through the iterator so the key set is not modified behind
						// the loop's back.
						keys.remove();
					}
				}
				YLog.i("[Yodo1AnalyticsForThinkingData]", "login2 user:" + user);
				Yodo1Sensor.profileSet(json);
			} catch (Exception e) {
				YLog.d("[Yodo1AnalyticsForThinkingData]", e);
			}
		}
	}

	@Override
	public void logout() {
		YLog.i("[Yodo1AnalyticsForThinkingData]", "logout");
		Yodo1Sensor.loginOut();
	}

	@Override
	public void onEvent(Context context, int eventID, HashMap<String, Object> params) {
		YLog.i("[Yodo1AnalyticsForThinkingData]", "onEvent:" + eventID + " param:" + params);
		if (params != null) {
			// The numeric ID is sent as its decimal text, so 1001 becomes "1001". A null map
			// becomes an empty object, so track always receives a properties object.
			Yodo1Sensor.track(eventID + "", new JSONObject(params));
		} else {
			Yodo1Sensor.track(eventID + "", new JSONObject());
		}
	}

	@Override
	public void onEvent(Context context, String eventID, HashMap<String, Object> params) {
		YLog.i("[Yodo1AnalyticsForThinkingData]", "onEvent:" + eventID + " param:" + params);
		if (params != null) {
			Yodo1Sensor.track(eventID, new JSONObject(params));
		} else {
			Yodo1Sensor.track(eventID, new JSONObject());
		}
	}

	@Override
	public String getAnalyzeCode() {
		return "ThinkingData";
	}

	@Override
	public String getAdapterVersion() {
		return "2.8.3";
	}

	@Override
	public String getSdkVersion() {
		// Reports the adapter version as the SDK version.
		return getAdapterVersion();
	}
}
