/*
 * Connects the anti-addiction helper to a string-based game-engine interface: each asynchronous
 * result becomes a JSON object that is sent by name to a game object and callback method. Every
 * message carries a result_type code from 8001 to 8006, so a single callback can tell apart init,
 * time-limit, certification, purchase, disconnection and behaviour results. Delivery goes through
 * a static sendMessage method on a bridge adapter class, found by reflection and cached once
 * found. Init stores the Activity that VerifyCertificationInfo later uses, so Init must be called
 * first.
 */
package com.drateno.anti.open;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.bridge.open.IYodo1AntiInterface;
import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.helper.AntiAddictionHelper;
import com.drateno.anti.helper.CNAntiAddictionHelper;
import com.drateno.anti.helper.EnterGameCallback;
import com.drateno.anti.helper.ExitGameCallback;
import com.drateno.anti.manager.UserDataManager;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AntiAddictionJson implements IYodo1AntiInterface {
	public final static String TAG = "[Yodo1AntiAddiction][Yodo1AntiAddictionJson]";
	public static final int RESULT_TYPE_INIT = 8001;
	public static final int RESULT_TYPE_TIME_LIMIT = 8002;
	public static final int RESULT_TYPE_CERTIFICATION = 8003;
	public static final int RESULT_TYPE_VERIFY_PURCHASE = 8004;
	public static final int RESULT_TYPE_PLAYER_DISCONNECTION = 8005;
	public static final int RESULT_TYPE_USER_BEHAVIOUR = 8006;
	/**
	 * These are the JSON keys used in the messages; parameters of the same names shadow them
	 * inside the callbacks, which is why some uses are qualified with the class name.
	 */
	private static final String result_type = "result_type";
	private static final String state = "state";
	private static final String content = "content";
	private static final String title = "title";
	private static final String event_code = "event_code";
	private static final String event_action = "event_action";
	/**
	 * The sendMessage method, cached for all instances; it stays null until a lookup succeeds.
	 */
	private static Method sendMsg;
	/**
	 * Set by Init and used by VerifyCertificationInfo; it is null until Init has run.
	 */
	private Activity activity;

	@Override
	public boolean IsGuestUser() {
		return UserDataManager.getInstance().getCurrentUser().getPlayerType() == AntiUserData.PlayerType.Guest;
	}


	@Override
	public void Offline(final String gameObject, final String callback) {
		AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
		final Yodo1UserBehaviourCallback behaviourCallback = new Yodo1UserBehaviourCallback() {
			@Override
			public void onBehaviourResult(boolean state, String content) {
				Map<String, Object> map = new LinkedHashMap<>();
				map.put(result_type, RESULT_TYPE_USER_BEHAVIOUR);
				map.put(Yodo1AntiAddictionJson.state, state);
				map.put(Yodo1AntiAddictionJson.content, content);
				String msg = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "Yodo1UserBehaviourCallbackHandler -> onResult : " + msg);
				// A message looks like {"result_type":8006,"state":true,"content":"..."}, sent to
				// the given object and method.
				unitySendMessage(gameObject, callback, msg);
			}
		};

		// Only one behaviour report at a time
		if (!helper.behaviourRequesting) {
			// The flag is set before the call; while it is set, further Offline or Online calls
			// send no message at all.
			helper.behaviourRequesting = true;
			CNAntiAddictionHelper.getInstance().offlineCall(new ExitGameCallback(helper, behaviourCallback));
		}
	}

	@Override
	public void Online(final String gameObject, final String callback) {
		AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
		final Yodo1UserBehaviourCallback behaviourCallback = new Yodo1UserBehaviourCallback() {
			@Override
			public void onBehaviourResult(boolean state, String content) {
				Map<String, Object> map = new LinkedHashMap<>();
				map.put(result_type, RESULT_TYPE_USER_BEHAVIOUR);
				map.put(Yodo1AntiAddictionJson.state, state);
				map.put(Yodo1AntiAddictionJson.content, content);
				String msg = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "Yodo1UserBehaviourCallbackHandler -> onResult : " + msg);
				unitySendMessage(gameObject, callback, msg);
			}
		};
		// Only one behaviour report at a time
		if (!helper.behaviourRequesting) {
			helper.behaviourRequesting = true;
			CNAntiAddictionHelper.getInstance().onlineCall(new EnterGameCallback(helper, behaviourCallback));
		}
	}

	/**
	 * Looks up the adapter method once and calls it with a null receiver, so it must be static.
	 * Any failure is logged and the message is lost; because sendMsg stays null after a failed
	 * lookup, the next call tries the lookup again.
	 */
	private void unitySendMessage(String obj, String method, String msg) {
		try {
			if (sendMsg == null) {
				Class clazz = Class.forName("com.drateno.anti.bridge.adapter.Yodo1AntiAdapter");
				sendMsg = clazz.getMethod("sendMessage", String.class, String.class, String.class);
				sendMsg.setAccessible(true);
			}
			sendMsg.invoke(null, obj, method, msg);
		} catch (Exception ex) {
			YLog.d(TAG, ex);
		}
	}

	public int getAge() {
		return AntiAddictionHelper.getInstance().getAge();
	}

	@Override
	public void Init(Activity activity, String gameId, String extra, final String gameObject, final String callback) {
		// This overload passes an empty region code.
		Init(activity, gameId, extra, "", gameObject, callback);
	}

	@Override
	public void Init(Activity activity, String gameId, String extra, String regionCode, final String gameObject, final String callback) {
		this.activity = activity;
		// One listener sends init, time-limit and disconnection results to the same game object
		// and method, each tagged with its own result_type.
		AntiAddictionHelper.getInstance().init(activity, gameId, regionCode, new Yodo1AntiAddictionListener() {
			@Override
			public void onInitFinish(boolean success, String errorMsg) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put(result_type, RESULT_TYPE_INIT);
				map.put(state, success);
				map.put(content, errorMsg);
				String msg = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "init -> onInitFinish : " + msg);
				unitySendMessage(gameObject, callback, msg);
			}

			@Override
			public void onTimeLimitNotify(final Yodo1AntiAddictionEvent event, String title, String msg) {

				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put(result_type, RESULT_TYPE_TIME_LIMIT);
				// event_action holds the enum's value and event_code the event's own code, so the
				// receiver gets both numbers.
				map.put(event_action, event.getAction().value());
				map.put(event_code, event.getEventCode());
				map.put(Yodo1AntiAddictionJson.title, title);
				map.put(content, msg);
				// Named msg0 because the parameter msg already uses that name.
				String msg0 = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "init -> onTimeLimitNotify : " + msg0);
				unitySendMessage(gameObject, callback, msg0);
			}

			@Override
			public void onPlayerDisconnection(String title, String content) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put(result_type, RESULT_TYPE_PLAYER_DISCONNECTION);
				map.put(Yodo1AntiAddictionJson.title, title);
				map.put(Yodo1AntiAddictionJson.content, content);
				String msg = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "init -> onPlayerDisconnection : " + msg);
				unitySendMessage(gameObject, callback, msg);
			}
		});
	}

	@Override
	public void ReportProductReceipt(String productReceipt) {
		// If parsing fails, the receipt stays null and that null is still passed to
		// reportProductReceipt.
		Yodo1ProductReceipt receipt = null;
		try {
			JSONObject jsonObject = new JSONObject(productReceipt);
			String orderId = jsonObject.getString("orderId");
			String itemCode = jsonObject.getString("itemCode");
			String itemType = jsonObject.getString("itemType");
			// Money arrives as a string and is parsed here; a non-numeric string throws
			// NumberFormatException, which the JSONException catch does not handle.
			double money = Double.parseDouble(jsonObject.getString("money"));
			String currency = jsonObject.getString("currency");
			receipt = new Yodo1ProductReceipt(orderId, itemCode, itemType, money, currency);
		} catch (JSONException ex) {
			YLog.d(TAG, ex);
		}
		AntiAddictionHelper.getInstance().reportProductReceipt(receipt);
	}


	@Override
	public void VerifyCertificationInfo(String accountId, final String gameObject, final String callback) {
		// Uses the Activity stored by Init.
		AntiAddictionHelper.getInstance().verifyCertificationInfo(activity, accountId, new Yodo1CertificationCallback() {
			@Override
			public void onResult(Yodo1AntiAddictionEvent.EventAction eventAction) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put(result_type, RESULT_TYPE_CERTIFICATION);
				map.put(event_action, eventAction.value());
				String msg = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "verifyCertificationInfo -> onResult : " + msg);
				unitySendMessage(gameObject, callback, msg);
			}
		});
	}

	@Override
	public void VerifyPurchase(double price, String currency, final String gameObject, final String callback) {
		// The price is truncated to an int, so 12.5 is verified as 12.
		AntiAddictionHelper.getInstance().verifyPurchase(( int ) price, currency, new Yodo1VerifyPurchaseCallback() {
			@Override
			public void onResult(boolean success, String msg) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put(result_type, RESULT_TYPE_VERIFY_PURCHASE);
				map.put(state, success);
				map.put(content, msg);
				String msg0 = new org.json.JSONObject(map).toString();
				YLog.d(TAG, "verifyPurchase -> onResult : " + msg0);
				unitySendMessage(gameObject, callback, msg0);
			}
		});
	}

}
