/*
 * Gatekeeper for an anti-addiction system. init loads app settings, the local database, the rule
 * file and holidays, and then either hands control to a channel SDK's own system (the channel
 * helper's paused flag set true) or starts a one-second looper service and a time rule task. After
 * that, verifyCertificationInfo settles the player's identity and certification, and
 * callbackCertification switches the looper on or off for that player. verifyPurchase and
 * reportProductReceipt check and record payments against the server's rules, and callbackTimeLimit
 * turns rule stages into notifier events. getAge, verifyPurchase, verifyCertificationInfo and
 * reportProductReceipt refuse to work until the asynchronous init sets initialized to true.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.db.AntiDBHelper;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.AntiUserData.PlayerType;
import com.drateno.anti.entity.AppSetting;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent.EventAction;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.exception.AntiException;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.AntiRulesLoader;
import com.drateno.anti.manager.CertificationInfoCallback;
import com.drateno.anti.manager.DeviceLoginCallback;
import com.drateno.anti.manager.PlayTimeKeeper;
import com.drateno.anti.manager.ProductReceiptKeeper;
import com.drateno.anti.manager.SettingManager;
import com.drateno.anti.manager.TimeManager;
import com.drateno.anti.manager.TimeRuleTask;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.manager.Yodo1AntiNotifier;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.VerifyPurchaseListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.Yodo1OpsUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Process-wide singleton whose public fields are read and written by the callbacks it creates,
 * such as the looper, notifier and certification launcher paths.
 */
public class AntiAddictionHelper {

    private static final String TAG = "[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]";
    private static final String CHANNEL_TAG = "[Yodo1AntiAddiction][ChannelAntiAddictionHelper]";
    private static final String SETTING_TAG = "[Yodo1AntiAddiction][AppSettingManager]";

    /**
     * Created lazily by getInstance on first use; because it is public, other code can also assign
     * it.
     */
    public static AntiAddictionHelper instance;
    public long startTime;

    /**
     * 初始化完成标志
     */
    public boolean initialized = false;

    /**
     * Set true when verifyCertificationInfo starts a check and cleared by callbackCertification or
     * by the switch-off shortcut; while it is true, further certification calls return without
     * invoking their callback.
     */
    public boolean certifying = false;

    /**
     * Stops overlapping purchase checks; it is cleared on each early exit of verifyPurchase and by
     * the network callback once the server answers.
     */
    public boolean verifyingPurchase = false;

    /**
     * Runtime class name of the activity given to init, recorded before any validation so it is
     * set even when init later fails.
     */
    public static String activityClassName = "";

    public Activity activity;

    /**
     * Holds the callback from the latest verifyCertificationInfo call that got past the certifying
     * guard; callbackCertification reports to this field, so a newer call replaces an older one.
     */
    public Yodo1CertificationCallback certCallback;

    /**
     * Created only on the self-managed init path; while it is null, callbackTimeLimit allows play
     * and sends nothing.
     */
    public Yodo1AntiNotifier notifier;

    /**
     * Created in init's success path; callbackCertification toggles its active flag and
     * timestamps, and setLooperActive toggles needsReport.
     */
    public AntiAddictionService looperService;

    /**
     * Written only through setAntiStarted in this class.
     */
    public boolean behaviourRequesting = false;

    public boolean initializing;


    /**
     * Lazily creates the single helper; later calls return the same object.
     */
    public static AntiAddictionHelper getInstance() {
        if (instance == null) {
            instance = new AntiAddictionHelper();
        }
        return instance;
    }

    /**
     * Returns -1 when not initialized, otherwise the age stored in the current user data held by
     * UserDataManager.
     */
    public int getAge() {
        YLog.e(TAG, "getAge()");
        if (!initialized) {
            YLog.e(TAG, "getAge error, Yodo1AntiInduleged System not initialized!");
            return -1;
        }
        UserDataManager userDataManager = UserDataManager.getInstance();
        AntiUserData userData;
        // Reads the userData reference under the manager's monitor so it matches writers that lock
        // the same object; getAge is then called outside the lock.
        synchronized (userDataManager) {
            userData = userDataManager.userData;
        }
        return userData.getAge();
    }

