/*
 * Reports an ad event to an analytics class found by name at runtime, so that class need not be
 * present at build time. If the lookup or the call fails, the event is only logged.
 */
package com.drateno.advert.analytics;

import com.drateno.android.sdk.kit.YLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppsflyerUtils {

	public static void trackEvent(String eventName, String advertCode, String showResult, String type) {
		YLog.d("[AppsflyerUtils]", "trackEvent:" + eventName +  " advertCode:" + advertCode + " showResult:" + showResult + " type:" + type);
		// Every event carries these three keys, and a null argument is stored as a null value.
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("AdvertCode", advertCode);
		eventValue.put("Result", showResult);
		eventValue.put("Type", type);

		try{
			Class<?> yodo1CommonManager = Class.forName("com.drateno.android.sdk.open.Yodo1Analytics");
			Method method = yodo1CommonManager.getMethod("onCustomEventAppsflyer", String.class, Map.class);
			// A new instance is made on every call, so the target needs a public no-argument
			// constructor.
			Object obj = yodo1CommonManager.newInstance();
			method.invoke(obj, eventName, eventValue);

		}catch (Exception e){
			YLog.d("[AppsflyerUtils]", "com.drateno.analytics.open.Yodo1Analytics was not found");
		}

	}



}
