/*
 * Drives the ad module end to end through the Unity bridge. Each test boots the app with a chosen
 * set of ad keys served and cached, lets the module provider start, agrees to the privacy dialog,
 * then calls UnityYodo1Mas and checks the replies recorded in UnityPlayer.messages, saved counters
 * and adapter state. The module's process-wide singletons are reset before each test. The served
 * onlineConfigAds entry is restored after each test, because start overwrites it. host.idle after
 * each bridge call lets the posted work run before anything is asserted.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.android.sdk.kit.JsonUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.plugin.u3d.Yodo1LagacyUnityActivity;
import com.unity3d.player.UnityPlayer;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;

/** Ads: the provider's module start, ad init through the MAS bridge, splash, video, interstitial, banner, native, reward game. */
@RunWith(AppRunner.class)
public class AdsTest {

    /** The ad keys of the data file, as the server stand-in serves them merged into the online configuration. */
    private static final String ADS = StandInServer.data().optJSONObject("onlineConfigAds").toString();

    /**
     * Set only by start, so every test must call start before it touches host.
     */
    private AppHost host;

    @Before
    public void clear() {
        // Locked here as in messages(), so a clear and a copy never overlap.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // the ad module's singletons live as long as the process: each test is a fresh process start
        ReflectionHelpers.setField(AdvertHelper.getInstance(), "lastInitTime", 0L);
        AdapterFactory.getInstance().getAdapters().clear();
        // Nulling the cached preferences and editor keeps handles from an earlier test's
        // application from carrying over.
        ReflectionHelpers.setStaticField(YSharedPreferences.class, "preferences", null);
        ReflectionHelpers.setStaticField(YSharedPreferences.class, "editor", null);
        // With no request time and no data in memory, this test's configuration is read again
        // rather than reused from an earlier test.
        ReflectionHelpers.setStaticField(Yodo1OnlineConfig.class, "lastRequestTime", 0L);
        ReflectionHelpers.setField(Yodo1OnlineConfig.getInstance(), "mJsonData", null);
    }

    @After
    public void serveTheDataFileAgain() throws Exception {
        // start replaces onlineConfigAds in the shared server data and then adds the game's keys
        // to that same object, so without this reset the next test would be served a changed
        // entry.
        StandInServer.data().put("onlineConfigAds", new JSONObject(ADS));
    }

    /**
     * Boots the app with these ad keys served and already cached (a later start), agrees to the privacy dialog:
     * the splash ad shows and ends, the ads init.
     */
    private void start(JSONObject config) throws Exception {
        // Served before boot, so the boot's own configuration request already gets these keys.
        StandInServer.data().put("onlineConfigAds", config);
        host = AppHost.boot();
        // the game's own served keys cached too (the package check's store information among them)
        JSONObject game = StandInServer.data().getJSONObject("onlineConfig").getJSONObject("apps").getJSONObject("Sn1p3rMi").getJSONObject("data");
        // config is the object just put into the server data, so the served entry gains the game's
        // keys as well until the reset after the test.
        for (String key : game.keySet()) {
            config.put(key, game.get(key));
        }
        // Saved as the cache the provider reads, which makes the boot look like a later start.
        JsonUtils.writeJson(host.app, config, "onlineconfig");
        // the module start as the manifest provider runs it, now with the cached configuration
        host.app.getContentResolver().acquireContentProviderClient("com.cyrator.sniper3d.mi.Yodo1AdvertProvider")
                .getLocalContentProvider().onCreate();
        // Agreeing lets the splash and the ad init go ahead. The two idles, 3.5 s in all, cover
        // the splash showing and ending.
        host.tap("同意");
        host.idle(2000);
        host.idle(1500);
    }

    private void start() throws Exception {
        start(ads());
    }

    /** The served ad keys with the splash ads turned on (the data file has them off). */
    private static JSONObject ads() throws Exception {
        // ADS is parsed anew on each call, so a test that changes the returned object never
        // changes ADS.
        return new JSONObject(ADS).put("Platform_SplashAdMasterSwitch", "on");
    }

