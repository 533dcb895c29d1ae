package com.drateno.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.bridge.open.UnityYodo1AntiAddiction;
import com.drateno.anti.constants.WeekType;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.helper.AntiAddictionHelper;
import com.drateno.anti.helper.CNAntiAddictionHelper;
import com.drateno.anti.helper.ChannelAntiAddictionHelper;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.HolidayManager;
import com.drateno.anti.manager.PlayTimeKeeper;
import com.drateno.anti.manager.ProductReceiptKeeper;
import com.drateno.anti.manager.SettingManager;
import com.drateno.anti.manager.TimeManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.anti.view.CertificationTipsDialog;
import com.drateno.anti.view.Yodo1CertificationActivity;
import com.drateno.plugin.u3d.Yodo1LagacyUnityActivity;
import com.unity3d.player.UnityPlayer;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class AntiTest {

    /**
     * Base address the tests switch back to after making requests fail by pointing the nets at a
     * missing path under the same host.
     */
    private static final String SERVICE = "https://ais.sdk-api.example/ais";
    /**
     * Certified by the adult test, which then expects an age of at least 18; MINOR_ID is the one
     * every play-time and purchase test certifies with.
     */
    private static final String ADULT_ID = "110101199003070011";
    private static final String MINOR_ID = "110101201406010021";
    /**
     * Request keys are compared whole with the entries of StandInServer.seen(): method, a space,
     * then host and path without the scheme.
     */
    private static final String PLAYING_TIME = "GET ais.sdk-api.example/ais/time/getPlayingTime";
    private static final String RECEIPT = "POST ais.sdk-api.example/ais/money/receipt";
    /**
     * Static, so it keeps counting across tests in one run; with System.nanoTime() it makes every
     * player id fresh, so no certification finds an account stored by an earlier test.
     */
    private static int accounts;
    private AppHost host;
    private AntiAddictionHelper helper;

    /** The app started to its Unity activity, anti-addiction inited from the Unity side (8001) with that activity. */
    @Before
    public void start() throws Exception {
        // Every singleton is nulled before boot so the init below builds new state rather than
        // reusing the previous test's rules, user or looper.
        AntiAddictionHelper.instance = null;
        UserDataManager.instance = null;
        AntiDatabaseManager.instance = null;
        SettingManager.instance = null;
        AntiManager.instance = null;
        ChannelAntiAddictionHelper.instance = null;
        CNAntiAddictionHelper.instance = null;
        CNAntiAddictionHelper.requesting = false;
        PlayTimeKeeper.instance = null;
        ProductReceiptKeeper.instance = null;
        HolidayManager.instance = null;
        Yodo1AntiAddictionNets.instance = null;
        // The clock is reset to 0 and marked uncorrected so the next server time the module gets
        // sets it again; clockAt() later overrides it for the time-of-day tests.
        TimeManager.serverTimeCorrected = false;
        TimeManager.resetBasicsTime(0L);
        // The list is shared with the thread that sends Unity messages; reply() takes the same
        // lock, and clearing drops whatever an earlier test left unread.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        host = AppHost.boot();
        // A consent dialog may be up on first start; tapping its agree button lets the start-up go
        // on to the game.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            host.tap("同意");
        }
        // Leaves time for the start-up, including any splash, before the Unity activity is looked
        // up.
        host.idle(3500);
        // Uses the Unity activity found in the host's stack rather than host.activity(), since a
        // splash ad may be on top of it.
        UnityYodo1AntiAddiction.UnityInit(unity().get(), "Sn1p3rMi", "{}", "AntiObject", "OnAnti");
        // The test setup expects 8001 as the init reply, and its state must be true or no test
        // runs.
        JSONObject init = reply(8001);
        assertTrue(init.getBoolean("state"));
        helper = AntiAddictionHelper.getInstance();
        // With the timer gone, looper ticks happen only where a test calls looperTask.run(), which
        // keeps played seconds and reports predictable.
        helper.looperService.timer.cancel();
    }

    /** No timer goes on, and no reply of this test arrives in the next one. */
    @After
    public void stop() throws Exception {
        // helper stays null when start() failed before init, and stop() must not throw over that.
        if (helper != null && helper.looperService != null) {
            helper.looperService.timer.cancel();
        }
        // The client field is private, so reflection reads it; waiting for zero running calls, at
        // most 10 s, keeps a late response from reaching the next test's fresh singletons.
        Field field = Yodo1HttpManage.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(Yodo1HttpManage.getInstance());
        await(() -> client.dispatcher().runningCallsCount() == 0);
        host.idle(100);
    }

    /** Waits for the next UnitySendMessage with this result_type. */
    private JSONObject reply(int resultType) throws Exception {
        // Polls up to 200 times with 50 ms idles, about 10 s. The first matching message is
        // removed so a later call for the same type waits for a new one; the JSON is the text
        // between the first '(' and the last character, so "AntiObject.OnAnti({...})" gives
        // "{...}".
        for (int i = 0; i < 200; i++) {
            synchronized (UnityPlayer.messages) {
                for (int j = 0; j < UnityPlayer.messages.size(); j++) {
                    String m = UnityPlayer.messages.get(j);
                    if (m.startsWith("AntiObject.OnAnti(") && m.contains("\"result_type\":" + resultType)) {
                        UnityPlayer.messages.remove(j);
                        return new JSONObject(m.substring(m.indexOf('(') + 1, m.length() - 1));
                    }
                }
            }
            host.idle(50);
        }
        // Lists the messages still unread so a wrong result_type shows in the failure.
        throw new AssertionError("no reply " + resultType + " in " + UnityPlayer.messages);
    }

    private void awaitText(String text) {
        // await() gives up silently after about 10 s, so the assert is what fails the test when
        // the text never shows.
        await(() -> shows(text));
        assertTrue("shows " + text, shows(text));
    }

    private boolean shows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only the current top activity's window, so a dialog's text is not found here.
        host.activity().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    private void await(BooleanSupplier condition) {
        // The condition is checked before each idle, so an already true condition costs no time;
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.idle(50);
        }
    }

    private int seen(String request) {
        // Counts exact matches of the whole key, so requests to other paths or with another method
        // do not count.
        return Collections.frequency(StandInServer.seen(), request);
    }

    /** Certification of a new account: the screen opens, name and ID number are typed and verified. */
    private void openCertification() throws Exception {
        // A fresh player id each call, so the certification screen always opens for an unverified
        // account.
        UnityYodo1AntiAddiction.UnityVerifyCertificationInfo("player-" + System.nanoTime() + "-" + (++accounts), "AntiObject", "OnAnti");
        await(() -> host.activity() instanceof Yodo1CertificationActivity);
        assertTrue(host.activity() instanceof Yodo1CertificationActivity);
    }

    /**
     * Types into the fields found by resource name, submits, and waits for the enter-game button
     * before tapping it. The play-time query count is taken before that tap; for a minor it waits
     * for one more query and idles 200 ms so the keeper's state is loaded before the test checks
     * it. Adults skip the wait because no query is expected for them.
     */
    private JSONObject certify(String name, String idNumber) throws Exception {
        openCertification();
        host.type("drateno_realname_et_name", name);
        host.type("drateno_realname_et_idnumber", idNumber);
        host.tap("提交认证");
        awaitText("进入游戏");
        int queries = seen(PLAYING_TIME);
        host.tap("进入游戏");
        JSONObject result = reply(8003);
        if (UserDataManager.getInstance().getUserData().getAge() < 18) {
            await(() -> seen(PLAYING_TIME) > queries);
            host.idle(200);
        }
        return result;
    }

    /** The host's started activities, topmost first. */
    private Deque<ActivityController<?>> hostActivities() throws Exception {
        // AppHost keeps its stack private, so reflection reads it; the cast is unchecked and holds
        // only as long as the field stays a Deque of controllers.
        Field stack = AppHost.class.getDeclaredField("stack");
        stack.setAccessible(true);
        return (Deque<ActivityController<?>>) stack.get(host);
    }

    /** The host's Unity activity (a splash ad may show over it). */
    private ActivityController<?> unity() throws Exception {
        // Walks topmost first and returns the first Unity activity, skipping a splash ad above it.
        for (ActivityController<?> controller : hostActivities()) {
            if (controller.get() instanceof Yodo1LagacyUnityActivity) {
                return controller;
            }
        }
        throw new AssertionError("no Unity activity");
    }

    private int count(String sql, String... args) {
        return AntiDatabaseManager.getInstance().query(sql, args).size();
    }

    @Test
    public void initLoadsTheRulesAndHolidaysFromTheServer() throws Exception {
        // Both config requests must have gone out during init; the rules give a 12-year-old a
        // workday time of 5400, and the date below must read as a holiday from the loaded list.
        assertTrue(StandInServer.seen().contains("GET ais.sdk-api.example/ais/config/rules"));
        assertTrue(StandInServer.seen().contains("GET ais.sdk-api.example/ais/config/holidays"));
        assertEquals(5400, AntiManager.getInstance().getRules().playtimeRule.getCondition(12).workdayTime);
        Calendar newYear = Calendar.getInstance();
        newYear.set(2026, Calendar.JANUARY, 1);
        assertEquals(WeekType.Holidays, HolidayManager.getInstance().getDayType(newYear.getTime()));
    }

    @Test
    public void rulesFallBackToTheLocalCopyWhenTheServerFails() throws Exception {
        // Rules are nulled so loadRules cannot keep the copy from init; with the failing address
        // the callback reports -100 and the rules come from the bundled file. The address is
        // restored before the asserts so a failing one still leaves later calls working.
        Yodo1AntiAddictionNets.getInstance().setEnv("https://ais.sdk-api.example/missing");
        int[] code = {0};
        AntiManager.getInstance().rules = null;
        AntiManager.getInstance().loadRules(host.app, (c, m) -> code[0] = c);
        await(() -> code[0] != 0);
        Yodo1AntiAddictionNets.getInstance().setEnv(SERVICE);
        assertEquals(-100, code[0]);
        assertTrue(AntiManager.getInstance().getRules().isSwitchStatus());
        // the local copy, Chinese messages and all, is read whole and nothing more
        assertTrue(AntiSqlUtils.readFile(host.app, "anti_rules.json").endsWith("}"));
    }

    @Test
    public void anAdultIsCertifiedThroughTheScreenAndStored() throws Exception {
        // An adult's result resumes the game (event_action 0), is stored as certified with a
        // non-empty yid, starts no looper and is not a guest.
        JSONObject result = certify("张三", ADULT_ID);
        assertEquals(0, result.getInt("event_action"));
        assertTrue(UserDataManager.getInstance().getUserData().getAge() >= 18);
        assertEquals(1, count("select * from AntiUser where certification_status=? and yid<>?", "1", ""));
        assertFalse(helper.looperService.active);
        assertFalse(UnityYodo1AntiAddiction.UnityIsGuestUser());
    }

    @Test
    public void aMinorIsCertifiedAndThePlayTimeKeepingStarts() throws Exception {
        JSONObject result = certify("李四", MINOR_ID);
        assertEquals(0, result.getInt("event_action"));
        // A minor's row carries certification_status 0 and the age computed in memory; the looper
        // is active and the keeper has a limit.
        assertEquals(1, count("select * from AntiUser where certification_status=? and age=?", "0",
                "" + UserDataManager.getInstance().getUserData().getAge()));
        assertTrue(helper.looperService.active);
        assertTrue(UserDataManager.getInstance().getPlayTimeKeeper().state.hasLimit);
    }

    @Test
    public void anIdNumberTheServerRejectsShowsTheTipsDialog() throws Exception {
        openCertification();
        host.type("drateno_realname_et_name", "王五");
        host.type("drateno_realname_et_idnumber", "110101199003070012");
        host.tap("提交认证");
        await(() -> ShadowDialog.getLatestDialog() instanceof CertificationTipsDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(
                host.app.getResources().getIdentifier("drateno_realname_dialog_tv_title", "id", host.app.getPackageName()));
        assertEquals("实名验证失败", title.getText().toString());
        // After the one rejected submission the stored retry count reads 2.
        assertEquals(2, UserDataManager.getInstance().getUserData().getRetryTimes());
    }

    @Test
    public void theHelpPageCopiesThePlayerIdItShows() throws Exception {
        openCertification();
        // The help page's mail-title line is built from uid and yid; tapping it copies
        // "uid-yid-UC" and shows a toast.
        host.tap("遇到问题？联系客服");
        AntiUserData user = UserDataManager.getInstance().getUserData();
        host.tap("邮件标题：" + user.getUid() + "-" + user.getYid() + "-UC（点击复制）");
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getUid() + "-" + user.getYid() + "-UC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestPlaysUnderTheGuestRules() throws Exception {
        openCertification();
        // The guest button answers at once with event_action 0, and the guest rules still set a
        // limit on the keeper.
        host.tap("游客体验");
        assertEquals(0, reply(8003).getInt("event_action"));
        assertTrue(UnityYodo1AntiAddiction.UnityIsGuestUser());
        assertTrue(UserDataManager.getInstance().getPlayTimeKeeper().state.hasLimit);
    }

    @Test
    public void withTheSwitchOffEachCertificationResumesTheGame() throws Exception {
        // Only the in-memory rules are changed, so the switch stays off for this test; the same
        // player verified twice gets event_action 0 each time without the screen.
        AntiManager.getInstance().getRules().setSwitchStatus(false);
        String player = "player-" + System.nanoTime() + "-" + (++accounts);
        UnityYodo1AntiAddiction.UnityVerifyCertificationInfo(player, "AntiObject", "OnAnti");
        assertEquals(0, reply(8003).getInt("event_action"));
        UnityYodo1AntiAddiction.UnityVerifyCertificationInfo(player, "AntiObject", "OnAnti");
        assertEquals(0, reply(8003).getInt("event_action"));
    }

    @Test
    public void onlineAndOfflineKeepTheSessionAndAFailedOfflineIsSentBeforeTheNextOnline() throws Exception {
        // A minor is certified so online and offline have a session to report.
        certify("李四", MINOR_ID);
        UnityYodo1AntiAddiction.UnityOnline("AntiObject", "OnAnti");
        assertTrue(reply(8006).getBoolean("state"));
        String session = UserDataManager.getInstance().getUserData().getSessionId();
        assertFalse(session.isEmpty());

        // With the failing address the offline reply is false and the offline is kept as one row
        // under the session id for a later send.
        Yodo1AntiAddictionNets.getInstance().setEnv("https://ais.sdk-api.example/missing");
        UnityYodo1AntiAddiction.UnityOffline("AntiObject", "OnAnti");
        assertFalse(reply(8006).getBoolean("state"));
        assertEquals(1, count("select * from AntiCNUserBehaviour where sessionId=?", session));

        // the stored offline cannot be sent either: the online fails, and the next one is not refused for it
        UserDataManager.getInstance().getUserData().setOnlineStatus(false);
        // The stored offline still cannot be sent, so this online fails too and the row stays.
        UnityYodo1AntiAddiction.UnityOnline("AntiObject", "OnAnti");
        assertFalse(reply(8006).getBoolean("state"));
        assertEquals(1, count("select * from AntiCNUserBehaviour where sessionId=?", session));

        Yodo1AntiAddictionNets.getInstance().setEnv(SERVICE);
        // Back on the service, the online first sends the stored offline, which deletes its row,
        // then opens a new session, so the session id changes.
        UnityYodo1AntiAddiction.UnityOnline("AntiObject", "OnAnti");
        assertTrue(reply(8006).getBoolean("state"));
        assertEquals(0, count("select * from AntiCNUserBehaviour where sessionId=?", session));
        assertFalse(session.equals(UserDataManager.getInstance().getUserData().getSessionId()));

        // A plain offline on a working service ends the session and marks the user offline.
        UnityYodo1AntiAddiction.UnityOffline("AntiObject", "OnAnti");
        assertTrue(reply(8006).getBoolean("state"));
        assertFalse(UserDataManager.getInstance().getUserData().isOnline());
    }

    @Test
    public void aPurchaseOverTheMinorsLimitIsRefusedWithTheMessage() throws Exception {
        certify("李四", MINOR_ID);
        // 6800 is refused with the minors' single-payment message, while 600 right after is
        // allowed.
        UnityYodo1AntiAddiction.UnityVerifyPurchase(6800, "CNY", "AntiObject", "OnAnti");
        JSONObject refused = reply(8004);
        assertFalse(refused.getBoolean("state"));
        assertEquals("根据国家规定，您单笔充值不可超过50元", refused.getString("content"));
        UnityYodo1AntiAddiction.UnityVerifyPurchase(600, "CNY", "AntiObject", "OnAnti");
        assertTrue(reply(8004).getBoolean("state"));
    }

    @Test
    public void receiptsCountTowardsTheMonthAndAreKeptWhenTheServerFails() throws Exception {
        certify("李四", MINOR_ID);
        // Four receipts of itemType 1 and money 4900 each; every loop waits for its POST so the
        // server counts them one by one, 4 × 4900 = 19600.
        for (int i = 0; i < 4; i++) {
            int sent = seen(RECEIPT);
            UnityYodo1AntiAddiction.UnityReportProductReceipt("{\"orderId\":\"o" + i + "\",\"itemCode\":\"gold\",\"itemType\":\"1\",\"money\":\"4900\",\"currency\":\"CNY\"}");
            await(() -> seen(RECEIPT) > sent);
        }
        // This one is not awaited; the env switch below may catch it, but the checks only look at
        // o5.
        UnityYodo1AntiAddiction.UnityReportProductReceipt("{\"orderId\":\"o9\",\"itemCode\":\"gold\",\"itemType\":\"7\",\"money\":\"100\",\"currency\":\"CNY\"}");
        Yodo1AntiAddictionNets.getInstance().setEnv("https://ais.sdk-api.example/missing");
        // Sent while requests fail, so o5 is stored with isReported 0; together with the four
        // above, itemType 1 receipts add up to 19600 + 300 = 19900.
        UnityYodo1AntiAddiction.UnityReportProductReceipt("{\"orderId\":\"o5\",\"itemCode\":\"gold\",\"itemType\":\"1\",\"money\":\"300\",\"currency\":\"CNY\"}");
        await(() -> count("select * from AntiUserProductReceipt where isReported=?", "0") > 0);
        assertEquals(1, count("select * from AntiUserProductReceipt where orderId=? and isReported=?", "o5", "0"));

        Yodo1AntiAddictionNets.getInstance().setEnv(SERVICE);
        // Resends unreported receipts now that the service is back, which flips o5 to isReported
        // 1.
        UserDataManager.getInstance().getProductReceiptKeeper().verifyReceiptsToServer();
        await(() -> count("select * from AntiUserProductReceipt where isReported=?", "1") > 0);
        assertEquals(1, count("select * from AntiUserProductReceipt where orderId=? and isReported=?", "o5", "1"));

        // 600 more is refused with the monthly total message once the earlier receipts are
        // counted.
        UnityYodo1AntiAddiction.UnityVerifyPurchase(600, "CNY", "AntiObject", "OnAnti");
        JSONObject refused = reply(8004);
        assertFalse(refused.getBoolean("state"));
        assertTrue(refused.getString("content").contains("本月充值累计不可超过200元"));
    }

    /** The clock at this hour today, on the stand-in server's day. */
    private void clockAt(int hour, int minute) {
        // Keeps today's date and the current seconds, and only moves hour and minute.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        TimeManager.resetBasicsTime(at.getTimeInMillis());
        // Both marks are set to now so the next tick neither reports played time nor refreshes the
        // rules; a test that needs a report sets lastReportTime back to 0.
        helper.looperService.lastReportTime = System.currentTimeMillis();
        helper.looperService.lastRulesUpdateTime = System.currentTimeMillis();
    }

    @Test
    public void aMinorIsWarnedTenMinutesAheadAndEndedAtThePlayedTimeLimit() throws Exception {
        certify("李四", MINOR_ID);
        clockAt(15, 0);
        // The limit is the holiday time when today is a holiday, otherwise the workday time, for
        // age 12; with 5400 the first check runs at 5100 reported seconds.
        int limit = AntiManager.getInstance().getRules().playtimeRule.getCondition(12).workdayTime;
        if (HolidayManager.getInstance().getDayType(TimeManager.getToday()) == WeekType.Holidays) {
            limit = AntiManager.getInstance().getRules().playtimeRule.getCondition(12).holidayTime;
        }
        // With 300 seconds left the tick sends a warning, event_action 0; at the limit it sends an
        // end, event_action 1, and the looper stops.
        UserDataManager.getInstance().getPlayTimeKeeper().state.playedTimeRecord.setTimeReportedValue(limit - 300);
        helper.looperService.looperTask.run();
        JSONObject warning = reply(8002);
        assertEquals(0, warning.getInt("event_action"));
        assertEquals(11001, warning.getInt("event_code"));

        UserDataManager.getInstance().getPlayTimeKeeper().state.playedTimeRecord.setTimeReportedValue(limit);
        helper.looperService.looperTask.run();
        JSONObject end = reply(8002);
        assertEquals(1, end.getInt("event_action"));
        assertEquals(11001, end.getInt("event_code"));
        assertFalse(helper.looperService.active);
    }

    @Test
    public void aMinorIsEndedInTheForbiddenHours() throws Exception {
        certify("李四", MINOR_ID);
        // At 23:00 the tick ends a minor's play with event_action 1 and event_code 12001, whatever
        // time was played.
        clockAt(23, 0);
        helper.looperService.looperTask.run();
        JSONObject end = reply(8002);
        assertEquals(1, end.getInt("event_action"));
        assertEquals(12001, end.getInt("event_code"));
    }

    @Test
    public void playedTimeIsReportedEveryFiveMinutesAndTheServerKeepsTheTotal() throws Exception {
        certify("李四", MINOR_ID);
        clockAt(15, 0);
        PlayTimeKeeper keeper = UserDataManager.getInstance().getPlayTimeKeeper();
        // 120 seconds waiting and a report mark of 0 make this tick report.
        keeper.state.playedTimeRecord.setTimeAwaitValue(120);
        helper.looperService.lastReportTime = 0;
        int held;
        synchronized (keeper) { // the report waits for the keeper: it goes out with what the tick left
            helper.looperService.looperTask.run();
            held = keeper.state.playedTimeRecord.getTimeAwait().get();
        }
        // The report runs off the main thread and can finish only after the block above releases
        // the keeper.
        await(() -> keeper.state.playedTimeRecord.getTimeReported().get() > 0);
        assertTrue(StandInServer.seen().contains("POST ais.sdk-api.example/ais/time/reportPlayingTime"));
        // the loop counted one more second (the main activity is resumed) before the report went out
        assertEquals(121, held);
        assertEquals(held, keeper.state.playedTimeRecord.getTimeReported().get());
    }

    @Test
    public void theMainActivityGoesOfflineOnStopAndOnlineOnResumeOr8005() throws Exception {
        certify("李四", MINOR_ID);
        UnityYodo1AntiAddiction.UnityOnline("AntiObject", "OnAnti");
        reply(8006);
        ActivityController<?> unity = unity();
        // Stopping the Unity activity takes the user offline; resuming brings it online again.
        unity.pause().stop();
        await(() -> !UserDataManager.getInstance().getUserData().isOnline());
        assertFalse(UserDataManager.getInstance().getUserData().isOnline());

        unity.restart().start().resume();
        await(() -> UserDataManager.getInstance().getUserData().isOnline());
        assertTrue(UserDataManager.getInstance().getUserData().isOnline());

        unity.pause().stop();
        await(() -> !UserDataManager.getInstance().getUserData().isOnline());
        // A resume while requests fail answers on 8005 with a non-empty message, and the address
        // is restored after.
        Yodo1AntiAddictionNets.getInstance().setEnv("https://ais.sdk-api.example/missing");
        unity.restart().start().resume();
        assertFalse(reply(8005).getString("content").isEmpty());
        Yodo1AntiAddictionNets.getInstance().setEnv(SERVICE);
    }
}
