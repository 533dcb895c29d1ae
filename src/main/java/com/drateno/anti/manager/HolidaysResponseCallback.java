/*
 * Handles the holiday server response. On HTTP 200 with a non-null "data" object, it writes that
 * object's JSON to anti_holidays.json, parses it into the HolidayManager and reports 200 to the
 * wrapped callback. A non-200 code, a missing data object or a JSON exception reports -1.
 * HolidaysFallbackCallback reads the same file when the network fails, so a successful response
 * here supplies the cache for later failures.
 */
package com.drateno.anti.manager;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiSqlUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class HolidaysResponseCallback implements AntiNetCallback {

    public final HolidayManager holidayManager;
    public final Context context;
    public final AntiNetCallback callback;

    public HolidaysResponseCallback(HolidayManager holidayManager, Context context, AntiNetCallback callback) {
        this.holidayManager = holidayManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String resp) {
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(resp);
                JSONObject data = json.optJSONObject("data");
                // A non-null JSONObject always prints as at least "{}", so the emptiness test
                // passes whenever data is non-null.
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "HolidaysLoader.request successful, use server data!");
                    // The file stores the raw data object, which holds the "records" array that
                    // parseHolidays reads on both the network path and the cache path.
                    AntiSqlUtils.writeFile(context, "anti_holidays.json", data.toString());
                    HolidayManager.parseHolidays(holidayManager, data.toString());
                    HolidayManager.setLoadedState(holidayManager, true);
                    callback.onResult(HttpURLConnection.HTTP_OK, "");
                    return;
                }
                YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "RulesLoader.request error, code = " + code + ", resp = " + resp);
                callback.onResult(-1, "");
                return;
            } catch (Exception e) {
                YLog.e("[Yodo1AntiAddiction][HolidaysManager]", e);
            }
        } else {
            YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "RulesLoader.request error, code = " + code + ", resp = " + resp);
        }
        // Reached only after a caught exception or a non-200 code. Each path through this method
        // calls the wrapped callback exactly once.
        callback.onResult(-1, "");
    }
}
