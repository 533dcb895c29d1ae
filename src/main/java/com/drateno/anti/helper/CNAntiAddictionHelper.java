/*
 * Reports a player's online and offline transitions to the anti-addiction behaviour endpoint, and
 * keeps the shared user data's online flag and session id in step with the server. offlineCall and
 * onlineCall stop early when a report is already in flight, when the rule's switch is off, or when
 * the player is already in the target state. Otherwise they build a CNUserBehaviour and pass it to
 * reportBehaviour, which posts it as JSON. A failed offline report is saved in the
 * AntiCNUserBehaviour table, and the next onlineCall replays the first saved row for that uid and
 * yid before it reports the online event. The static requesting flag is set before a report and
 * cleared in that report's callback, so only one transition is in flight at a time.
 */
package com.drateno.anti.helper;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.CNUserBehaviour;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.SettingManager;
import com.drateno.anti.manager.TimeManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.BehaviourResponseListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帮助类
 */
public class CNAntiAddictionHelper {

    private static final String TAG = "[Yodo1AntiAddiction][CNAntiAddictionHelper]";
    private static final String SQL_TAG = "[Yodo1AntiAddiction][CNUserBehaviorSQLFunction]";
    private static final String NETS_TAG = "[Yodo1AntiAddiction][Yodo1AntiAddictionNets]";
    /**
     * Success code, used both for what callbacks receive and for what reportBehaviour results are
     * compared against; any other code is handled as a failure.
     */
    private static final int CODE_COMPLIATE = 200;
    /**
     * Returned by offlineCall when the player is online but has no session id, so callers can tell
     * this case apart from -1 or a server failure code.
     */
    private static final int STATE_CODE_SESSIONNULL = -2;

    public static CNAntiAddictionHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static CNAntiAddictionHelper getInstance() {
        if (null == instance) {
            instance = new CNAntiAddictionHelper();
        }
        return instance;
    }

    // 是否正在请求接口
    public static boolean requesting = false;
    /**
     * Returns the value it just stored so it can be used inline; both entry points set it to true
     * before reporting, and their report callbacks set it back to false.
     */
    public static boolean setRequesting(boolean reqq) {requesting = reqq; return requesting;}

    // 在 UserDataManager 上同步读取当前用户数据
    private static AntiUserData currentUserData() {
        UserDataManager manager = UserDataManager.getInstance();
        synchronized (manager) {
            // Only the read of the reference is done under the lock; calls made later on the
            // returned object run outside it.
            return manager.userData;
        }
    }

