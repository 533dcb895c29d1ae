/*
 * Checks the analytics side after a normal boot with the privacy dialog already agreed. The tests
 * cover adapter start and privacy flags, events, login and logout through both adapters, online
 * parameters chosen by country, the report fields on sensor events, and the package check dialog.
 * Reports can arrive after the triggering call, so call() polls the recorded call lists by prefix
 * while idling the looper. boot must complete first: it stores the privacy flag and then waits for
 * the online configuration's report fields.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.helper.Yodo1AnalyticsHelper;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.bridge.api.Yodo1Analytics;
import com.drateno.bridge.api.Yodo1GameSDK;
import com.drateno.bridge.api.Yodo1Purchase;
import com.drateno.bridge.api.Yodo1UserCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import host.AppHost;
import host.AppRunner;

@RunWith(AppRunner.class)
public class AnalyticsTest {

    private AppHost host;

    @Before
    public void boot() throws Exception {
        // off the main thread the preference is written at once
        Thread t = new Thread(() -> YSharedPreferences.put(RuntimeEnvironment.getApplication(), Yodo1Builder.PrivacyDialog, true));
        t.start();
        t.join();
        host = AppHost.boot();
        // the online configuration has come
        for (int i = 0; i < 100 && Yodo1OnlineConfig.getInstance().getReportFields(host.app) == null; i++) {
            host.idle(100);
        }
    }

    /** The first recorded call that starts with prefix, waiting for it a while. */
    private String call(List<String> calls, String prefix) {
        // Up to 100 passes with 50 ms of idling each. The null returned afterwards is what
        // assertNotNull reports.
        for (int i = 0; i < 100; i++) {
            // Idling happens outside the lock, so calls can be recorded while the looper runs.
            synchronized (calls) {
                for (String c : calls) {
                    if (c.startsWith(prefix)) {
                        return c;
                    }
                }
            }
            host.idle(50);
        }
        return null;
    }

    @Test
    public void adaptersStartWithTheAppAndTakeThePrivacyFlags() {
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Comparing the key set's string form checks the adapters' iteration order as well as
        // which adapters exist.
        assertEquals("[UMeng, ThinkingData]", adapters.keySet().toString());
        assertTrue(UMConfigure.calls.contains("preInit(5f8e1a2b3c4d5e6f7a8b9c0d, UC)"));
        assertTrue(UMConfigure.calls.contains("init(5f8e1a2b3c4d5e6f7a8b9c0d, UC, 1, log=true)"));
        // Only the leading arguments are fixed here; the rest of the call is not checked.
        assertNotNull(call(ThinkingAnalyticsSDK.calls, "sharedInstance(td-sniper3d-mi, https://collector.example/,"));

        // Setting the flags on Yodo1GameSDK must reach the privacy object of every adapter.
        Yodo1GameSDK.setUserConsent(true);
        Yodo1GameSDK.setDoNotSell(true);
        for (AdapterAnalyzeBase adapter : adapters.values()) {
            assertTrue(adapter.getPrivacy().isHasUserConsent() && adapter.getPrivacy().isDoNotSell());
        }
    }

    @Test
    public void eventsAndLoginReachBothAdapters() {
        // An event without properties goes to UMeng only (see the ThinkingData check below). The
        // malformed JSON "{mission:" must produce no UMeng event at all.
        Yodo1Analytics.customEvent("level_start");
        Yodo1Analytics.onCustomEvent("mission_complete", "{\"mission\":\"desert_7\",\"stars\":3}");
        Yodo1Analytics.onCustomEvent("broken", "{mission:");
        Yodo1Analytics.login("{\"playerId\":\"p-1001\",\"nickName\":\"Hawkeye\",\"level\":12,\"age\":0,\"gameServerId\":\"\"}");
        // Named in full because the simple name Yodo1Analytics already means the bridge class.
        com.drateno.android.sdk.open.Yodo1Analytics.logout();

        assertNotNull(call(MobclickAgent.calls, "onEvent(level_start)"));
        assertTrue(ThinkingAnalyticsSDK.calls.stream().noneMatch(c -> c.startsWith("track(level_start")));
        String umeng = call(MobclickAgent.calls, "onEvent(mission_complete, {");
        // UMeng receives the properties as a map, so they appear as key=value.
        assertTrue(umeng, umeng.contains("mission=desert_7") && umeng.contains("stars=3"));
        // the JSON becomes a map of strings; ThinkingData adds the report fields
        String td = call(ThinkingAnalyticsSDK.calls, "track(mission_complete, ");
        assertTrue(td, td.contains("\"stars\":\"3\"") && td.contains("\"publish_channel\":\"UC\""));
        assertTrue(MobclickAgent.calls.stream().noneMatch(c -> c.startsWith("onEvent(broken")));

        assertNotNull(call(MobclickAgent.calls, "onProfileSignIn(p-1001)"));
        assertNotNull(call(ThinkingAnalyticsSDK.calls, "login(p-1001)"));
        // zero and empty user fields are left out
        String user = call(ThinkingAnalyticsSDK.calls, "user_set({\"playerId\":\"p-1001\"");
        assertTrue(user, user.contains("\"level\":12") && !user.contains("age") && !user.contains("gameServerId"));
        assertNotNull(call(MobclickAgent.calls, "onProfileSignOff()"));
        assertNotNull(call(ThinkingAnalyticsSDK.calls, "logout()"));
    }

    @Test
    public void onlineParametersPreferTheCountryVariantAndMapOnOff() {
        // the device is in the US: "<key>_US" first
        assertEquals("Hold your breath before the shot", Yodo1Analytics.getStringParams("sniper_daily_tip", "none"));
        // Both switches resolve to true from their US values.
        assertTrue(Yodo1Analytics.getBoolParams("sniper_double_reward", false));
        assertTrue(Yodo1Analytics.getBoolParams("sniper_rate_popup", false));
        // neither on nor off, or missing: the default
        assertTrue(Yodo1Analytics.getBoolParams("sniper_night_mission", true));
        assertFalse(Yodo1Analytics.getBoolParams("no_such_key", false));
        assertEquals("fallback", Yodo1Analytics.getStringParams("no_such_key", "fallback"));

        // The default locale is global, so it is restored in finally for the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            // Under the China locale the same keys give other values, so the US variants only
            // apply to US devices.
            assertFalse(Yodo1Analytics.getBoolParams("sniper_double_reward", true));
            assertEquals("Aim for the head", Yodo1Analytics.getStringParams("sniper_daily_tip", "none"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void purchaseSensorEventCarriesTheReportFields() {
        // The user center login reports its own sensor event before the purchase is made.
        Yodo1UserCenter.login("Account", "OnLogin");
        assertNotNull(call(ThinkingAnalyticsSDK.calls, "track(sdk_login_usercenter, "));
        Yodo1Purchase.purchase("sniper_gold_100", 6.0, "{\"level\":3}", "Pay", "OnPay");
        String order = call(ThinkingAnalyticsSDK.calls, "track(order_Request, ");
        // Both report fields must sit together in this order inside the order event.
        assertTrue(order, order.contains("\"itemCode\":\"sniper_gold_100\"")
                && order.contains("\"publish_channel\":\"UC\",\"game_region\":\"CN\""));
    }

    @Test
    public void packageCheckRefusesAnotherSignatureAndAnEmulator() throws Exception {
        Activity activity = host.activity();
        Yodo1AnalyticsHelper helper = Yodo1AnalyticsHelper.getInstance();
        // Dialogs already shown during boot are counted, so only new ones are compared.
        int shown = ShadowDialog.getShownDialogs().size();
        // the served store certificate differs from this package's: the dialog, whose button opens the served store link
        helper.init(activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The dialog's content root holds the message as child 1 and a button row as child 2. The
        // row's child 2 opens the store link.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("非正版商店游戏包，请下载正版游戏包", ((TextView) root.getChildAt(1)).getText().toString());
        ((ViewGroup) root.getChildAt(2)).getChildAt(2).performClick();
        assertEquals("https://games.example/cn/mobile_game/sniper3d/", shadowOf(host.app).getNextStartedActivity().getDataString());

        // no store information in the configuration: nothing to check against
        Yodo1OnlineConfig.getInstance().getJsonData(activity).remove("sdk_verify_package_info");
        // The dialog count stays the same: no new dialog.
        helper.init(activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // an emulator, whatever the configuration
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:10/QSR1/5970:userdebug/test-keys");
        helper.init(activity);
        // The emulator fingerprint alone brings the dialog back even without store information.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }
}
