/*
 * Second stage of loading that runs as the callback of the rules request. Codes 200 and -100 both
 * let it continue; any other code ends it with -1. It then ensures a local anti_holidays.json copy
 * exists and fetches holidays over HTTP when a network is connected. The result passes through
 * HolidaysResponseCallback, then HolidaysFallbackCallback, then the local cb. That cb again treats
 * 200 and -100 as success and gives the outer callback either 200 or -1 with a fixed message.
 */
package com.drateno.anti.helper;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.manager.HolidayManager;
import com.drateno.anti.manager.HolidaysFallbackCallback;
import com.drateno.anti.manager.HolidaysResponseCallback;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.HolidaysRequestListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.HashMap;

public class HolidaysLoader implements AntiNetCallback {

    public final Context context;
    public final AntiNetCallback callback;

    /**
     * The helper argument is not kept.
     */
    public HolidaysLoader(AntiAddictionHelper antiAddictionHelper, Context context, AntiNetCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String message) {

        // Stops before the holidays step, so the outer callback gets exactly one result from this
        // method.
        if (code != 200 && code != -100) {
            callback.onResult(-1, "获取防沉迷规则失败");
            return;
        }

        HolidayManager holidayManager = HolidayManager.getInstance();

        AntiNetCallback cb = new AntiNetCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 200 || code == -100) {
                    callback.onResult(200, "");
                } else {
                    callback.onResult(-1, "获取节假日信息失败");
                }
            }
        };

        // copy the bundled holidays file when no local copy exists yet
        if (!AntiSqlUtils.fileExists(context, "anti_holidays.json")) {
            AntiSqlUtils.writeFile(context, "anti_holidays.json", AntiSqlUtils.readAssetFile(context, "anti_holidays.json"));
        }
        HolidaysFallbackCallback fallbackCallback = new HolidaysFallbackCallback(holidayManager, context, cb);
        // Without a network no request is made; the fallback callback is invoked directly with -1.
        if (!YNetWorkUtils.isNetworkConnected(context)) {
            YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "HolidaysLoader.request, Network Not-Connected.");
            fallbackCallback.onResult(-1, "Network Not-Connected");
        } else {
            Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
            HolidaysResponseCallback responseCallback = new HolidaysResponseCallback(holidayManager, context, fallbackCallback);
            String url = AntiApiUrls.serviceUrl + "/config/holidays";
            // The request sends no query parameters, only the headers from Yodo1AntiAddictionNets.
            HashMap<String, String> params = new HashMap<>();
            Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), params, new HolidaysRequestListener(nets, responseCallback));
        }
    }
}
