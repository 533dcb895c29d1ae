/*
 * Decides whether monitoring runs on this install by downloading a JSON map of run percentages and
 * drawing a random number against this app's entry. The constructor restores the last saved
 * decision, and downloadConfig replaces it and saves it. Any failure turns monitoring off, and a
 * value that was never saved reads as false.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldatec.libs.core.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.json.JSONObject;

public class MonitoringRemoteConfig {
    private static final String PROD_URL = "https://s3.amazonaws.com/tools-monit-config/prod/config";
    private static final String STAG_URL = "https://s3.amazonaws.com/tools-monit-config/stag/config";
    private static final String MONITORING_ENABLE_KEY = "rk3mor23jrk32o04_MONITORING_REMOTE_CONFIG_MONITORING_ENABLE";

    private final SharedPreferences mPreferences;
    private boolean mMonitoringEnable;
    /**
     * Selects the staging config URL when true, the production one otherwise.
     */
    private final boolean DEBUG;
    private final String bundleId;

    MonitoringRemoteConfig(Context context, boolean debug) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mMonitoringEnable = readEnableKey();
        DEBUG = debug;
        bundleId = context.getPackageName();
    }

    boolean isMonitoringEnable() {
        return mMonitoringEnable;
    }

    private void saveEnableKey() {
        mPreferences.edit().putBoolean(MONITORING_ENABLE_KEY, mMonitoringEnable).apply();
    }

    private boolean readEnableKey() {
        return mPreferences.getBoolean(MONITORING_ENABLE_KEY, false);
    }

    void downloadConfig() {
        try {
            Logger.log(this, "Downloading remote config from server");

            final String url = DEBUG ? STAG_URL : PROD_URL;
            Logger.log(this, "Using URL: %s", url);

            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            byte[] data = downloadFile((HttpURLConnection) connection);

            JSONObject json = new JSONObject(new String(data));
            // Looks up this app's package name first and falls back to the global entry; if
            // neither exists, getDouble throws and the catch disables monitoring.
            String id = bundleId != null && json.has(bundleId) ? bundleId : "global";
            double runPercent = json.getDouble(id);
            // Clamped to 0..100: -5 becomes 0 (never enabled), and 150 becomes 100 (always
            // enabled, as the draw below stays under 100).
            runPercent = Math.min(Math.max(runPercent, 0), 100);
            double test = new Random().nextFloat();
            test *= 100;
            // With a value of 25 the draw lies in [0, 100), so about a quarter of downloads enable
            // monitoring; each call draws again.
            mMonitoringEnable = test < runPercent;
            Logger.log(this, "Monitoring remote config downloaded successfully");
        } catch (Exception e) {
            mMonitoringEnable = false;
            Logger.warn(this, "Failed to parse config: %s. Disabling monitoring for safety.", e.getMessage() != null ? e.getMessage() : "");
        } finally {
            // Saves the outcome on success and failure alike.
            saveEnableKey();
        }
    }

    private byte[] downloadFile(HttpURLConnection connection) throws IOException {
        int contentLength = connection.getContentLength();

        // Pre-sizes the buffer to the reported length, or to 8192 bytes when the server reports
        // none (-1).
        ByteArrayOutputStream baos = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 8192);
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buf = new byte[1024];

        try {
            BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
            int read;

            while ((read = is.read(buf)) >= 0) {
                bos.write(buf, 0, read);
            }

            // Pushes bytes still held in the buffered stream into baos; without it, toByteArray
            // could miss the tail of the file.
            bos.flush();
        } finally {
            // Releases the connection even when reading throws; the exception still reaches
            // downloadConfig.
            connection.disconnect();
        }

        return baos.toByteArray();
    }
}