    // 下线
    public void offlineCall(final AntiNetCallback callback) {
        YLog.d(TAG, "call offline, Player status: isOnline: " + currentUserData().isOnline());
        // Another online or offline report is still running, so the caller gets -1 and has to try
        // again once that report finishes.
        if (requesting) {
            YLog.d(TAG, "StatusReport is Requesting.offlineCall when finished.");
            callback.onResult(-1, "");
            return;
        }
        boolean needAnti = false;
        try {
            // getRule() can throw when no rule is available; needAnti then stays false, so the
            // offline call is answered with success and the server is not contacted.
            needAnti = AntiManager.getInstance().getRule().isSwitchStatus();
        } catch (AntiStateException e) {
            YLog.e(TAG, " checkNeedAntiAddiction error, get rule miss, " + e.getMessage());
        }
        if (!needAnti) {
            YLog.d(TAG, "call offline,anti switchStatus = false, return");
            callback.onResult(CODE_COMPLIATE, "");
            return;
        }
        if (!currentUserData().isOnline()) {
            // 已下线状态，直接返回
            YLog.d(TAG, "call offline,player is offline, not-repeated");
            callback.onResult(CODE_COMPLIATE, "");
            return;
        }
        // An offline report carries the session id that the online report obtained; with none, -2
        // is returned and nothing is sent or stored.
        if (TextUtils.isEmpty(currentUserData().getSessionId())) {
            // online 后sessionid存在
            YLog.w(TAG, "call offline,failed, sessionid is null ");
            callback.onResult(STATE_CODE_SESSIONNULL, "sessionId为空");
            return;
        }
        // The flag is set only after every early return, so a call that is turned away never
        // leaves it set to true.
        setRequesting(true);

        final CNUserBehaviour cnUserBehaviour = new CNUserBehaviour();
        cnUserBehaviour.setBehaviorType(CNUserBehaviour.CNBehaviorType.Offline);
        cnUserBehaviour.setDeviceId(SettingManager.getInstance().appSetting.deviceId);
        // The event time is captured now, so if the event is stored and replayed later it still
        // carries the moment the player went offline.
        cnUserBehaviour.setHappenTimestamp(TimeManager.getTimestamp());
        cnUserBehaviour.setSessionId(currentUserData().getSessionId());
        cnUserBehaviour.setPlayerType(UserDataManager.getInstance().getUserData().getPlayerType());
        cnUserBehaviour.setYid(UserDataManager.getInstance().getUserData().getYid());
        cnUserBehaviour.setUid(UserDataManager.getInstance().getUserData().getUid());
        cnUserBehaviour.setGameVersion(SettingManager.getInstance().appSetting.gameVersion);
        cnUserBehaviour.setSdkVersion(SettingManager.getInstance().appSetting.sdkVersion);
        reportBehaviour(cnUserBehaviour, new AntiNetCallback() {
            @Override
            public void onResult(int code, String resp) {
                // Cleared before the caller is notified, so a caller that retries from inside its
                // callback is not rejected as still requesting.
                setRequesting(false);
                YLog.d(TAG, "user offline, reportBehaviour code = " + code + ", resp = " + resp);
                if (code == CODE_COMPLIATE) {
                    // Only a 200 marks the player offline and drops the session id; on any other
                    // code the player stays online locally with the same session.
                    currentUserData().setOnlineStatus(false);
                    currentUserData().setSessionId("");
                    callback.onResult(CODE_COMPLIATE, "");
                } else {
                    // 报错就存到本地DB
                    if (TextUtils.isEmpty(cnUserBehaviour.getSessionId())) {
                        YLog.e(SQL_TAG, "create localDB, CNUserBehavio sessionId is null");
                    } else {
                        // The session id is used to avoid duplicates: if a row for this session is
                        // already stored, from an earlier failed offline for the same session, no
                        // second row is inserted.
                        String sessionId = cnUserBehaviour.getSessionId();
                        CNUserBehaviour storedBehaviour = null;
                        if (!TextUtils.isEmpty(sessionId)) {
                            ArrayList<HashMap<String, String>> rows = AntiDatabaseManager.getInstance()
                                    .query("select * from AntiCNUserBehaviour where sessionId=?", new String[]{sessionId});
                            // When several rows match, this is only logged; finding any row at all
                            // is enough to skip the insert.
                            if (rows.size() > 0) {
                                if (rows.size() > 1) {
                                    YLog.d(SQL_TAG, "query localDB, CNUserBehavior not-only, session=" + sessionId);
                                }
                                Map<String, String> row = rows.get(0);
                                storedBehaviour = new CNUserBehaviour();
                                storedBehaviour.setSdkVersion(row.get("sdkVersion"));
                                storedBehaviour.setGameVersion(row.get("gameVersion"));
                                storedBehaviour.setUid(row.get("uid"));
                                storedBehaviour.setYid(row.get("yid"));
                                storedBehaviour.setPlayerType(row.get("playerType"));
                                storedBehaviour.setSessionId(row.get("sessionId"));
                                storedBehaviour.setHappenTimestamp(row.get("happenTimestamp"));
                                storedBehaviour.setBehaviorType(row.get("behaviorType"));
                                storedBehaviour.setDeviceId(row.get("deviceId"));
                            } else {
                                YLog.d(SQL_TAG, "query localDB, CNUserBehavior not-exist, session=" + sessionId);
                            }
                        }
                        if (storedBehaviour != null) {
                            YLog.i(SQL_TAG, "create localDB, CNUserBehavio sessionId exist, sessionId = " + cnUserBehaviour.getSessionId());
                        } else {
                            // Values are bound in column order; the behaviour and player types are
                            // stored as the text of their value() numbers and the timestamp as
                            // decimal text, matching how onlineCall reads them back.
                            Object[] values = {"" + cnUserBehaviour.getBehaviorType().value(), cnUserBehaviour.getYid(),
                                    cnUserBehaviour.getUid(), cnUserBehaviour.getDeviceId(), "" + cnUserBehaviour.getHappenTimestamp(),
                                    cnUserBehaviour.getGameVersion(), cnUserBehaviour.getSdkVersion(), cnUserBehaviour.getSessionId(),
                                    "" + cnUserBehaviour.getPlayerType().value()};
                            AntiDatabaseManager.getInstance()
                                    .update("insert into AntiCNUserBehaviour(behaviorType,yid,uid,deviceId,happenTimestamp,gameVersion,sdkVersion,sessionId,playerType) values (?,?,?,?,?,?,?,?,?)", values);
                        }
                    }
                    // The caller still receives the server's failure code; the stored row is
                    // replayed by the next onlineCall for this uid and yid.
                    callback.onResult(code, "下线请求失败，请检查网络情况");
                }
            }
        });
    }

