/*
 * Handles the server's reply to a played-time report. On HTTP 200 it takes data.playingTime as the
 * new reported total and resets the await counter to the whole seconds that have passed since
 * startTime. It then passes the code on. Exceptions during parsing pass -1, and non-200 codes pass
 * through unchanged.
 */
package com.drateno.anti.manager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ReportTimeCallback implements AntiNetCallback {

    public final PlayTimeKeeper keeper;
    public final long startTime;
    public final AntiNetCallback callback;

    public ReportTimeCallback(PlayTimeKeeper keeper, long startTime, AntiNetCallback callback) {
        this.keeper = keeper;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String resp) {

        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject responseJson = new JSONObject(resp);
                JSONObject data = responseJson.optJSONObject("data");
                int serverReportedValue = data.optInt("playingTime");
                // The server value replaces the reported counter rather than being added to it.
                PlayTimeKeeper.instance.state.playedTimeRecord.setTimeReportedValue(serverReportedValue);

                // Integer division drops the fraction: 2,700 ms gives 2. Await seconds counted
                // before startTime, which were sent in the report, are dropped from the counter.
                // Seconds counted while the request was in flight are also overwritten by this
                // elapsed time.
                int awaitTime = ((int) ((System.currentTimeMillis() - startTime) / 1000));
                PlayTimeKeeper.instance.state.playedTimeRecord.setTimeAwaitValue(awaitTime);
                YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "reportPlayedTime to server, successful, setReportedValue = " + PlayTimeKeeper.instance.state.playedTimeRecord.getTimeReported().get() + ", setAwaitTime = " + keeper.state.playedTimeRecord.getTimeAwait().get());
                callback.onResult(code, "");
            } catch (Exception e) {
                YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]", e);
                callback.onResult(-1, "");
            }
        } else {
            YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]", "reportPlayedTime error, msg = " + resp);
            callback.onResult(code, "");
        }
    }
}
