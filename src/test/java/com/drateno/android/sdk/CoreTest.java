/*
 * Covers the core SDK through its Unity-facing bridges: init, the online configuration fetch and
 * its fallbacks, toasts, the age and terms dialogs, licence defaults, privacy flags, alerts, the
 * web page, activation codes, share and local notifications. bootToTheGame clears the saved
 * configuration, so each boot fetches it. It then waits until the cache file exists and the Unity
 * activity is in front. Replies are read from UnityPlayer.messages as lines of the form
 * Object.Method(payload). Server replies come on other threads, so await alternates real sleeps
 * with idling the main looper.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.widget.SeekBar;

import com.drateno.android.sdk.helper.UIHelper;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.view.Yodo1WebActivity;
import com.drateno.bridge.api.Yodo1GameSDK;
import com.drateno.bridge.api.Yodo1GameUtils;
import com.drateno.bridge.api.Yodo1PushNotification;
import com.drateno.plugin.u3d.Yodo1LagacyUnityActivity;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class CoreTest {

    private AppHost host;

    /** Off the main thread the preference is written at once. */
    private static void setPref(String key, Object value) throws InterruptedException {
        // Any value that is not a Boolean is cast to String, so only Boolean and String values
        // fit.
        Thread t = new Thread(() -> {
            if (value instanceof Boolean) {
                YSharedPreferences.put(RuntimeEnvironment.getApplication(), key, (Boolean) value);
            } else {
                YSharedPreferences.put(RuntimeEnvironment.getApplication(), key, (String) value);
            }
        });
        // join makes the write finish before the caller goes on.
        t.start();
        t.join();
    }

    /** Lets the server's replies arrive and the main looper run them. */
    private void await() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep plus 50 ms of idling, about one second. The sleep lets
        // server threads deliver, and the idle runs what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            host.idle(50);
        }
    }

    /** The last message to Unity, as JSON. */
    private static JSONObject lastMessage() throws Exception {
        synchronized (UnityPlayer.messages) {
            // Throws on an empty list, so callers must first have caused a reply.
            String line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
            // Takes the text between the first '(' and the final character. For example,
            // Consent.OnConsent({"age":25}) gives {"age":25}.
            return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
        }
    }

    private static String lastMessageLine() {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        }
    }

    /** Boots to the game (past a splash ad) with no online configuration saved: the game's start fetches it. */
    @Before
    public void bootToTheGame() throws Exception {
        // With the privacy flag stored, boot skips the dialog.
        setPref(Yodo1Builder.PrivacyDialog, true);
        // The identifier starts at "0"; the fetch during boot replaces it, and a later test
        // expects "3".
        setPref("data_identifer", "0");
        // Drops the configuration held in memory, so boot has to fetch it.
        Yodo1OnlineConfig.getInstance().onDestroy();
        ReflectionHelpers.setField(Yodo1OnlineConfig.getInstance(), "allDataJson", null);
        host = AppHost.boot();
        // The first 3.5 s cover the splash ad.
        host.idle(3500);
        // Up to 100 rounds of a 100 ms sleep plus 50 ms of idling, until both the cache file and
        // the Unity activity are there.
        for (int i = 0; i < 100 && !(new File(host.app.getCacheDir(), "onlineconfig.json").exists()
                && host.activity() instanceof Yodo1LagacyUnityActivity); i++) {
            Thread.sleep(100);
            host.idle(50);
        }
    }

    @Test
    public void initWithConfigKeepsTheGameKeyAndStoresTheRegion() throws Exception {
        // The sleep comes before the saved region is read back.
        Yodo1GameSDK.initWithConfig("{\"appKey\":\"Sn1p3rMi\",\"regionCode\":\"HK\"}");
        Thread.sleep(200);
        assertEquals("Sn1p3rMi", Yodo1Builder.getInstance().getGameAppkey());
        assertEquals("HK", Yodo1Builder.getInstance().getRegionCode());
        assertEquals("HK", YSharedPreferences.getString(host.app, "regionCode"));
    }

    @Test
    public void theOnlineConfigurationFetchedAtStartAnswersConfigParameters() {
        // The request the server recorded proves that the boot fetched the configuration.
        assertTrue(StandInServer.seen().contains("POST olc.example/config/getDataV2/"));
        assertTrue(new File(host.app.getCacheDir(), "onlineconfig.json").exists());
        assertEquals("3", YSharedPreferences.getString(host.app, "data_identifer"));
        assertTrue(YSharedPreferences.getString(host.app, "report_fields").contains("publish_channel"));
        // the properties first, then the meta-data, then the online configuration (its ad keys merged in)
        assertEquals("Sn1p3rMi", Yodo1GameUtils.getConfigParameter("game_key"));
        assertEquals("200", Yodo1GameUtils.getConfigParameter("daily_bonus"));
        assertEquals("on", Yodo1GameUtils.getConfigParameter("Platform_VideoAdMasterSwitch"));
        // A missing key answers the string "null", not null.
        assertEquals("null", Yodo1GameUtils.getConfigParameter("no_such_key"));
        assertFalse(Yodo1OnlineConfig.getInstance().isTestDevice(host.app));
    }

    @Test
    public void anUnchangedConfigurationAnswers10AnUnconfiguredAppEmptyAndAServerDownTheCdnFile() throws Exception {
        List<String> results = new ArrayList<>();
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        // Destroying and initialising again forces a real request instead of an answer from
        // memory.
        config.onDestroy();
        config.init(host.app, "Sn1p3rMi");
        // The callback records the code and whether the data holds daily_bonus 200.
        config.getOnlineConfig(host.app, (code, data) -> results.add(code + ":" + data.contains("\"daily_bonus\":\"200\"")));
        await();
        assertEquals("[10:true]", results.toString());

        // a registered app with no configuration: the reply has no data
        config.onDestroy();
        // An app key with no configuration on the server answers 0 with empty data.
        config.init(host.app, "a1b2c3");
        config.getOnlineConfig(host.app, (code, data) -> results.add(code + ":" + data));
        await();
        assertEquals("[10:true, 0:]", results.toString());
        // within 20 minutes the saved data answers with 1
        config.getOnlineConfig(host.app, (code, data) -> results.add(String.valueOf(code)));
        // No await is needed: the saved-data answer comes inside the call.
        assertEquals("1", results.get(2));

        // the configuration server down: the CDN's static file
        config.onDestroy();
        config.init(host.app, "Sn1p3rMi");
        // The unreachable base makes the fetch fall back to the CDN file. The base is restored
        // before any assertion, so a failure cannot leave it set.
        config.setBuildEnvironment("https://olc.example/down");
        config.getOnlineConfig(host.app, (code, data) -> results.add(code + ":" + data.contains("\"daily_bonus\":\"200\"")));
        await();
        config.setBuildEnvironment("https://olc.example");
        assertEquals("0:true", results.get(3));
        assertTrue(StandInServer.seen().contains("GET ocd.example/configfiles/17a585e79b7a755332695d444ed950e4.json"));
        // the CDN copy keeps the spaces inside its values
        assertEquals("Welcome back, sniper", Yodo1GameUtils.getConfigParameter("welcome_message_US"));
    }

    @Test
    public void aToastFromABackgroundThreadShowsAndTheThreadEnds() throws Exception {
        // A daemon thread with a 2 s bounded join keeps a worker that never ends from holding the
        // run. isAlive then shows whether it ended.
        Thread worker = new Thread(() -> YToastUtils.showToast(host.app, "Progress saved"));
        worker.setDaemon(true);
        worker.start();
        worker.join(2000);
        assertFalse(worker.isAlive());
        host.settle();
        assertEquals("Progress saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAgeDialogWantsAnAgeAndTheAgreementComesBackAfterARefusal() throws Exception {
        // An empty age forces the age dialog to ask for one.
        setPref(UIHelper.ageKey, "");
        Yodo1GameSDK.showUserConsent("Consent", "OnConsent");
        await();
        // Confirming before an age is chosen only shows a toast and leaves the dialog open.
        host.tap("确认");
        assertEquals("请先选择您的年龄", ShadowToast.getTextOfLatestToast());
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(host.app.getResources()
                .getIdentifier("drateno_dialog_uc_seekbar", "id", host.app.getPackageName()));
        // Progress 25 is reported back as the age 25.
        bar.setProgress(25);
        host.tap("确认");
        JSONObject reply = lastMessage();
        assertEquals(8001, reply.getInt("resulType"));
        assertEquals(25, reply.getInt("age"));
        assertEquals(16, reply.getInt("limitAge"));
        assertEquals("2.0", reply.getString("termsVersion"));

        // terms agreed in an older version: the agreement, refused, the notice, the agreement again
        Thread.sleep(300); // the confirm's preferences are written in the background
        // A stored terms version of "1.0", older than the served "2.0", brings the agreement back.
        setPref(UIHelper.termsVersionKey, "1.0");
        // The refusal and the notice must add no reply, so earlier messages are cleared first.
        UnityPlayer.messages.clear();
        Yodo1GameSDK.showUserConsent("Consent", "OnConsent");
        await();
        host.tap("不同意");
        host.tap("确定");
        assertTrue(UnityPlayer.messages.isEmpty());
        host.tap("同意");
        // Agreeing again replies with the age chosen earlier, and the version saved afterwards
        // becomes "2.0".
        assertEquals(25, lastMessage().getInt("age"));
        Thread.sleep(200);
        assertEquals("2.0", YSharedPreferences.getString(host.app, UIHelper.termsVersionKey));
    }

    @Test
    public void aLicenceThatCannotBeFetchedGivesTheDefaults() throws Exception {
        List<String> results = new ArrayList<>();
        // An unknown app key makes the licence fetch fail. The key is restored before any
        // assertion.
        Yodo1Builder.getInstance().setGameAppkey("NoSuchGame");
        UIHelper.getInstance().fetchUserConsent((open, age, limit, terms, termsVer, privacy, privacyVer) ->
                results.add(open + " " + limit + " " + termsVer + " " + terms.startsWith("https://gamepolicy.example/terms_of_Service_en.html?")));
        await();
        Yodo1Builder.getInstance().setGameAppkey("Sn1p3rMi");
        // The failed fetch still calls back once, with open true, limit 16, terms version 1.0 and
        // the default terms link.
        assertEquals("[true 16 1.0 true]", results.toString());
    }

    @Test
    public void privacyFlagsAndVersion() {
        // Each flag is set and then read back through the same bridge.
        Yodo1GameSDK.setUserConsent(true);
        Yodo1GameSDK.setTagForUnderAgeOfConsent(true);
        Yodo1GameSDK.setDoNotSell(true);
        assertTrue(Yodo1GameSDK.getUserConsent() && Yodo1GameSDK.getTagForUnderAgeOfConsent() && Yodo1GameSDK.getDoNotSell());
        Yodo1GameSDK.setDoNotSell(false);
        assertFalse(Yodo1GameSDK.getDoNotSell());
        assertEquals("6.2.1.1", Yodo1GameSDK.getSDKVersion());
    }

    @Test
    public void utilitiesAnswerAlertsExitAndOpenTheWebPage() throws Exception {
        // The third button, "Later", answers 2.
        Yodo1GameUtils.showAlert("Sniper 3D", "Spend 100 coins?", "Yes", "No", "Later", "Alert", "OnAlert");
        host.settle();
        host.tap("Later");
        assertEquals("Alert.OnAlert(2)", lastMessageLine());
        Yodo1GameUtils.exit("Exit", "OnExit");
        host.settle();
        // Confirming the exit dialog answers code 1.
        host.tap("确定");
        assertEquals("Exit.OnExit({\"code\":1})", lastMessageLine());

        // Each key of the JSON becomes an intent extra of the web activity beside the url.
        Yodo1GameUtils.openWebPage("https://games.example/news", "{\"from\":\"menu\"}");
        host.settle();
        assertTrue(host.activity() instanceof Yodo1WebActivity);
        assertEquals("https://games.example/news", host.activity().getIntent().getStringExtra("url"));
        assertEquals("menu", host.activity().getIntent().getStringExtra("from"));

        Yodo1GameUtils.saveToNativeRuntime("level", "12");
        assertEquals("12", Yodo1GameUtils.getNativeRuntime("level"));
        // the policy links take their parameters once, however often they are read
        String terms = Yodo1GameUtils.getTermsLink();
        assertEquals(terms, Yodo1GameUtils.getTermsLink());
        // Counts the occurrences through split. For "x?sdkVersion=1" split gives two parts, so the
        // count is 1. Split drops trailing empty parts, so a link ending in "sdkVersion=" would
        // count 0.
        assertEquals(1, terms.split("sdkVersion=").length - 1);
    }

    @Test
    public void activationCodesAnswerTheRewardOrTheServersError() throws Exception {
        // A known code replies code 1 with its reward object.
        Yodo1GameUtils.verifyActivationcode("vipgift", "Code", "OnCode");
        await();
        JSONObject reply = lastMessage();
        assertEquals(7001, reply.getInt("resulType"));
        assertEquals(1, reply.getInt("code"));
        assertEquals(50, reply.getJSONObject("reward").getInt("diamonds"));

        // An empty code gets the server's error 201 and its message.
        Yodo1GameUtils.verifyActivationcode("", "Code", "OnCode");
        await();
        assertEquals(0, lastMessage().getInt("code"));
        assertEquals(201, lastMessage().getInt("errorCode"));
        assertEquals("activation code is empty", lastMessage().getString("errorMsg"));

        // The same code used twice: the second use replies error 203.
        Yodo1GameUtils.verifyActivationcode("SNIPER2026", "Code", "OnCode");
        await();
        Yodo1GameUtils.verifyActivationcode("SNIPER2026", "Code", "OnCode");
        await();
        assertEquals(203, lastMessage().getInt("errorCode"));
    }

    @Test
    public void shareShowsTheChannelsAndAnswersTheChoiceOrTheCancel() throws Exception {
        // no share_code property: only the Drateno adapter (UC has none)
        assertEquals("[Drateno]", Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().keySet().toString());
        Yodo1GameSDK.share("Sniper 3D", "Headshot!", "https://games.example/sniper3d");
        host.settle();
        // Choosing a channel replies code 2 and the channel's snsType.
        host.tap("Yodo1SNSTypeTencentQQ");
        JSONObject reply = lastMessage();
        assertEquals(4001, reply.getInt("resulType"));
        assertEquals(2, reply.getInt("code"));
        assertEquals(4, reply.getInt("snsType"));

        Yodo1GameSDK.share("Sniper 3D", "Headshot!", "https://games.example/sniper3d");
        host.settle();
        // Back closes the share dialog and replies "cancel".
        host.back();
        assertEquals("cancel", lastMessage().getString("msg"));
    }

    @Test
    public void localNotificationsShowInTheBackgroundEachUnderItsOwnId() {
        // Three reminders are scheduled and one is cancelled by key. Cancelling an unknown key
        // changes nothing, so two alarms remain.
        Yodo1PushNotification.pushNotification("daily", "1", "60", "Daily bonus", "200 coins");
        Yodo1PushNotification.pushNotification("mission", "2", "120", "New mission", "A new target");
        Yodo1PushNotification.pushNotification("energy", "3", "90", "Energy full", "Play now");
        Yodo1PushNotification.cancelNotification("energy", "");
        Yodo1PushNotification.cancelNotification("no_such_reminder", "");

        // A cached importance puts the app in the background, where a fired alarm shows its
        // notification.
        ActivityManager.RunningAppProcessInfo background =
                new ActivityManager.RunningAppProcessInfo(host.app.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Firing each remaining alarm must post one notification per reminder id.
            alarms.fireAlarm(alarm);
        }
        host.settle();

        List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        List<String> titles = new ArrayList<>();
        for (Notification n : shown) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        // Sorted because the notifications' order is not fixed.
        Collections.sort(titles);
        assertEquals("[Daily bonus, New mission]", titles.toString());
    }
}
