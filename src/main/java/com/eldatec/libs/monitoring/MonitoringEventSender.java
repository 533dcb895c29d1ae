/*
 * Turns named events into one-line JSON records and queues their insertion into the shared
 * monitoring database. send checks the enabled state and copies the parameters on the caller's
 * thread. The queued task on the shared executor then adds device details, the app package, a
 * timestamp, the advertising id and the network type, and writes the record. Each record ends with
 * a newline, so records concatenated by the database stay one per line.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.eldatec.libs.core.DeviceInfoRetriever;
import com.eldatec.libs.core.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class MonitoringEventSender {

    private final Context mContext;
    private final ExecutorService mGeneralQueue;
    private final MonitoringDatabase mDatabase;
    private final String mContextName;
    /**
     * Merged into every event after the per-call params, so a key present in both takes the
     * context value.
     */
    private final Map<String, String> mContextParams;
    private final String mContextVersion;
    private final CheckEnableCallback mCheckEnableCallback;

    private boolean mEnable;

    MonitoringEventSender(@NonNull String contextName, Map<String, String> params, String contextVersion, @NonNull ExecutorService generalQueue, @NonNull Context context, @NonNull MonitoringDatabase database, @NonNull CheckEnableCallback callback) {
        mContext = context;
        mContextName = contextName;
        mContextParams = params != null ? params : new HashMap<>();
        // Null becomes "N/A".
        mContextVersion = contextVersion != null ? contextVersion : "N/A";
        mDatabase = database;
        mGeneralQueue = generalQueue;
        mCheckEnableCallback = callback;
        mEnable = true;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        // Requires both this sender's flag and the manager's check.
        return mEnable && mCheckEnableCallback.check();
    }

    /**
     * Static cache shared by all senders; it stays null after a failed lookup, so the next event
     * tries again.
     */
    private static String mAdvertisingId;

    public void send(final String eventName) {
        send(eventName, null);
    }

    public void send(final String eventName, final Map<String, String> params) {

        if(!isEnable()) {
            Logger.log(this, "Ignoring event: %s (monitoring is disabled)", eventName);
            return;
        }

        Logger.log(this, "event: %s", eventName);

        // Example: context "player" and event "start" give "player.start".
        final String formattedEventName = String.format("%s.%s", mContextName, eventName);
        // Copied before queuing so later changes by the caller do not reach the queued event;
        // params {a:1} with context params {a:2} give a=2.
        final Map<String, String> formattedParams = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        formattedParams.putAll(mContextParams);

        mGeneralQueue.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // Null or empty names are rejected here, after the enabled check, so nothing
                    // is written for them.
                    if (eventName == null || eventName.length() == 0) {
                        Logger.warn(this, "Event tagged without a name. Skipping.");
                        return;
                    }

                    StringBuilder sb = new StringBuilder();

                    sb.append("{");

                    // Only the event name is escaped; every other value is placed between quotes
                    // as is.
                    sb.append(formatAttributeWithName("n", escapedString(formattedEventName), true));
                    sb.append(formatAttributeWithName("lv", "android_1.0.1"));
                    sb.append(formatAttributeWithName("au", mContext.getPackageName()));
                    sb.append(formatAttributeWithName("dp", "android"));
                    sb.append(formatAttributeWithName("dc", DeviceInfoRetriever.getRegionCode()));
                    sb.append(formatAttributeWithName("dov", DeviceInfoRetriever.getSystemVersion()));
                    sb.append(formatAttributeWithName("dll", DeviceInfoRetriever.getLanguageCode()));
                    sb.append(formatAttributeWithName("dlc", DeviceInfoRetriever.getRegionCode()));
                    sb.append(formatAttributeWithName("av", DeviceInfoRetriever.getAppVersionName(mContext)));
                    // Taken when the task runs, which can be later than the send call.
                    sb.append(formatAttributeWithName("ct", Long.toString(System.currentTimeMillis())));
                    sb.append(formatAttributeWithName("ctxv", mContextVersion));
                    sb.append(formatAttributeWithName("adid", getAdvertisingId()));
                    sb.append(formatAttributeWithName("dmo", DeviceInfoRetriever.getDeviceModel()));
                    sb.append(formatAttributeWithName("netw", getNetworkType()));

                    // An empty map still writes "attrs":{} when the caller passed a non-null map.
                    if (params != null || !mContextParams.isEmpty()) {
                        sb.append(String.format(",\"%s\":", "attrs"));
                        sb.append(new JSONObject(formattedParams).toString());
                    }

                    sb.append("}\n");

                    boolean success = mDatabase.addEventWithBlobString(sb.toString());
                    Logger.log(this, success? "Tagged event: %s" : "Failed to tag event: %s", eventName);

                } catch (Exception e) {

                    Logger.log(this, "Failed to create event: %s <> Exception: %s", formattedEventName, (e.getMessage() != null) ? e.getMessage() : "");
                }

            }
        });
    }

    private String getAdvertisingId() {
        if(mAdvertisingId == null) {
            try {
                // This lookup blocks and is not allowed on the main thread; it runs here only from
                // the executor task.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                mAdvertisingId = adInfo.getId();
            } catch (Exception e) {
                Logger.log(this, "Could not get advertising id: %s", (e.getMessage() != null) ? e.getMessage() : "");
            }
        }

        return mAdvertisingId;
    }

    private boolean checkWifiOnAndConnected() {

        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Reports true only when the adapter is on and the connection has a network id other than
        // -1.
        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            if( wifiInfo != null && wifiInfo.getNetworkId() != -1 ){
                return true; // Connected to an access point
            }
            return false; // Not connected to an access point
        }
        else {
            return false; // Wi-Fi adapter is OFF
        }
    }

    private String getNetworkType() {

        // Wi-Fi takes priority; otherwise the telephony type maps to a generation label, and any
        // type not listed gives "Unknown".
        if(checkWifiOnAndConnected()) {
            return "Wifi";
        }

        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Unknown";
        }
    }

    private String escapedString(String string) {
        final StringBuilder sb = new StringBuilder(string.length() * 2);

        for (int i = 0; i < string.length(); i++) {
            switch (string.charAt(i)) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // Remaining control characters are written as unicode escapes
                    if (string.charAt(i) < ' ') {
                        sb.append(String.format("\\u%04x", (int) string.charAt(i)));
                    } else {
                        sb.append(string.charAt(i));
                    }
            }
        }
        return sb.toString();
    }

    private String formatAttributeWithName(String name, String value) {
        return formatAttributeWithName(name, value, false);
    }

    private String formatAttributeWithName(String name, String value, boolean firstAttribute) {
        String joinStr = !firstAttribute ? "," : "";
        // Example: name "dp", value "android", not first, gives ,"dp":"android"; a null value
        // gives "name":null without quotes.
        return joinStr + String.format("%s:%s", String.format("\"%s\"", name), value != null ? String.format("\"%s\"", value) : "null");
    }

    /**
     * Lets a sender ask the manager for its enabled state without holding a reference to the
     * manager.
     */
    interface CheckEnableCallback {
        boolean check();
    }
}