    // 上线
    public void onlineCall(final AntiNetCallback callback) {
        YLog.d(TAG, "call online. ");
        // The same in-flight guard as in offlineCall; the two calls share the one flag.
        if (requesting) {
            YLog.d(TAG, "StatusReport is Requesting.onlineCall when finished.");
            callback.onResult(-1, "");
            return;
        }
        boolean needAnti = false;
        try {
            needAnti = AntiManager.getInstance().getRule().isSwitchStatus();
        } catch (AntiStateException e) {
            YLog.e(TAG, " checkNeedAntiAddiction error, get rule miss, " + e.getMessage());
        }
        if (!needAnti) {
            YLog.d(TAG, "online, anti switchStatus = false, return");
            callback.onResult(CODE_COMPLIATE, "");
            return;
        }
        // An online call for a player who is already online is answered with success, so repeated
        // calls have no effect.
        if (currentUserData().isOnline()) {
            // 已上线状态，直接返回
            YLog.d(TAG, "call online, player is online, not-repeated");
            callback.onResult(CODE_COMPLIATE, "");
            return;
        }
        if (currentUserData() == null || TextUtils.isEmpty(currentUserData().getYid())) {
            // 下线后 yid/uid不存在
            // 上线前需要判断yid/uid是否存在，若yid/uid不存在，需要走登录流程再上线
            YLog.d(TAG, "call online, yid is null, player not login");
            callback.onResult(-1, "");
            return;
        }
        // The session id is cleared before the event is built, so the online event is sent with an
        // empty session id and the server's reply supplies the new one.
        currentUserData().setSessionId("");

        final CNUserBehaviour cnUserBehaviour = new CNUserBehaviour();
        cnUserBehaviour.setBehaviorType(CNUserBehaviour.CNBehaviorType.Online);
        cnUserBehaviour.setDeviceId(SettingManager.getInstance().appSetting.deviceId);
        cnUserBehaviour.setHappenTimestamp(TimeManager.getTimestamp());
        cnUserBehaviour.setSessionId(UserDataManager.getInstance().getUserData().getSessionId());
        cnUserBehaviour.setPlayerType(UserDataManager.getInstance().getUserData().getPlayerType());
        cnUserBehaviour.setYid(UserDataManager.getInstance().getUserData().getYid());
        cnUserBehaviour.setUid(UserDataManager.getInstance().getUserData().getUid());
        cnUserBehaviour.setGameVersion(SettingManager.getInstance().appSetting.gameVersion);
        cnUserBehaviour.setSdkVersion(SettingManager.getInstance().appSetting.sdkVersion);

        // Set before the stored-row lookup, so the replay and the online report both run while the
        // flag is held.
        setRequesting(true);
        // reportBeforeOfflineBehaviour（此方法只有上线前才需要做，下线后不用）
        // contain preOfflineBehaviourSuccess + preOfflineBehaviourFailure + call reportBehaviour;
        // preOfflineBehaviou查询不到记录，直接调用reportBehaviour
        AntiNetCallback reportBeforeOfflineCallback = new AntiNetCallback() {
            @Override
            public void onResult(int code, String resp) {
                // Receives either the replay result, through ReportBeforeOfflineCallback, or a
                // direct 200 when there was nothing to replay; only a 200 goes on to the online
                // report.
                if (code == CODE_COMPLIATE) {
                    // preOfflineBehaviour上报【成功】
                    AntiDatabaseManager.getInstance().update("delete from AntiCNUserBehaviour where uid=? and yid=?", new Object[]{cnUserBehaviour.getUid(), cnUserBehaviour.getYid()});
                    // --> call reportBehaviour;
                    reportBehaviour(cnUserBehaviour, new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String resp) {
                            YLog.d(TAG, "user online, reportBehaviour code = " + code + ", resp = " + resp);
                            // Cleared before the response is parsed, so the flag is released
                            // whatever the response holds.
                            setRequesting(false);
                            if (code == CODE_COMPLIATE) {
                                try {
                                    // A 200 response needs a data object; its sessionId, or an
                                    // empty string when the key is missing, becomes the current
                                    // session and the player is marked online. For example,
                                    // {"data":{"sessionId":"s1"}} stores s1.
                                    JSONObject root = new JSONObject(resp);
                                    JSONObject data = root.optJSONObject("data");
                                    if (data != null) {
                                        String sessionId = data.optString("sessionId");
                                        currentUserData().setSessionId(sessionId);
                                        currentUserData().setOnlineStatus(true);
                                        YLog.d(TAG, ", user online, reportBehaviour successful, sessionId = " + currentUserData().getSessionId());
                                        callback.onResult(code, "");
                                    } else {
                                        callback.onResult(code, "上线请求失败，账户异常");
                                        YLog.d(TAG, ", user online, reportBehaviour error, sessionId = null");
                                    }
                                } catch (Exception e) {
                                    YLog.e(TAG, e);
                                    callback.onResult(code, "上线请求失败，账户异常");
                                }
                            } else {
                                callback.onResult(code, "上线请求失败，请检查网络情况");
                            }
                        }
                    });
                } else {
                    // preOfflineBehaviour上报【失败】
                    // --> 只有在有网络异常的情况
                    YLog.e(TAG, "online, reportBeforeOfflineBehaviour is error, code = " + code + ", resp = " + resp);
                    // The replay failed, so the stored rows are kept for the next attempt and the
                    // online event is not sent.
                    setRequesting(false);
                    callback.onResult(code, "上线请求失败，请检查网络情况");
                }
            }
        };
        // preOfflineBehaviour查询
        String uid = cnUserBehaviour.getUid();
        String yid = cnUserBehaviour.getYid();
        ArrayList<CNUserBehaviour> list = new ArrayList<>();
        ArrayList<HashMap<String, String>> rows = AntiDatabaseManager.getInstance()
                .query("select * from AntiCNUserBehaviour where uid=? and yid=?", new String[]{uid, yid});
        // Each row is rebuilt through the string setters; an empty result sets list to null, which
        // the check below handles the same way as an empty list.
        if (rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> row = rows.get(i);
                CNUserBehaviour storedBehaviour = new CNUserBehaviour();
                storedBehaviour.setSdkVersion(row.get("sdkVersion"));
                storedBehaviour.setGameVersion(row.get("gameVersion"));
                storedBehaviour.setUid(row.get("uid"));
                storedBehaviour.setYid(row.get("yid"));
                storedBehaviour.setPlayerType(row.get("playerType"));
                storedBehaviour.setSessionId(row.get("sessionId"));
                storedBehaviour.setHappenTimestamp(row.get("happenTimestamp"));
                storedBehaviour.setBehaviorType(row.get("behaviorType"));
                storedBehaviour.setDeviceId(row.get("deviceId"));
                list.add(storedBehaviour);
            }
        } else {
            YLog.d(SQL_TAG, "query localDB, CNUserBehavior not-exist, uid=" + uid + ", yid=" + yid);
            list = null;
        }
        if (list != null && list.size() > 0) {
            // Only the first row is replayed on each call; any extra rows are only logged here and
            // are removed by the uid and yid delete once the replay succeeds.
            if (list.size() > 1) YLog.d(TAG, "reportBeforeOfflineBehaviour, make up behavior warning, list.size() > 1");
            CNUserBehaviour oldUserBehaviour = list.get(0);
            if (!TextUtils.isEmpty(oldUserBehaviour.getSessionId())) {
                // 有下线行为在数据库， 调用reportBehaviour()
                YLog.d(TAG, "user online,  call reportBeforeOfflineBehaviour");
                // The stored event is posted with its original session id and timestamp;
                // ReportBeforeOfflineCallback maps the result onto reportBeforeOfflineCallback.
                reportBehaviour(oldUserBehaviour, new ReportBeforeOfflineCallback(this, reportBeforeOfflineCallback));
            } else {
                // 记录缺少sessionId，删除该记录后直接回调request successful
                YLog.e(TAG, "reportBeforeOfflineBehaviour, make up behavior error, sessionId is null");
                AntiDatabaseManager.getInstance()
                        .update("delete from AntiCNUserBehaviour where sessionId=?", new Object[]{oldUserBehaviour.getSessionId()});
                // Continues as if the replay had succeeded, which also runs the uid and yid delete
                // and then the online report.
                reportBeforeOfflineCallback.onResult(CODE_COMPLIATE, "");
            }
        } else {
            // 当前无下线行为，直接回调request successful
            reportBeforeOfflineCallback.onResult(CODE_COMPLIATE, "");
        }
    }

    /**
     * Shared sender for online, offline and replayed events; the HTTP result reaches the callback
     * through BehaviourResponseListener. A player without a yid gets -1 and no request is made.
     */
    public final void reportBehaviour(CNUserBehaviour cnUserBehaviour, AntiNetCallback callback) {
        if (currentUserData() == null || TextUtils.isEmpty(currentUserData().getYid())) {
            // 下线后 yid/uid不存在
            callback.onResult(-1, "请先登录并获取实名信息后重试");
            return;
        }
        // The sdk version is replaced with the current one, so a replayed row is sent with the
        // current sdk version rather than the one stored with it.
        cnUserBehaviour.setSdkVersion(SettingManager.getInstance().appSetting.sdkVersion);

        Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
        String url = AntiApiUrls.serviceUrl + "/behavior/info";
        try {
            // A non-empty device id is passed through AntiSqlUtils.encode before sending; an empty
            // one is sent as an empty string.
            String deviceId = !TextUtils.isEmpty(cnUserBehaviour.getDeviceId())
                    ? AntiSqlUtils.encode(cnUserBehaviour.getDeviceId()) : "";
            JSONObject body = new JSONObject();
            body.put("behaviorType", cnUserBehaviour.getBehaviorType().value());
            body.put("deviceId", deviceId);
            body.put("happenTimestamp", cnUserBehaviour.getHappenTimestamp());
            body.put("sessionId", cnUserBehaviour.getSessionId());
            body.put("userType", cnUserBehaviour.getPlayerType().value());
            // uid, yid and both versions go in the headers built by the nets instance, not in the
            // JSON body.
            Yodo1HttpManage.getInstance().post(url,
                    nets.buildHeaders(cnUserBehaviour.getSdkVersion(), cnUserBehaviour.getGameVersion(),
                            cnUserBehaviour.getUid(), cnUserBehaviour.getYid()),
                    body.toString(), "application/json", new BehaviourResponseListener(nets, callback));
        } catch (Exception e) {
            // Any exception while building or posting the request, such as a null behaviour or
            // player type, is reported as -1 with an empty message.
            YLog.e(NETS_TAG, e);
            callback.onResult(-1, "");
        }
    }
}
