/*
 * Talks to the TFG push server with basic auth. One call registers a device's GCM token along with
 * its user and locale details, and the other asks the server to push a named event to a user. Each
 * call builds a URL from a staging or production base chosen by the debug flag, posts a JSON body
 * and treats one status code as success. The async variants run the same calls on a shared
 * single-thread executor and discard the result.
 */
package com.eldatec.libs.notifications;

import android.content.Context;

import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.core.Cipher;
import com.eldatec.libs.core.DeviceInfoRetriever;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.secnet.client.HttpRequest;
import com.eldatec.libs.secnet.client.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationApi {
    /**
     * One worker thread, so async requests run one at a time in the order they were submitted.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Blocking; it returns false if the body cannot be built or the reply is not 200, and
     * GcmController's TFG registration step calls it.
     */
    static boolean registerTokenSync(String token, String userId, List<String> optOuts, String appName, Context context, boolean debug) {
        Logger.log(NotificationApi.class, "Registering on TFG");

        // Prepare URL
        String urlStr = getBaseUrl(debug) + "apps/%s/notifiers/gcm/device";
        // Locale.US keeps the formatting independent of the device locale; appName "demo" yields
        // the base URL followed by apps/demo/notifiers/gcm/device.
        urlStr = String.format(Locale.US, urlStr, appName);

        // Create request body
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("token", token);
            bodyJson.put("build_n", DeviceInfoRetriever.getAppVersionCode(context));
            bodyJson.put("user_id", userId);

            // opt_out is sent only when a list is given; otherwise the key is absent.
            if (optOuts != null) {
                bodyJson.put("opt_out", new JSONArray(optOuts));
            }

            bodyJson.put("locale", DeviceInfoRetriever.getLanguageCode());
            bodyJson.put("region", DeviceInfoRetriever.getRegionCode());
            bodyJson.put("tz", DeviceInfoRetriever.getRegionTimezone());
            bodyJson.put("fiu", AnalyticsInfoRetriever.getFirstInstallId(context));
            bodyJson.put("adid", AnalyticsInfoRetriever.getAdvertisingId(context));
        } catch (Exception e) {
            // A failure while building the body returns false without sending anything.
            Logger.warn(NotificationApi.class, "Couldn't create request body", e);
            return false;
        }

        // Send request
        HttpResponse response = HttpRequest.create(context)
                .withUrl(urlStr)
                .withContentType("application/json")
                .withBody(bodyJson)
                .withBasicAuth(getAuthUser(debug), getAuthPass(debug))
                .post();
        // Only 200 counts as success; any other status is logged and returns false.
        if (response.getStatusCode() == 200) {
            Logger.log(NotificationApi.class, "Successfully registered on TFG server");
            return true;
        }

        Logger.warn(NotificationApi.class, "Couldn't register on TFG server (response=%d)", response.getStatusCode());
        return false;
    }

    static void registerTokenAsync(final String token, final String userId,  final List<String> optOuts, final String appName, final Context context, final boolean debug) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The result is dropped; failures show only in the log.
                registerTokenSync(token, userId, optOuts, appName, context, debug);
            }
        });
    }

    static boolean sendPushSync(String userId, String eventName, Map<String, String> eventParams, String appName, Context context, boolean debug) {
        Logger.log(NotificationApi.class, "Registering on TFG");

        // Prepare URL
        String urlStr = getBaseUrl(debug) + "apps/%s/users/%s/notifications";
        urlStr = String.format(Locale.US, urlStr, appName, userId);

        // If 'eventParams' param is not provided, build an empty one
        // in order to generate a valid empty JSON object in the request
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }

        // Create request body
        JSONObject bodyJson = new JSONObject();
        // Body shape: {"notification":{"message":{"name":...,"params":{...}}}}, where null params
        // were replaced above so that params becomes {}.
        try {
            // Create 'message'
            JSONObject messageObj = new JSONObject();
            messageObj.put("name", eventName);
            messageObj.put("params", new JSONObject(eventParams));

            // Create 'notification'
            JSONObject notificationObj = new JSONObject();
            notificationObj.put("message", messageObj);

            bodyJson.put("notification", notificationObj);
        } catch (Exception e) {
            Logger.warn(NotificationApi.class, "Couldn't create request body", e);
            return false;
        }

        // Send request
        HttpResponse response = HttpRequest.create(context)
                .withUrl(urlStr)
                .withContentType("application/json")
                .withBody(bodyJson)
                .withBasicAuth(getAuthUser(debug), getAuthPass(debug))
                .post();
        // This endpoint signals success with 202, not 200.
        if (response.getStatusCode() == 202) {
            Logger.log(NotificationApi.class, "Successfully sent push notification");
            return true;
        }

        Logger.warn(NotificationApi.class, "Couldn't send push notification (response=%d)", response.getStatusCode());
        return false;
    }

    static void sendPushAsync(final String toUserId, final String eventName, final Map<String, String> eventParams, final String appName, final Context context, final boolean debug) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                sendPushSync(toUserId, eventName, eventParams, appName, context, debug);
            }
        });
    }

    /**
     * Decrypted by Cipher from one stored value, whatever debug is.
     */
    private static String getAuthUser(boolean debug) {
        return Cipher.decrypt("beHkziKiiyjkFUAfpWIlDA==");
    }

    /**
     * Picks one of two stored ciphertexts by debug and decrypts it with Cipher.
     */
    private static String getAuthPass(boolean debug) {
        return debug
                ? Cipher.decrypt("g3wCM+rTUzbyNq4bD0uogFMFkaJ0q5rLM8BzdR6m2UTUY/FUOnqXtwrYJz0Tn0vF")
                : Cipher.decrypt("zja+Uwo8X7l+bKGVFcE+Sb8OOZ24iiYxrr+RqcqHbTVeY9q3gZhO+ToV/pbaY/Po");
    }

    /**
     * Both bases end in a slash, so callers append paths that start without one.
     */
    private static String getBaseUrl(boolean debug) {
        return debug ? "https://push-api.staging.example/" : "https://push-api.example/";
    }
}
