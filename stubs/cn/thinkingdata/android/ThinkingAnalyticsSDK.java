/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK): prints and records
 * the events and user data it is given; nothing is sent anywhere.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ThinkingAnalyticsSDK {

    /** Each call, as "method(args)". */
    public static final List<String> calls = new ArrayList<>();

    public enum AutoTrackEventType { APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN, APP_CRASH, APP_INSTALL }

    private final TDConfig config;
    private final String deviceId = UUID.randomUUID().toString();
    private String distinctId = deviceId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    private void record(String line) {
        synchronized (calls) {
            calls.add(line);
        }
        System.out.println("[ThinkingData " + config.appId + "] " + line);
    }

    /**
     * Makes a new instance on every call, unlike the ThinkingData SDK, which returns the instance
     * already kept for that app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = new ThinkingAnalyticsSDK(config);
        sdk.record("sharedInstance(" + config.appId + ", " + config.serverUrl + ", " + config.mode + ")");
        return sdk;
    }

    /**
     * Does nothing here; in the ThinkingData SDK this turns the SDK's log output on or off.
     */
    public static void enableTrackLog(boolean enable) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        record("enableAutoTrack(" + eventTypes + ")");
    }

    public void setSuperProperties(JSONObject properties) {
        record("setSuperProperties(" + properties + ")");
    }

    public void identify(String identity) {
        distinctId = identity;
        record("identify(" + identity + ")");
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void login(String accountId) {
        record("login(" + accountId + ")");
    }

    public void logout() {
        record("logout()");
    }

    public void user_set(JSONObject properties) {
        record("user_set(" + properties + ")");
    }

    public void track(String eventName, JSONObject properties) {
        record("track(" + eventName + ", " + properties + ")");
    }
}