    /**
     * Decides whether a payment of money in currency may proceed, answering through cb either at
     * once (channel path, switch off, not initialized) or after a GET to the purchase limit
     * service.
     */
    public void verifyPurchase(int money, String currency, final Yodo1VerifyPurchaseCallback cb) {
        if (!initialized) {
            YLog.e(TAG, "verifyPurchase error, Yodo1AntiInduleged System not initialized!");
            cb.onResult(false, "防沉迷SDK尚未成功初始化");
            return;
        }

        // A second call while one check is pending returns here without ever calling its cb.
        if (verifyingPurchase) {
            return;//上一次支付校验未完成
        }
        verifyingPurchase = true;
        boolean islimit;

        // When the channel SDK owns anti-addiction, purchases are approved at once and limits are
        // left to that SDK.
        if (ChannelAntiAddictionHelper.getInstance().paused) {
            ChannelAntiAddictionHelper channelHelper = ChannelAntiAddictionHelper.getInstance();
            YLog.i(CHANNEL_TAG, "callChannelSdkVerifyPurchase exist, used [" + channelHelper.channelCode + "]SDK verify purchase");
            setVerifyingPurchase(this, false);
            cb.onResult(true, "");
        } else {
            // If the rules cannot be read, the switch is treated as on, so the server check still
            // runs.
            try {
                islimit = AntiManager.getInstance().getRules().isSwitchStatus();
            } catch (Exception e) {
                YLog.e(TAG, "verifyPurchase error, getAntiSwitchStatus failed!");
                islimit = true;
                verifyingPurchase = false;
            }

            // Switch off means no limits apply, so the purchase is approved without a network
            // call.
            if (!islimit) {
                YLog.w(TAG, "verifyPurchase, anti switchStatus = false, callback allowed");
                verifyingPurchase = false;
                if (cb != null) {
                    cb.onResult(true, "");
                }
                return;
            }
            Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
            AntiNetCallback antiNetCallback = new AntiNetCallback() {
                @Override
                public void onResult(int i, String s) {
                    // Starts false, so any non-200 code or unparsable body yields a refusal with
                    // the default retry message.
                    boolean allowed = false;
                    // Cleared before the result is delivered, so cb may start a new check from
                    // inside onResult.
                    setVerifyingPurchase(AntiAddictionHelper.this, false);
                    YLog.d(TAG, "verifyPurchase , code = " + i + ", response = " + s);
                    String message = "请求失败, 请稍候重试";
                    if (i == 200) {
                        try {
                            // Example: a 200 body whose data is {"hasLimit":false,"alertMsg":"m"}
                            // gives allowed = true and message "m"; if data is absent,
                            // optJSONObject returns null, the next line throws, the catch logs it,
                            // and the result stays false with the default message.
                            JSONObject data = new JSONObject(s).optJSONObject("data");
                            allowed = !data.optBoolean("hasLimit");
                            message = data.optString("alertMsg");
                        } catch (Exception e) {
                            YLog.e(TAG, e);
                        }
                    }
                    if (cb != null) {
                        cb.onResult(allowed, message);
                    }
                }
            };
            // Parameters go as query values of a GET: money is sent as a decimal string, so 600
            // becomes "600", along with the currency code as given.
            String url = AntiApiUrls.serviceUrl + "/money/info";
            HashMap params = new HashMap<>();
            params.put("money", "" + money);
            params.put("currency", currency);
            // VerifyPurchaseListener wraps antiNetCallback and is given the nets instance, which
            // also supplies the request headers.
            Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), params, new VerifyPurchaseListener(nets, antiNetCallback));
        }
    }

    /**
     * Persists the play time keeper's cache; an AntiException from getting the keeper or from
     * saving is logged as a warning and not rethrown.
     */
    public void saveCache() {
        try {
            UserDataManager.getInstance().getPlayTimeKeeper().saveCache();
        } catch (AntiException e) {
            YLog.w(TAG, "saveCache, " + e.getMessage());
        }
    }

    /**
     * Builds settings, storage and rules, then finishes asynchronously: initCb hears the result
     * only after the rule and holiday loaders report to antiNetCallback.
     */
    public void init(final Activity activity, String appKey, String regionCode, final Yodo1AntiAddictionListener initCb) {
        // Only a completed init blocks re-entry, because initialized is set inside the
        // asynchronous callback and not here.
        if (initialized)
            return;
        this.activity = activity;
        activityClassName = activity.getClass().getName();
        YPropertiesUtils.getInstance().initProperties(activity);
        Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
        // The HTTP layer is set up at most once per process, and this happens before the listener
        // check, so even a call with a null initCb stores the activity and initializes HTTP.
        if (!nets.initialized) {
            Yodo1HttpManage.getInstance().initHttp(activity);
            nets.initialized = true;
        }
        if (initCb == null) {
            YLog.e(TAG, "init failed, Yodo1AntiAddictionListener is null!");
            return;
        }

        // 1 获取配置信息，并判断参数是否合法
        SettingManager settingManager = SettingManager.getInstance();
        // Each init attempt replaces the whole AppSetting, so values from an earlier failed
        // attempt do not carry over.
        settingManager.appSetting = new AppSetting();
        settingManager.appSetting.appKey = appKey;
        // A null or empty region code is replaced by a fixed default string before being stored.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = "00000000";
        }
        settingManager.appSetting.regionCode = regionCode;
        settingManager.appSetting.gameVersion = YAppUtils.getVersionName(activity);
        settingManager.appSetting.sdkVersion = "3.2.8.0";
        settingManager.appSetting.channelCode = YSdkUtils.getChannelCode(activity);
        // An empty channel code is replaced by a fixed default, so of the three fields checked
        // below only appKey and publishChannelCode can actually fail.
        if (TextUtils.isEmpty(settingManager.appSetting.channelCode)) {
            YLog.d(SETTING_TAG, "initSetting, ChannelCode is null, setDefaultValue : [Drateno]");
            settingManager.appSetting.channelCode = "Drateno";
        }
        settingManager.appSetting.publishChannelCode = YSdkUtils.getPublishCode(activity);
        settingManager.appSetting.deviceId = YDeviceUtils.getDeviceId(activity);
        YLog.d(SETTING_TAG, "initSetting, configs = " + SettingManager.getInstance().toString());
        SettingManager checkedSetting = SettingManager.getInstance();
        // A missing appKey or publish channel code fails init synchronously through initCb, before
        // any database or network work.
        if (TextUtils.isEmpty(checkedSetting.appSetting.appKey) || TextUtils.isEmpty(checkedSetting.appSetting.publishChannelCode)
                || TextUtils.isEmpty(checkedSetting.appSetting.channelCode)) {
            YLog.e(TAG, "init failed, " + "初始化失败，参数不正确");
            initCb.onInitFinish(false, "初始化失败，参数不正确");
            return;
        }

        // 2 初始化数据库
        AntiDBHelper storage = new AntiDBHelper(activity);
        // The database manager is created once per process under a class lock; on later calls the
        // newly built AntiDBHelper is not stored.
        synchronized (AntiDatabaseManager.class) {
            if (AntiDatabaseManager.instance == null) {
                AntiDatabaseManager.instance = new AntiDatabaseManager();
                AntiDatabaseManager.helper = storage;
            }
        }

        // 3、 初始化本地与在线配置
        final AntiNetCallback antiNetCallback = new AntiNetCallback() {
            // A code of 200 means rules and holidays are ready; any other code ends init as failed
            // with desc passed on to the game.
            @Override
            public void onResult(int code, String desc) {
                if (code == 200) {
                    ChannelAntiAddictionHelper channelHelper = ChannelAntiAddictionHelper.getInstance();
                    String channelCode = SettingManager.getInstance().appSetting.channelCode;
                    // Wraps initCb so that finishing through the channel path also updates
                    // initialized; the other two events are passed straight through.
                    final Yodo1AntiAddictionListener channelListener = new Yodo1AntiAddictionListener() {
                        @Override
                        public void onInitFinish(boolean success, String msg) {
                            setInitialized(AntiAddictionHelper.this, success);
                            initCb.onInitFinish(success, msg);
                        }

                        @Override
                        public void onPlayerDisconnection(String appKey, String regionCode) {
                            initCb.onPlayerDisconnection(appKey, regionCode);
                        }

                        @Override
                        public void onTimeLimitNotify(Yodo1AntiAddictionEvent result, String appKey, String regionCode) {
                            initCb.onTimeLimitNotify(result, appKey, regionCode);
                        }
                    };
                    channelHelper.channelCode = channelCode;
                    // The channel helper gets its own notifier around the wrapping listener,
                    // separate from the notifier field used on the self-managed path.
                    channelHelper.listener = new Yodo1AntiNotifier(activity, channelListener);
                    ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelHelper.channelCode);
                    // The time-limit callback is built for both paths but is only handed to the
                    // channel adapter when the channel system is used.
                    ChannelTimeLimitCallback initCallback = new ChannelTimeLimitCallback(channelHelper, activity);
                    // 决定是否使用渠道的防沉迷系统
                    boolean useChannel;
                    // Switch off selects the channel system; switch on with skipChannel false asks
                    // hasChannelAntiSystem; switch on with skipChannel true keeps the self-managed
                    // system. Example: switch on, skipChannel false, and the channel reports no
                    // system, so useChannel is false. If the rules are unavailable, the channel
                    // alone decides.
                    try {
                        useChannel = !AntiManager.getInstance().getRules().isSwitchStatus() ? true
                                : !AntiManager.getInstance().skipChannel ? channelHelper.hasChannelAntiSystem(activity, channelCode) : false;
                    } catch (AntiStateException e) {
                        YLog.e(CHANNEL_TAG, e);
                        useChannel = channelHelper.hasChannelAntiSystem(activity, channelCode);
                    }
                    if (!useChannel) {
                        channelHelper.paused = false;
                    } else {
                        // Even with no adapter for the channel code, paused is still set and init
                        // is reported as a success.
                        if (channelAdapter != null) {
                            channelAdapter.getAccountAdapter().initImpubicProtectSystem(activity, initCallback, new ChannelInitCallback(channelHelper));
                        }
                        channelHelper.paused = true;
                        YLog.i(CHANNEL_TAG, "initChannelSdkAntiAddictionSystem need call channelSDK, used [" + channelHelper.channelCode
                                + "]SDK AntiAddiction system");
                        // Success is reported right away and does not wait for
                        // ChannelInitCallback, so initialized becomes true as soon as this runs.
                        channelListener.onInitFinish(true, "");
                    }

                    // On the channel path no looper, notifier or time task is created, which is
                    // why later methods check paused before touching them.
                    if (channelHelper.paused) {
                        YLog.d(TAG, "init success, used third channel AntiSystem");
                        return;
                    }

                    // 5、 开启防沉迷服务
                    notifier = new Yodo1AntiNotifier(activity, initCb);
                    // TimeRuleChecker gets this helper so that ticks can reach callbackTimeLimit.
                    looperService = new AntiAddictionService(activity, new TimeRuleChecker(AntiAddictionHelper.this));
                    looperService.timer = new Timer();
                    // LooperTask is an inner class, so it must be created through the service
                    // instance before being scheduled.
                    looperService.looperTask = looperService.new LooperTask();
                    // Runs the looper task at once and then every 1000 ms on the timer's own
                    // thread.
                    looperService.timer.schedule(looperService.looperTask, 0L, 1000L);
                    // Turns on reporting; setLooperActive does nothing unless looperService was
                    // assigned above.
                    setLooperActive(true);
                    // The review-rule skip is cleared and the base time reset to 0 before the time
                    // rule task starts, so rule checks begin from a fresh clock.
                    TimeManager.skipReviewsRule = false;
                    TimeManager.resetBasicsTime(0L);
                    TimeManager.start(new TimeRuleTask());
                    setInitialized(AntiAddictionHelper.this, true);
                    YLog.d(TAG, "init success");
                    initCb.onInitFinish(true, "初始化防沉迷系统成功");

                } else {
                    // Failure leaves initialized false, so a later init call can try again.
                    setInitialized(AntiAddictionHelper.this, false);
                    YLog.d(TAG, "init failed, " + desc);
                    initCb.onInitFinish(false, desc);
                }
            }
        };
        AntiManager antiManager = AntiManager.getInstance();
        // The holidays loader holds antiNetCallback and is passed to the rules loader, so the init
        // result arrives through this chain of loaders.
        HolidaysLoader holidaysLoader = new HolidaysLoader(this, activity, antiNetCallback);
        // On first run the bundled asset copy of the rules is written to app storage so loadRules
        // has a local file to read.
        if (!AntiSqlUtils.fileExists(activity, "anti_rules.json")) {
            AntiSqlUtils.writeFile(activity, "anti_rules.json", AntiSqlUtils.readAssetFile(activity, "anti_rules.json"));
        }
        antiManager.loadRules(activity, new AntiRulesLoader(antiManager, activity, holidaysLoader));
    }

    /**
     * Static setters let the anonymous callbacks above update the flags; each returns the value it
     * stored.
     */
    public static boolean setInitialized(AntiAddictionHelper helper, boolean initialized) {
        helper.initialized = initialized;
        return initialized;
    }

    /**
     * Despite its name, this setter writes behaviourRequesting.
     */
    public static boolean setAntiStarted(AntiAddictionHelper helper, boolean antiStarted) {
        helper.behaviourRequesting = antiStarted;
        return antiStarted;
    }

    public static boolean setVerifyingPurchase(AntiAddictionHelper helper, boolean verifyingPurchase) {
        helper.verifyingPurchase = verifyingPurchase;
        return verifyingPurchase;
    }

    /**
     * Establishes who is playing and whether they are certified; each outcome that passes the
     * guards reaches the game as an EventAction, mostly through callbackCertification.
     */
    public void verifyCertificationInfo(final Activity activity, String uniqueID, final Yodo1CertificationCallback cb) {
        if (!initialized) {
            YLog.e(TAG, "verifyCertificationInfo error, Yodo1AntiInduleged System not initialized!");
            cb.onResult(EventAction.EndGame);
            return;
        }

        // A call made while another certification is pending is dropped without calling cb.
        if (certifying)
            return;

        certifying = true;
        // Stored before any check so that callbackCertification, which may run later on another
        // callback, can reach it.
        certCallback = cb;

        // An empty id ends certification with EndGame; going through callbackCertification also
        // clears certifying.
        if (TextUtils.isEmpty(uniqueID)) {
            YLog.e(TAG, "verifyCertificationInfo error, accountId is null");
            callbackCertification(EventAction.EndGame);
            return;
        }

        // 1 检测邦定账户与登录账户数据，如果发生变化，竟清楚数据
        final UserDataManager userDataManager = UserDataManager.getInstance();
        // For the same account the stored user data, play time and receipts are kept as they are.
        if (uniqueID.equals(userDataManager.userData.getAccountId())) {
            if (Yodo1OpsUser.getInstance().isLogin()) {
                Yodo1OpsUser.getInstance().getYid();
                Yodo1OpsUser.getInstance().getUid();
            }
        } else {
            String changeYid = "";
            String uid = "";
            // The logged-in user's yid and uid are copied only when that yid differs from the
            // stored one; otherwise the new record starts with empty values.
            if (Yodo1OpsUser.getInstance().isLogin() &&
                    !Yodo1OpsUser.getInstance().getYid().equals(userDataManager.userData.getYid())) {
                changeYid = Yodo1OpsUser.getInstance().getYid();
                uid = Yodo1OpsUser.getInstance().getUid();
            }
            // A different account gets a fresh record, so certification status and age from the
            // previous account are not reused.
            userDataManager.userData = new AntiUserData();
            userDataManager.userData.setAccountId(uniqueID);
            userDataManager.userData.setYid(changeYid);
            userDataManager.userData.setUid(uid);
            // The keepers are marked dead and unlinked, so the next access builds new ones for the
            // new account; the flag is set on the static instance while holding the lock of the
            // manager's reference.
            PlayTimeKeeper playTimeKeeper = userDataManager.playTimeKeeper;
            if (playTimeKeeper != null) {
                synchronized (playTimeKeeper) {
                    PlayTimeKeeper keeperInstance = PlayTimeKeeper.instance;
                    if (keeperInstance != null) {
                        keeperInstance.initialized = false;
                    }
                }
                userDataManager.playTimeKeeper = null;
            }
            ProductReceiptKeeper productReceiptKeeper = userDataManager.productReceiptKeeper;
            if (productReceiptKeeper != null) {
                synchronized (productReceiptKeeper) {
                    ProductReceiptKeeper keeperInstance = ProductReceiptKeeper.instance;
                    if (keeperInstance != null) {
                        keeperInstance.alive = false;
                    }
                }
                userDataManager.productReceiptKeeper = null;
            }

        }
        // 2、如果有第3方防沉迷系统，则采用第3方防沉迷系统进行实名判断
        if (ChannelAntiAddictionHelper.getInstance().paused) {
            // On the channel path the channel SDK identifies the user; if there is no adapter, or
            // indentifyUser returns false, play resumes at once, and otherwise
            // ChannelIdentifyHandler reports later.
            ChannelAntiAddictionHelper channelHelper = ChannelAntiAddictionHelper.getInstance();
            YLog.i(CHANNEL_TAG, "callChannelSdkCertification exist, used [" + channelHelper.channelCode + "]SDK certification");
            ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelHelper.channelCode);
            ChannelIdentifyHandler identifyHandler = new ChannelIdentifyHandler(channelHelper);
            if (channelAdapter == null || !channelAdapter.getAccountAdapter().indentifyUser(activity, "", identifyHandler)) {
                getInstance().callbackCertification(EventAction.ResumeGame);
            }
            return;
        }
        // 3、 检测防沉迷是否打开

        boolean islimit = true;
        // islimit starts true, so a failure to read the rules keeps the certification check on.
        try {
            islimit = AntiManager.getInstance().getRules().isSwitchStatus();
        } catch (Exception e) {
            YLog.e(TAG, " verifyCertificationInfo error, getAntiSwitchStatus failed!");
        }

        // Switch off resumes play through cb directly, bypassing callbackCertification, so the
        // looper's active flag and timestamps are left as they were.
        if (!islimit) {
            YLog.w(TAG, " verifyCertificationInfo, anti switchStatus = false, callback ResumeGame");
            certifying = false;
            if (certCallback != null) {
                certCallback.onResult(EventAction.ResumeGame);
            }
            return;
        }

        // 4、 实名判断
        final AntiNetCallback callback = new AntiNetCallback() {
            // 200 means the certification data is acceptable; any other code opens the
            // certification screen on the UI thread through CertificationLauncher.
            @Override
            public void onResult(int code, String desc) {
                if (code == 200) {
                    callbackCertification(EventAction.ResumeGame);
                } else {
                    activity.runOnUiThread(new CertificationLauncher(AntiAddictionHelper.this, activity));
                }
            }
        };

        CertificationInfoCallback infoCallback = new CertificationInfoCallback(userDataManager, callback);
        // With a known yid the certification info is queried directly; otherwise a device login
        // with the account id runs first and then continues into the same query through
        // infoCallback.
        if (!TextUtils.isEmpty(userDataManager.userData.getYid())) {
            userDataManager.queryCertificationInfo(infoCallback);
        } else {
            userDataManager.requestDeviceLogin(userDataManager.userData.getAccountId(), new DeviceLoginCallback(userDataManager, infoCallback));
        }
    }

    /**
     * Uploads one purchase receipt for players who are neither adults nor uncertified; if the
     * upload fails, the receipt is handed to the product receipt keeper instead.
     */
    public void reportProductReceipt(final Yodo1ProductReceipt productReceipt) {
        if (!initialized) {
            YLog.e(TAG, "reportProductReceipt error, Yodo1AntiInduleged System not initialized!");
            return;
        }

        // When the channel SDK verifies purchases, receipts are not reported here.
        if (ChannelAntiAddictionHelper.getInstance().paused) {
            YLog.d(TAG, "reportProductReceipt, verify purchase system is channel, so don't need report");
            return;
        }

        // Failure to read the rules is treated as switch on, so the report still goes ahead.
        boolean islimit;
        try {
            islimit = AntiManager.getInstance().getRules().isSwitchStatus();
        } catch (Exception e) {
            YLog.e(TAG, "reportProductReceipt error, getAntiSwitchStatus failed!");
            islimit = true;
        }

        if (!islimit) {
            YLog.w(TAG, "reportProductReceipt, anti switchStatus = false, return");
            return;
        }
        // Both reads take the same manager's userData reference under its monitor, so userData and
        // currentUserData refer to the current user record.
        UserDataManager userDataManager = UserDataManager.getInstance();
        AntiUserData userData;
        synchronized (userDataManager) {
            userData = userDataManager.userData;
        }
        UserDataManager currentManager = UserDataManager.getInstance();
        AntiUserData currentUserData = null;
        // currentUserData is read only for non-adults; the || below short-circuits for adults, so
        // it is never dereferenced while null.
        if (userData.getCertificationStatus() != AntiUserData.STATUS_CERTIFICATION_ADULT) {
            synchronized (currentManager) {
                currentUserData = currentManager.userData;
            }
        }
        // Example: an adult status returns here, a not-certified status returns here, and any
        // other status goes on to upload.
        if (userData.getCertificationStatus() == AntiUserData.STATUS_CERTIFICATION_ADULT || currentUserData.getCertificationStatus() == AntiUserData.STATUS_CERTIFICATION_NOT) {
            YLog.d(TAG, "reportProductReceipt, user is adult or not-certification, return");
            return;
        }

        // A receipt with a null itemType is only logged and neither uploaded nor kept.
        if (productReceipt != null && productReceipt.getItemType() != null) {
            final ArrayList<Yodo1ProductReceipt> pendingReceiptList = new ArrayList<>();
            pendingReceiptList.add(productReceipt);
            AntiNetCallback callback = new AntiNetCallback() {
                @Override
                public void onResult(int code, String _response) {
                    // Only a 200 response whose JSON has success true counts; a parse error or
                    // another code keeps _success false.
                    boolean _success = false;
                    if (code == 200) {
                        try {
                            _success = new JSONObject(_response).optBoolean("success");
                        } catch (Exception e) {
                            e.printStackTrace();
                            _success = false;
                        }
                    }

                    // Failed uploads are added to the receipt keeper; an AntiException from
                    // getting the keeper is logged and the receipt is not kept.
                    if (!_success) {
                        try {
                            UserDataManager.getInstance().getProductReceiptKeeper().addProductReceipt(productReceipt);
                        } catch (AntiException e) {
                            YLog.e(TAG, "reportProductReceipt, " + e.getMessage());
                        }
                    }
                    YLog.d(TAG, "reportProductReceipt , _success = " + _success + ", response = " + _response);

                }
            };

            // The receipt is wrapped in a one-element list because the upload call takes a list,
            // and it is sent with the configured region code.
            Yodo1AntiAddictionNets.getInstance().uploadProductReceipts(pendingReceiptList, SettingManager.getInstance().getRegionCode(), callback);
        } else {
            YLog.e(TAG, "reportProductReceipt error, productReceipt is null or its itemType unknown");
        }
    }

    /**
     * 完成实名认证的回调处理
     */
    public void callbackCertification(EventAction action) {
        // 2 修改实名认证状态
        certifying = false;

        // 3 结束处理
        if (action == EventAction.ResumeGame) {
            // Only ResumeGame starts timing; EndGame just clears certifying and is passed on. On
            // the channel path the channel SDK's own keeper is started with the stored activity.
            if (ChannelAntiAddictionHelper.getInstance().paused) {
                YLog.d(TAG, " callChannelSdkStartAntiAddictionTimer");
                ChannelAntiAddictionHelper channelHelper = ChannelAntiAddictionHelper.getInstance();
                Activity currentActivity = activity;
                YLog.i(CHANNEL_TAG,
                        "callChannelSdkStartAntiAddictionTimer exist, used [" + channelHelper.channelCode + "]SDK start AntiAddiction");
                ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelHelper.channelCode);
                if (channelAdapter != null) {
                    channelAdapter.getAccountAdapter().startImpubicProtectKeeper(currentActivity);
                }
            } else if (UserDataManager.getInstance().startAntiAddiction()) {
                // 启动防沉迷系统
                YLog.d(TAG, " user is minors or guest, so AntiAddictionSystem is starting");
                // For minors and guests the looper is activated with both timestamps reset to now,
                // so play time is counted from this moment.
                if (looperService != null) {
                    looperService.playStartTime = System.currentTimeMillis();
                    looperService.lastTickTime = System.currentTimeMillis();
                    looperService.active = true;
                } else {
                    YLog.e(TAG, "startAntiAddiction error! looperService is null, because not-init");
                }
            } else {
                YLog.d(TAG, " user is adult, not required for AntiAddictionSystem");
                // Adults get an inactive looper, but the timestamps are still reset so that a
                // later activation does not count the time in between.
                if (looperService != null) {
                    looperService.active = false;
                    looperService.playStartTime = System.currentTimeMillis();
                    looperService.lastTickTime = System.currentTimeMillis();
                } else {
                    YLog.e(TAG, "startAntiAddiction error! looperService is null, because not-init");
                }
            }
        }
        YLog.e(TAG, " callbackCertification action:" + action + "  mCertCallback:" + certCallback);
        // The action goes to the latest callback stored by verifyCertificationInfo, which may
        // belong to a newer call than the one that started this check.
        if (certCallback != null) {
            certCallback.onResult(action);
        } else {
            YLog.e(TAG, " certification callback error, Yodo1CertificationCallback() is null");
        }
    }

    /**
     * 回调处理
     *
     * @param type
     * @param stage return true 可以继续游戏，false不能继续游戏。
     */
    public final boolean callbackTimeLimit(int type, int stage) {
        // Without a notifier (on the channel path or before a successful init) play is allowed and
        // nothing is sent.
        if (notifier == null) {
            YLog.e(TAG, "callbackTimeLimit error, mNotifier is null! beacause not-init");
            return true;
        }

        // Stays true for stage 1 and for unknown stages; only stage 2 sets it to false.
        boolean result = true;
        Yodo1AntiAddictionEvent event = null;
        // The user record is read under the manager's monitor; only its player type picks the
        // guest or minor event codes below.
        UserDataManager userDataManager = UserDataManager.getInstance();
        AntiUserData userData;
        synchronized (userDataManager) {
            userData = userDataManager.userData;
        }
        PlayerType utype = userData.getPlayerType();
        UserDataManager managerForAge = UserDataManager.getInstance();
        AntiUserData userDataForAge;
        synchronized (managerForAge) {
            userDataForAge = managerForAge.userData;
        }
        int age = userDataForAge.getAge();

        if (stage == 1) {// 时间提前
            // Stage 1 warnings are throttled to one per 600000 ms (10 minutes). Example: with the
            // last send 540000 ms ago, the difference is within the limit, so this returns true
            // and sends no event.
            if (System.currentTimeMillis() - notifier.lastSendTime <= 600000L) {// 10分钟发送一次
                return true;
            }
            // Type 1 is the forbidden-hours rule: guests and minors get different event codes but
            // the same early warning text; a missing rule only leaves the content unset.
            if (type == 1) {

                event = new Yodo1AntiAddictionEvent();
                event.setAction(EventAction.ResumeGame);
                event.setTitle("提示");
                if (utype == PlayerType.Guest) {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_GUEST_FORBIDDEN_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().forbiddenPlayRule
                                .getRemind().earlyMinutesMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }
                } else {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_MINOR_FORBIDDEN_TIME);
                    try {
                        event.setContent(AntiManager.getInstance().getRules().forbiddenPlayRule.getRemind().earlyMinutesMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG, "callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                    }
                }

            } else if (type == 2) {
                // Type 2 is the play-time limit: guests take their text from guestModeRule and
                // other players from playtimeRule.
                event = new Yodo1AntiAddictionEvent();
                event.setAction(EventAction.ResumeGame);
                event.setTitle("提示");

                if (utype == PlayerType.Guest) {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_GUEST_PLAYED_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().guestModeRule
                                .getRemind().earlyMinutesMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }
                } else {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_MINOR_PLAYED_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().playtimeRule.getRemind().earlyMinutesMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }
                }
            } else {
                // An unknown type leaves event null, so nothing is sent and play continues.
                YLog.e(TAG,
                        "callbackTimeLimit error, unknow type!");
            }

        } else if (stage == 2) {// 强制下线

            // Stage 2 forces the player offline with EndGame events that carry the
            // forcedOfflineMsg texts, chosen by type and player type in the same way as stage 1.
            if (type == 1) {

                event = new Yodo1AntiAddictionEvent();
                event.setAction(EventAction.EndGame);
                event.setTitle("提示");
                if (utype == PlayerType.Guest) {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_GUEST_FORBIDDEN_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().forbiddenPlayRule
                                .getRemind().forcedOfflineMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }

                } else {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_MINOR_FORBIDDEN_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().forbiddenPlayRule
                                .getRemind().forcedOfflineMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }
                }

            } else if (type == 2) {
                event = new Yodo1AntiAddictionEvent();
                event.setAction(EventAction.EndGame);
                event.setTitle("提示");

                if (utype == PlayerType.Guest) {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_GUEST_PLAYED_TIME);
                    try {
                        event.setContent(AntiManager
                                .getInstance().getRules().guestModeRule
                                .getRemind().forcedOfflineMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG,
                                "callbackTimeLimit create Notify error, content miss, "
                                        + e.getMessage());
                    }

                } else {
                    event.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_MINOR_PLAYED_TIME);
                    try {
                        event.setContent(AntiManager.getInstance().getRules().playtimeRule.getRemind().forcedOfflineMsg);
                    } catch (AntiStateException e) {
                        YLog.e(TAG, "callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                    }
                }
            }
            // Any stage 2 call returns false, even for an unknown type where no event was built.
            result = false;

        }

        // The event is sent only when one was built; stages other than 1 and 2 return true with no
        // event.
        if (event != null) {
            notifier.notifyEvent(101, event);
        }
        return result;
    }

    /**
     * Does nothing before init has created the looper service; otherwise it sets whether the
     * looper reports.
     */
    public void setLooperActive(boolean active) {
        if (looperService == null) {
            return;
        }
        looperService.needsReport = active;
    }

}
