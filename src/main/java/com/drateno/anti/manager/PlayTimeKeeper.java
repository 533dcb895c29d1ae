/*
 * Counts the seconds a player has played and keeps that count in step with the local database and
 * the server. The record in PlayTimeState splits the total into two counters: reported, the value
 * taken from the server, and await, the seconds counted locally since then. jumpSecond adds to
 * await, and getPlayedTime returns the sum of both. verifyPlayedTimeToServer either posts the
 * await seconds or fetches the server count; its callbacks update the record and then saveCache
 * writes it to the AntiUserPlayTime table. Every method reads the static instance rather than
 * this, so instance and its state must be set up before any call.
 */
package com.drateno.anti.manager;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.PlayedTimeRecord;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.GetPlayingTimeListener;
import com.drateno.anti.net.ReportPlayingTimeListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class PlayTimeKeeper {
    public static PlayTimeKeeper instance;
    /**
     * ReportTimeCallback and PlayingTimeCallback write the record's counters through
     * PlayTimeKeeper.instance, so this state is shared with them.
     */
    public PlayTimeState state = new PlayTimeState();
    public boolean initialized = false;


    /**
     * Returns true without writing when hasLimit is off, and false when the record is not loaded.
     * Otherwise it returns whether the insert or update succeeded.
     */
    public boolean saveCache() {
        //是否需要计量时间
        if (!PlayTimeKeeper.instance.state.hasLimit) {
            YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "don't need saveCache, hasLimit = " + PlayTimeKeeper.instance.state.hasLimit);
            return true;
        }
        //时间统计信息是否已重载完成(DB)
        if (PlayTimeKeeper.instance.state.playedTimeRecord == null) {
            YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]", "saveCache error, non-reload!");
            return false;
        }
        boolean isDBOper = false;
        int timeReported;
        int timeAwait;

        // If no row exists for this player on the current TimeManager.now() date, one is created
        // from the current record. Otherwise the existing row is updated.
        if (AntiSqlUtils.queryPlayedTime(
                PlayTimeKeeper.instance.state.appId,
                PlayTimeKeeper.instance.state.userId,
                PlayTimeKeeper.instance.state.deviceId,
                PlayTimeKeeper.instance.state.playerType,
                TimeManager.now()
        ) == null) {
            isDBOper = AntiSqlUtils.createPlayedTime(
                    PlayTimeKeeper.instance.state.appId,
                    PlayTimeKeeper.instance.state.userId,
                    PlayTimeKeeper.instance.state.deviceId,
                    PlayTimeKeeper.instance.state.playerType,
                    TimeManager.now(),
                    PlayTimeKeeper.instance.state.playedTimeRecord
            );
        } else {
            String appId = PlayTimeKeeper.instance.state.appId;
            String userId = PlayTimeKeeper.instance.state.userId;
            String deviceId = PlayTimeKeeper.instance.state.deviceId;
            AntiUserData.PlayerType playerType = PlayTimeKeeper.instance.state.playerType;
            Date date = TimeManager.now();
            PlayedTimeRecord record = PlayTimeKeeper.instance.state.playedTimeRecord;
            String playerId = AntiSqlUtils.getPlayTimePlayerId(appId, userId, deviceId);
            // With no player id the update is skipped and isDBOper stays false.
            if (TextUtils.isEmpty(playerId)) {
                YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "createPlayedTime error! playerId is null");
            } else {
                timeReported = record.getTimeReported().get();
                timeAwait = record.getTimeAwait().get();
                // Negative counters are written as 0 to the database, but the in-memory record
                // keeps its values.
                if (timeReported < 0) {
                    timeReported = 0;
                }
                if (timeAwait < 0) {
                    timeAwait = 0;
                }
                // guest records are not kept per day
                if (playerType == AntiUserData.PlayerType.Guest) {
                    Object[] args = {timeReported, timeAwait, playerId, "" + playerType.value()};
                    isDBOper = AntiDatabaseManager.getInstance().update(
                            "update AntiUserPlayTime set playTimeReported=?, playTimeAwait=? where playerId=? and businessType=?",
                            args);
                } else {
                    // Non-guest rows are also matched on happenDate, so only the row for the date
                    // taken from TimeManager.now() changes.
                    Object[] args = {timeReported, timeAwait, playerId, "" + playerType.value(), AntiSqlUtils.formatDate(date)};
                    isDBOper = AntiDatabaseManager.getInstance().update(
                            "update AntiUserPlayTime set playTimeReported=?, playTimeAwait=? where playerId=? and businessType=? and happenDate=?",
                            args);
                }
            }
        }

        return isDBOper;
    }

    /**
     * Sends one request while holding the lock. If await seconds are pending it reports them;
     * otherwise it asks the server for the stored count. Both replies pass through a callback that
     * ends in defaultCallback and so in saveCache. If building or posting the report throws, the
     * error is only logged and saveCache is not reached on that path.
     */
    public void verifyPlayedTimeToServer() {
        synchronized (PlayTimeKeeper.this) {
            if (PlayTimeKeeper.instance.state.hasLimit) { //是否需要计量时间
                if (PlayTimeKeeper.instance.state.playedTimeRecord == null) {
                    YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]", "reportPlayedTime error, not-reload.");
                    return;
                }
                final PlayedTimeRecord record = PlayTimeKeeper.instance.state.playedTimeRecord;
                AntiNetCallback defaultCallback = new AntiNetCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "verifyPlayedTimeToServer default callback : code = " + code + ", response = " + msg);

                        // saveCache runs whatever the result code, so the in-memory counters are
                        // written even when the request fails.
                        saveCache();
                    }
                };

                if (record.getTimeAwait().get() > 0) {
                    // ReportTimeCallback later sets await to the whole seconds that have passed
                    // since this moment. For example, a reply after 2.7 s leaves await at 2.
                    long startTime = System.currentTimeMillis();
                    Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
                    // The await count is read again here and sent as playingTime. Seconds added
                    // after this read are not in the report.
                    int awaitTime = PlayTimeKeeper.instance.state.playedTimeRecord.getTimeAwait().get();
                    AntiUserData.PlayerType playerType = PlayTimeKeeper.instance.state.playerType;
                    Date date = TimeManager.now();
                    ReportTimeCallback reportCallback = new ReportTimeCallback(this, startTime, defaultCallback);
                    String url = AntiApiUrls.serviceUrl + "/time/reportPlayingTime";
                    try {
                        String happenDate = AntiSqlUtils.formatDate(date);
                        // The signature is the MD5 of "anti" followed by the same happenDate
                        // string that goes in the body.
                        String sign = YEncodeUtil.MD5Encode("anti" + happenDate);
                        JSONObject body = new JSONObject();
                        body.put("businessType", playerType.value());
                        body.put("happenDate", happenDate);
                        body.put("playingTime", awaitTime);
                        body.put("sign", sign);
                        Yodo1HttpManage.getInstance().post(url, nets.getHeaders(), body.toString(), "application/json",
                                new ReportPlayingTimeListener(nets, reportCallback));
                    } catch (Exception e) {
                        YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionNets]", e);
                    }

                } else {
                    Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
                    AntiUserData.PlayerType playerType = PlayTimeKeeper.instance.state.playerType;
                    PlayingTimeCallback playingTimeCallback = new PlayingTimeCallback(this, defaultCallback);
                    String url = AntiApiUrls.serviceUrl + "/time/getPlayingTime";
                    // The request asks for the server count of this player type only; the counters
                    // are not sent.
                    HashMap params = new HashMap();
                    params.put("businessType", "" + playerType.value());
                    Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), params,
                            new GetPlayingTimeListener(nets, playingTimeCallback));
                }

            } else {
                YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "don't need verifyPlayedTimeToServer, hasLimit = " + PlayTimeKeeper.instance.state.hasLimit);
            }
        }
    }

    /**
     * Get the currently accumulated game time.
     *
     * @return the played seconds, 0 when no limit applies, -1 when the record is not loaded
     */
    public synchronized int getPlayedTime() {
        if (!PlayTimeKeeper.instance.state.hasLimit) { //是否需要计量时间
            return 0;
        } else if (PlayTimeKeeper.instance.state.playedTimeRecord != null) {
            // For example, reported 600 plus await 45 gives 645 seconds played.
            return PlayTimeKeeper.instance.state.playedTimeRecord.getTimeAwait().get() + PlayTimeKeeper.instance.state.playedTimeRecord.getTimeReported().get();
        } else {
            return -1;
        }
    }

    /**
     * If you want to accumulate the time you play the game, you can call this method to increase the time by seconds. each this method called it's means that the game had played for one second.
     */
    public synchronized void jumpSecond() {
        if (PlayTimeKeeper.instance.state.hasLimit) { //是否需要计量时间
            if (PlayTimeKeeper.instance.state.playedTimeRecord != null) {
                int awaitTime = PlayTimeKeeper.instance.state.playedTimeRecord.getTimeAwait().incrementAndGet();
                // Only logs, once every 5 await seconds (at 5, 10, 15 and so on). Nothing is
                // reported or saved here.
                if (awaitTime % 5 == 0) {
                    int reportedTime = PlayTimeKeeper.instance.state.playedTimeRecord.getTimeReported().get();
                    long totalTime = reportedTime + awaitTime;
                    YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "jumpSecond, playedTime [reportedTime : " + reportedTime + ", awaitTime : " + awaitTime + "] totalTime = " + totalTime);
                }
            }
        }
    }

    /**
     * appId, userId, deviceId and playerType select the database row. hasLimit turns counting,
     * saving and syncing on or off.
     */
    public static class PlayTimeState {
        public String appId;
        public String userId;
        public String deviceId;
        public AntiUserData.PlayerType playerType;
        public int status;
        public boolean hasLimit;
        public PlayedTimeRecord playedTimeRecord;
    }
}
