/*
 * Handles the server's reply to the played-time query. On HTTP 200 it copies data.playingTime into
 * the shared record's reported counter and passes 200 on. A parse error passes -1, and any other
 * code passes through unchanged. The await counter is not touched, so locally counted seconds stay
 * pending.
 */
package com.drateno.anti.manager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class PlayingTimeCallback implements AntiNetCallback {

    public final AntiNetCallback callback;

    public PlayingTimeCallback(PlayTimeKeeper keeper, AntiNetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String resp) {
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject responseJson = new JSONObject(resp);
                JSONObject data = responseJson.optJSONObject("data");
                // optInt gives 0 when playingTime is absent. A missing data object makes this line
                // throw, and the catch below turns that into -1.
                int serverReportedValue = data.optInt("playingTime");
                PlayTimeKeeper.instance.state.playedTimeRecord.setTimeReportedValue(serverReportedValue);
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