    private static List<String> messages() {
        // A copy taken under the lock gives the assertions a fixed snapshot.
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages);
        }
    }

    @Test
    public void moduleStartAndInitReachTheNetworkWithTheConfiguredIds() throws Exception {
        start();
        // The network's adapter is registered under the key "uc".
        assertTrue(AdapterFactory.getInstance().getAdapters().containsKey("uc"));
        // One boot with the splash switched on leaves the first-times counter at 1.
        assertEquals(1, YSharedPreferences.getInt(host.app, "Platform_SplashAdShowFirstTimes"));
        assertTrue(UnityYodo1Mas.videoIsReady());
        assertTrue(UnityYodo1Mas.interstitialIsReady());
    }

    @Test
    public void splashAdShowsOverTheGameAndFinishes() throws Exception {
        start();
        assertEquals(1, YSharedPreferences.getInt(host.app, "Platform_SplashAdShowAllTimes"));
        // The counter kept under the network key "uc" records that network's single splash.
        assertEquals(1, YSharedPreferences.getInt(host.app, "uc"));
        // The message argument names the activity actually in front when the assertion fails.
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof Yodo1LagacyUnityActivity);
    }

    @Test
    public void rewardedVideosReplyShowThenRewardedAndReload() throws Exception {
        start();
        // The first show, with no placement, must leave a video ready again (the reload) before
        // the second show, which names "level_end".
        UnityYodo1Mas.showVideo("Ads", "OnVideo");
        host.idle(2000);
        assertTrue(UnityYodo1Mas.videoIsReady());
        UnityYodo1Mas.showVideo("Ads", "OnVideo", "level_end");
        host.idle(2000);
        String show = "Ads.OnVideo({\"resulType\":1003,\"code\":4})";
        String rewarded = "Ads.OnVideo({\"resulType\":1003,\"code\":1})";
        // Each show replies exactly two lines, show then rewarded, and nothing else reaches Unity.
        assertEquals(List.of(show, rewarded, show, rewarded), messages());
    }

    @Test
    public void videoForADisabledOrUnknownPlacementIsRefused() throws Exception {
        start();
        // Refusals need no ad to play, so 100 ms of idling is enough. Neither refusal uses up the
        // loaded video.
        UnityYodo1Mas.showVideo("Ads", "OnVideo", "shop_bonus");
        UnityYodo1Mas.showVideo("Ads", "OnVideo", "no_such_place");
        host.idle(100);
        String refused = "Ads.OnVideo({\"resulType\":1003,\"code\":-1})";
        assertEquals(List.of(refused, refused), messages());
        assertTrue(UnityYodo1Mas.videoIsReady());
    }

    @Test
    public void videoForAPlacementShowsWhenAnotherPlacementEntryHasNoType() throws Exception {
        JSONObject config = ads();
        // Appends a placement entry that has a code and disabled 0 but no type. The "level_end"
        // show must still play.
        config.getJSONArray("Platform_AdPlacementConfig").put(new JSONObject().put("code", "daily_gift").put("disabled", 0));
        start(config);
        UnityYodo1Mas.showVideo("Ads", "OnVideo", "level_end");
        host.idle(2000);
        assertEquals(List.of("Ads.OnVideo({\"resulType\":1003,\"code\":4})", "Ads.OnVideo({\"resulType\":1003,\"code\":1})"), messages());
    }

    @Test
    public void interstitialShowsClosesThenWaitsItsInterval() throws Exception {
        start();
        // The second show falls within the interval after the first closes, so three replies are
        // expected: code 4, code 0 for the close, then -1.
        UnityYodo1Mas.showInterstitial("Ads", "OnInter");
        host.idle(1500);
        UnityYodo1Mas.showInterstitial("Ads", "OnInter");
        host.idle(100);
        assertEquals(List.of("Ads.OnInter({\"resulType\":1002,\"code\":4})", "Ads.OnInter({\"resulType\":1002,\"code\":0})",
                "Ads.OnInter({\"resulType\":1002,\"code\":-1})"), messages());
        // the closed ad sent no completion event: its impression is not reported as completed
        String impression;
        // The first adImpression track that carries an "adClose" property is the impression of the
        // closed ad.
        synchronized (ThinkingAnalyticsSDK.calls) {
            impression = ThinkingAnalyticsSDK.calls.stream().filter(c -> c.startsWith("track(adImpression, ") && c.contains("\"adClose\""))
                    .findFirst().orElse(null);
        }
        assertTrue(impression, impression.contains("\"adComplete\":\"false\""));
    }

    @Test
    public void bannerAndNativeReplyFailureForTheUcNetwork() throws Exception {
        start();
        // Neither alignment, hiding nor removal sends a reply. Only the two show calls answer,
        // each with -1.
        UnityYodo1Mas.setBannerAlign(2);
        UnityYodo1Mas.showBanner("Ads", "OnBanner");
        UnityYodo1Mas.showNativeAd("Ads", 0, 0, 320, 50, "OnNative");
        UnityYodo1Mas.hideBanner();
        UnityYodo1Mas.removeBanner();
        UnityYodo1Mas.removeNativeAd();
        host.idle(100);
        assertEquals(List.of("Ads.OnBanner({\"resulType\":1001,\"code\":-1})", "Ads.OnNative({\"resulType\":1005,\"code\":-1})"), messages());
        assertFalse(UnityYodo1Mas.bannerIsReady());
        assertFalse(UnityYodo1Mas.nativeIsReady());
    }

    @Test
    public void rewardGamePlaysAVideoAndRepliesTheReward() throws Exception {
        start();
        // The reward game's switch stays on under the served keys. That is the counterpart of the
        // test below.
        assertTrue(UnityYodo1Mas.isRewardGameEnable());
        UnityYodo1Mas.showRewardGame("Ads", "OnRewardGame");
        host.idle(2000);
        List<String> replies = messages();
        assertEquals(1, replies.size());
        // The reward value is not fixed by the test, so only the prefix of the single reply is
        // checked.
        assertTrue(replies.get(0), replies.get(0).startsWith("Ads.OnRewardGame({\"resulType\":1007,\"reward\":"));
    }

    @Test
    public void rewardGameOffInTheConfigurationIsRefused() throws Exception {
        // Only this switch differs from the default keys, so the refusal comes from it alone.
        start(ads().put("RewardGameMasterSwitch", "off"));
        assertFalse(UnityYodo1Mas.isRewardGameEnable());
        UnityYodo1Mas.showRewardGame("Ads", "OnRewardGame");
        host.idle(100);
        assertEquals(List.of("Ads.OnRewardGame({\"resulType\":1007,\"error\":\"The reward game is not enabled\"})"), messages());
    }

    @Test
    public void mainActivityDestroyedReleasesTheLoadedAds() throws Exception {
        start();
        UnityYodo1Mas.setPersonal(false);
        // The boot's init has loaded a video on the "uc" adapter. Finishing the main activity must
        // unload it.
        assertTrue(AdapterFactory.getInstance().getAdapters().get("uc").videoAdvertIsLoaded(host.activity()));
        host.activity().finish();
        host.idle(100);
        assertFalse(AdapterFactory.getInstance().getAdapters().get("uc").videoAdvertIsLoaded(host.activity()));
    }

    @Test
    public void wrongBundleIdStopsTheAdInit() throws Exception {
        // A verify_bundle_id that differs from the package name stops the init with a toast. The
        // text, full-width comma included, is compared as it stands.
        start(ads().put("verify_bundle_id", "com.example.other"));
        assertEquals("Your applicationId is wrong，please check it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondInitFromUnityAfterTheThrottleKeepsOneEntryPerNetworkAndDropsATypeSwitchedOff() throws Exception {
        start();
        // The throttle is reset so this initSDK runs in full. videoCodes is read once, and the
        // later assertion reads that same list object, so it only sees the second init if the list
        // is refilled in place.
        ReflectionHelpers.setField(AdvertHelper.getInstance(), "lastInitTime", 0L);
        UnityYodo1Mas.initSDK(host.activity(), "Sn1p3rMi");
        host.idle(500);
        List<String> videoCodes = ReflectionHelpers.getField(AdvertHelper.getInstance(), "videoCodes");
        // After the boot's init and this one, the network still appears once.
        assertEquals(List.of("uc"), videoCodes);

        // the online configuration turns videos off, and the game initialises the ads again
        Yodo1OnlineConfig.getInstance().getJsonData(host.app).put("Platform_VideoAdMasterSwitch", "off");
        ReflectionHelpers.setField(AdvertHelper.getInstance(), "lastInitTime", 0L);
        UnityYodo1Mas.initSDK(host.activity(), "Sn1p3rMi");
        host.idle(500);
        assertEquals(List.of(), videoCodes);
        UnityYodo1Mas.showVideo("Ads", "OnVideo");
        host.idle(2000);
        // With videos switched off, a show gets one refusal and no other reply.
        assertEquals(List.of("Ads.OnVideo({\"resulType\":1003,\"code\":-1})"), messages());
    }

    @Test
    public void appIdIsTakenFromTheInterstitialConfigWhenTheVideoConfigLacksIt() throws Exception {
        JSONObject config = ads();
        // With the app id gone from both the video and splash entries of the network, the init has
        // to find it in the interstitial configuration.
        config.getJSONObject("Platform_VideoAdConfig").getJSONObject("UC").remove("ad_uc_appid");
        config.getJSONObject("Platform_SplashAdConfig").getJSONObject("UC").remove("ad_uc_appid");
        start(config);
        assertTrue(UnityYodo1Mas.videoIsReady());
    }

    @Test
    public void videoWithAnEmptyRatioInItsControlIsStillListedAndReady() throws Exception {
        JSONObject config = ads();
        // The first video control entry's ratio is set to an empty string. The network must still
        // be listed.
        config.getJSONArray("Platform_VideoAdControl").getJSONObject(0).getJSONObject("UC").put("ratio", "");
        start(config);
        assertEquals(List.of("uc"), ReflectionHelpers.getField(AdvertHelper.getInstance(), "videoCodes"));
        assertTrue(UnityYodo1Mas.videoIsReady());
    }

    @Test
    public void splashRatiosAreParsedAsFractions() throws Exception {
        JSONObject config = ads();
        // A fractional ratio of "0.5" must still let the single splash show, so the counter
        // reaches 1.
        config.getJSONArray("Platform_SplashAdControl").getJSONObject(0).getJSONObject("UC").put("ratio", "0.5");
        start(config);
        assertEquals(1, YSharedPreferences.getInt(host.app, "Platform_SplashAdShowAllTimes"));
    }
}
