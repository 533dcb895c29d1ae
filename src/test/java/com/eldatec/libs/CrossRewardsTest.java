/*
 * Exercises the cross-reward flow with one app playing both roles: RewardSenderWrapper on the
 * advertised side gains a reward from a CrossRewardReceiver broadcast or from an install referrer
 * handed to CrossRewardInstallTracker. Its collectReward then sends GIVE_REWARD to the
 * advertiser's RewardInformationBroadcastReceiver, which RewardCollectorWrapper turns into a
 * reward that can be collected once. Each test first clears both wrappers' static singletons.
 * Every broadcast is followed by idling the main looper, so assertions run only after the
 * receivers have handled it.
 */
package com.eldatec.libs;

import static com.eldatec.libs.EldatecTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.eldatec.libs.crossrewards.advertised.CrossRewardInstallTracker;
import com.eldatec.libs.crossrewards.advertised.CrossRewardReceiver;
import com.eldatec.libs.crossrewards.advertised_unity.RewardSenderWrapper;
import com.eldatec.libs.crossrewards.advertiser_unity.RewardCollectorWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppRunner;
import org.robolectric.RuntimeEnvironment;

/** Both sides run in this one app: it advertises "puzzle" as "sniper" and is the advertised "puzzle" too. */
@RunWith(AppRunner.class)
public class CrossRewardsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling these static fields by reflection makes each test start with neither side
        // initialised; the before-init test depends on this to show that early broadcasts are
        // dropped.
        setStatic("com.eldatec.libs.crossrewards.advertised_unity.RewardSenderWrapper", "crossReward", null);
        setStatic("com.eldatec.libs.crossrewards.advertiser_unity.RewardCollectorWrapper", "rewardCollector", null);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Under Robolectric, sendBroadcast only queues delivery; idling the main looper runs the
        // receivers so the caller can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the explicit GIVE_REWARD intent the advertised side sends, so a test can inject
     * forged or replayed tokens straight at the advertiser's receiver.
     */
    private Intent giveReward(String token) {
        return new Intent("com.eldatec.libs.crossrewards.advertiser.perform.GIVE_REWARD")
                .setClassName(app, "com.eldatec.libs.crossrewards.advertiser.RewardInformationBroadcastReceiver")
                .putExtra("from", "puzzle").putExtra("token", token);
    }

    @Test
    public void advertisedSideTakesANewTokenFromTheAdvertiserOnceAndSendsGiveReward() {
        assertFalse(RewardSenderWrapper.checkHasReward());
        // Collecting before init with no reward must not throw, and the later init still starts
        // with no reward.
        RewardSenderWrapper.collectReward();
        RewardSenderWrapper.init(app, "puzzle", "sniper", app.getPackageName());
        Intent reward = new Intent().setClass(app, CrossRewardReceiver.class).putExtra("from", "sniper").putExtra("token", "t-1");

        broadcast(reward);
        assertTrue(RewardSenderWrapper.checkHasReward());
        RewardSenderWrapper.collectReward();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1, because index 0 is the reward broadcast this test sent; the GIVE_REWARD from
        // collectReward is the second recorded broadcast.
        Intent sent = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.eldatec.libs.crossrewards.advertiser.RewardInformationBroadcastReceiver", sent.getComponent().getClassName());
        assertEquals("t-1", sent.getStringExtra("token"));

        // Re-sending token t-1 and sending a new token from a sender other than "sniper" both
        // leave no reward: a token counts once, and only from the configured advertiser.
        broadcast(reward);
        broadcast(new Intent(reward).putExtra("from", "someone-else").putExtra("token", "t-2"));
        assertFalse(RewardSenderWrapper.checkHasReward());
    }

    @Test
    public void rewardAndReferrerBroadcastsBeforeAnyInitAreIgnored() {
        broadcast(new Intent().setClass(app, CrossRewardReceiver.class).putExtra("from", "sniper").putExtra("token", "t-1"));
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").setClass(app, CrossRewardInstallTracker.class)
                .putExtra("referrer", "utm_source=sniper&token=t-2"));

        RewardSenderWrapper.init(app, "puzzle", "sniper", app.getPackageName());
        assertFalse(RewardSenderWrapper.checkHasReward());
    }

    @Test
    public void advertiserSideOpensTheStoreWithAReferrerAndAcceptsTheRewardOnce() {
        RewardCollectorWrapper.init(app, "sniper");
        RewardCollectorWrapper.openAdvertisedApp("puzzle", "market://details?id=com.example.puzzle");
        // The store intent carries the referrer as a query parameter of its data URI; the test
        // extracts it so it can hand it to the install tracker itself.
        String referrer = Uri.parse(shadowOf(app).getNextStartedActivity().getDataString()).getQueryParameter("referrer");
        assertEquals("puzzle", RewardCollectorWrapper.getAdvertisedAppId());

        // the store hands the referrer to the advertised app once installed
        RewardSenderWrapper.init(app, "puzzle", "sniper", app.getPackageName());
        // An INSTALL_REFERRER broadcast with no referrer extra must grant nothing.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").setClass(app, CrossRewardInstallTracker.class));
        assertFalse(RewardSenderWrapper.checkHasReward());
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").setClass(app, CrossRewardInstallTracker.class)
                .putExtra("referrer", referrer));
        assertTrue(RewardSenderWrapper.checkHasReward());
        // A token the advertiser never issued is refused.
        broadcast(giveReward("forged"));
        assertFalse(RewardCollectorWrapper.checkHasReward());

        RewardSenderWrapper.collectReward();
        shadowOf(Looper.getMainLooper()).idle();
        // tryCollect returns true once and false after that, so the reward is paid a single time.
        assertTrue(RewardCollectorWrapper.tryCollect());
        assertFalse(RewardCollectorWrapper.tryCollect());

        // The referrer is itself a query string ("utm_source=...&token=..."); prefixing "?" lets
        // Uri parse it and read the token, which is then replayed after payment and must be
        // refused.
        String token = Uri.parse("?" + referrer).getQueryParameter("token");
        broadcast(giveReward(token));
        assertFalse(RewardCollectorWrapper.checkHasReward());
    }
}
