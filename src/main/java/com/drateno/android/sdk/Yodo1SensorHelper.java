/*
 * Wraps a ThinkingData analytics SDK instance behind a lazily created singleton. init builds a
 * TDConfig from the app ID and server URL and picks debug or normal mode from YLog's debug flag.
 * It then creates the shared SDK instance, registers super properties, identifies the device and
 * turns on automatic event collection. Every later call checks the initialized flag first and,
 * when init has not run, logs and returns, or returns an empty string.
 */
package com.drateno.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1SensorHelper {

	private static final String CLASSNAME = "[Yodo1ThinkingDataHelper]";

	private static Yodo1SensorHelper instance;
	private ThinkingAnalyticsSDK sdk;

	private boolean initialized = false;

	/**
	 * Enables six auto-track event types. It runs only at the end of registerSuperProperties,
	 * after the sdk field has been assigned.
	 */
	private void enableAutoTrack() {
		List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK); //采集$AppClick事件
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH); //采集$AppCrash事件
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END); //采集$AppEnd事件
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL); //采集$AppInstall事件
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START); //采集$AppStart事件
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN); //采集$AppViewScreen事件

		sdk.enableAutoTrack(eventTypeList);
	}

	/**
	 * Super properties are attached to later events. The device ID from YDeviceUtils is both the
	 * device_id property and the ID passed to identify. A JSONException from a put is logged, and
	 * the properties gathered before it are still set. The outer catch covers failures in
	 * getDeviceId and the SDK calls. Auto-track is enabled even after such failures, but not when
	 * the initialized check returns early.
	 */
	private void registerSuperProperties(Context context) {
		YLog.d(CLASSNAME, "registerSuperProperties is call ");
		// When called from init this check always passes, because init sets initialized before
		// calling here.
		if (!initialized) {
			YLog.d(CLASSNAME, "没有初始化 无法registerSuperProperties ");
			return;
		}

		try {
			JSONObject superProperties = new JSONObject();
			String deviceId = YDeviceUtils.getDeviceId(context);
			try {
				superProperties.put("device_id", deviceId );
				superProperties.put("channel_code", YSdkUtils.getChannelCode(context));
				superProperties.put("gameKey", Yodo1Builder.getInstance().getGameAppkey());
				superProperties.put("sdkVersion", YSdkUtils.getSdkVersion(context));
				superProperties.put("publishChannelCode",YSdkUtils.getPublishCode(context));
				superProperties.put("signature_sha1",YEncodeUtil.sha(context));
			} catch (JSONException e) {
				YLog.d(CLASSNAME, e);
			}

			this.sdk.setSuperProperties(superProperties);
			this.sdk.identify(deviceId);
			YLog.d(CLASSNAME, "setSuperProperties done,sp:" + superProperties);
		} catch (Exception e) {
			YLog.d(CLASSNAME, "registerSuperProperties  Exception e : "+e.getMessage());
		}
		enableAutoTrack();
	}

	public static Yodo1SensorHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1SensorHelper();
		}
		return instance;
	}

	public String getAnonymousId() {
		if (!initialized) {
			YLog.d(CLASSNAME, "getDistinctId null,notInit");
			return "";
		}
		return sdk.getDistinctId();
	}

	public String getDeviceId() {
		if (!initialized) {
			YLog.d(CLASSNAME, "getDeviceId null,notInit");
			return "";
		}
		return sdk.getDeviceId();
	}

	public void init(Context context, String server_url, String app_id) {
		if (initialized) {
			YLog.d(CLASSNAME, "禁止多次初始化 ");
			return;
		}
		// The flag is set before the SDK is created, so registerSuperProperties passes its own
		// check and any repeat init returns at the guard above.
		initialized = true;

		YLog.i(CLASSNAME, "Initialize ThinkingData SDK with AppKey:"+app_id+" serverURL:"+server_url);
		//初始化SDK
		TDConfig config = TDConfig.getInstance(context, app_id, server_url);
		config.setTrackOldData(true);

		// YLog's debug flag selects DEBUG mode with SDK logging on, or NORMAL mode with it off.
		if(YLog.isOnDebug()){
			config.setMode(TDConfig.ModeEnum.DEBUG);//开启调试模式
			ThinkingAnalyticsSDK.enableTrackLog(true);//显示运行日志
		}else{
			config.setMode(TDConfig.ModeEnum.NORMAL);//开启普通模式
			ThinkingAnalyticsSDK.enableTrackLog(false);//关闭运行日志
		}

		// 启用多进程上传开关
		config.setMutiprocess(true);

		sdk = ThinkingAnalyticsSDK.sharedInstance(config);
		registerSuperProperties(context);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void login(String account) {
		if (!initialized) {
			YLog.d(CLASSNAME, "login fail : 没有初始化 无法记录用户属性");
			return;
		}
		sdk.login(account);
	}

	public void loginOut() {
		if (!initialized) {
			YLog.d(CLASSNAME, "loginOut fail : 没有初始化 无法记录用户属性");
			return;
		}
		sdk.logout();
	}

	public void profileSet(JSONObject properties) {
		if (!initialized) {
			YLog.d(CLASSNAME, "profileSet fail : 没有初始化 无法记录用户属性");
			return;
		}
		try {

			// A null object is logged, not sent. Any exception from user_set is caught and only
			// logged, so callers never see a failure.
			if (properties != null) {
				sdk.user_set(properties);
			} else {
				YLog.d(CLASSNAME, "profileSet fail : properties is null  ");
			}

		} catch (Exception e) {
			YLog.d(CLASSNAME, " profileSet  Exception e : " + e.getMessage());
		}
	}

	public void track(String eventId, JSONObject properties) {
		if (!initialized) {
			YLog.d(CLASSNAME, "没有初始化 无法track eventId ： " + eventId);
			return;
		}

		try {

			// An event with an empty ID or null properties is logged and dropped rather than sent.
			// SDK exceptions are caught and logged.
			if (TextUtils.isEmpty(eventId) || properties == null) {
				YLog.d(CLASSNAME, "eventId is null or properties is null ");
			} else {
				YLog.d(CLASSNAME, "track eventId: " + eventId+", properties:"+properties);
				sdk.track(eventId, properties);
			}

		} catch (Exception e) {
			YLog.d(CLASSNAME, "track Exception e: "+e.getMessage());
		}
	}
}
