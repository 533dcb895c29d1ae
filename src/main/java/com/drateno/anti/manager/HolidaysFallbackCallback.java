/*
 * Wraps the callback for the holiday request. On a non-200 code it reads the holiday JSON cached
 * in anti_holidays.json, parses it into the HolidayManager, and forwards a status code to the
 * wrapped callback. A 200 code is forwarded unchanged with no parsing here. The response text is
 * never forwarded; the callback always gets an empty string.
 */
package com.drateno.anti.manager;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiSqlUtils;

import java.net.HttpURLConnection;

public class HolidaysFallbackCallback implements AntiNetCallback {

    public final HolidayManager holidayManager;
    public final Context context;
    public final AntiNetCallback callback;

    public HolidaysFallbackCallback(HolidayManager holidayManager, Context context, AntiNetCallback callback) {
        this.holidayManager = holidayManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String resp) {
        if (code != HttpURLConnection.HTTP_OK) {

            String url = AntiSqlUtils.readFile(context, "anti_holidays.json");
            if (!TextUtils.isEmpty(url)) {
                YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "init connect nets failed, used local cache holidays list");
                HolidayManager.parseHolidays(holidayManager, url);
                // -100 marks a list loaded from the local cache. -1 marks the case where the
                // cached file was missing or empty.
                code = -100;
            } else {
                code = -1;
                YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "File load Error, anti_holidays.json not exists or content is null.");
            }
        }
        callback.onResult(code, "");

    }
}
