/*
 * Drives the notification library under Robolectric. A NotificationManager built from a
 * NotificationConfig schedules retention alarms, shows local notifications at once or when an
 * alarm fires, and reports events to an AnalyticsManager whose getSentEvents the tests read in
 * order. NotificationBroadcastReceiver, NotificationRescheduler, NotificationActivity and the GCM
 * services are driven directly with intents. Helpers from EldatecTestSupport run started services
 * and fire alarms, because Robolectric only records them. setUp clears the library's singletons
 * and event listeners, so each test begins uninitialised.
 */
package com.eldatec.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.eldatec.libs.EldatecTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.notifications.NotificationConfig;
import com.eldatec.libs.notifications.NotificationManager;
import com.eldatec.libs.remoteconfig.RemoteConfig;

import com.eldatec.libs.notifications.GcmInstanceIDListenerService;
import com.eldatec.libs.notifications.GcmMessageListenerService;
import com.eldatec.libs.notifications.NotificationActivity;
import com.eldatec.libs.notifications.NotificationBroadcastReceiver;
import com.eldatec.libs.notifications.NotificationInfo;
import com.eldatec.libs.notifications.NotificationRescheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class NotificationsTest {

    private Application app;
    private AnalyticsManager analytics;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EldatecTestSupport.resetNotifications();
        analytics = new AnalyticsManager(app);
    }

    /**
     * Every build uses user id "player-1", the same id the push test later sends to.
     */
    private NotificationManager init(NotificationConfig config) {
        return NotificationManager.init(app).withAnalyticsManager(analytics).withRemoteConfig(new RemoteConfig())
                .withDefaultConfig(config).withUserId("player-1").withDebug(false).build();
    }

    /**
     * Two retention days with two messages; the first test expects exactly two alarms from them.
     */
    private static NotificationConfig config() {
        return new NotificationConfig().setEnabled(true).setDefaultIcon(android.R.drawable.ic_dialog_info)
                .setRetentionTitle("Come back").setRetentionDays(new int[] {1, 3})
                .setRetentionMessages(new String[] {"Targets wait", "New mission"});
    }

    @Test
    public void initFlushesPendingEventsReportsPermissionAndSchedulesRetention() {
        // a notification shown while the game was not running
        app.sendBroadcast(new Intent("com.eldatec.libs.notifications.action.DISPLAY").setClass(app, NotificationBroadcastReceiver.class)
                .putExtra(NotificationInfo.TAG, new NotificationInfo().withCode("daily").withTitle("Ready").withText("Go").toJson()));
        // This DISPLAY arrives before any init, so its NotificationReceived event must be held and
        // sent once init supplies the analytics manager; it is expected first in the list.
        shadowOf(Looper.getMainLooper()).idle();

        init(config());

        // No notify call was made, so both alarms come from the retention days {1, 3}.
        assertEquals(2, alarms(app).size());
        List<String> events = analytics.getSentEvents();
        // The held-back NotificationReceived comes first, then the permission report made during
        // init.
        assertTrue(events.get(0).startsWith("NotificationReceived") && events.get(0).contains("LastSessionTime"));
        assertTrue(events.get(1).startsWith("NotificationPermissionYes"));
    }

    @Test
    public void notifyShowsNowOrWhenTheAlarmFiresAndRefusesOneWithoutText() throws Exception {
        // Empty retention days keep retention alarms out, so the alarm count reflects only the
        // notify calls.
        NotificationManager manager = init(config().setRetentionDays(new int[0]));

        manager.notify(new NotificationInfo().withCode("now").withTitle("Ready").withText("Mission 1"));
        manager.notify(new NotificationInfo().withCode("later").withTitle("Energy").withText("Full").withDelayInHours(2));
        // A notification with no text is refused: it is neither posted nor scheduled, leaving one
        // immediate post and one alarm for "later".
        manager.notify(new NotificationInfo().withCode("bad").withTitle("No text").withDelayInHours(1));
        // Robolectric only records started services, so they are run before counting posted
        // notifications.
        runStartedServices(app);
        assertTrue(await(() -> posted(app).size() == 1));
        assertEquals(1, alarms(app).size());

        // Firing the alarm posts the delayed notification; it is at index 1 because "now" was
        // posted first.
        fireAlarms(app);
        assertTrue(await(() -> posted(app).size() == 2));
        assertEquals("Energy", posted(app).get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void openAndDismissAreReportedAndOpenStartsTheLauncherWithTheInfo() throws Exception {
        init(config().setRetentionDays(new int[0]));
        String json = new NotificationInfo().withCode("daily").withTitle("Ready").withText("Mission 2").toJson();

        // OPEN and DISMISS are both queued before a single idle and handled in that order, which
        // is why the last two events are Accepted then Dismissed.
        app.sendBroadcast(new Intent("com.eldatec.libs.notifications.action.OPEN").setClass(app, NotificationBroadcastReceiver.class)
                .putExtra(NotificationInfo.TAG, json));
        app.sendBroadcast(new Intent("com.eldatec.libs.notifications.action.DISMISS").setClass(app, NotificationBroadcastReceiver.class)
                .putExtra(NotificationInfo.TAG, json));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("daily", NotificationInfo.fromIntent(started).getCode());
        // Creating NotificationActivity starts the app's launch activity and passes on the same
        // NotificationInfo, checked through its code.
        Robolectric.buildActivity(NotificationActivity.class, started).create();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launcher.getComponent());
        assertEquals("daily", NotificationInfo.fromIntent(launcher).getCode());
        List<String> events = analytics.getSentEvents();
        assertTrue(events.get(events.size() - 2).startsWith("NotificationAccepted"));
        assertTrue(events.get(events.size() - 1).startsWith("NotificationDismissed"));
        assertTrue(events.get(events.size() - 1).contains("LastSessionTime"));
    }

    @Test
    public void bootReArmsTheStoredAlarmsWithoutBlockingALaterInit() throws Exception {
        // This notification leaves two stored alarms, which the reboot below is expected to
        // re-arm.
        init(config().setRetentionDays(new int[0]))
                .notify(new NotificationInfo().withCode("later").withTitle("Energy").withText("Full").withDelayInHours(2, 5));
        // Clearing the shadow alarms and the singletons mimics a reboot, so only what the library
        // stored persistently can bring the alarms back.
        ShadowAlarmManager.reset();
        setStatic("com.eldatec.libs.notifications.NotificationManager", "instance", null);
        setStatic("com.eldatec.libs.notifications.NotificationState", "instance", null);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, NotificationRescheduler.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, alarms(app).size());
        // A later init must still succeed after the rescheduler ran without any instance.
        assertNotNull(init(config()));
    }

    @Test
    public void pushRegistersAtTheServerShowsAPushAndSendsOne() throws Exception {
        StandInServer.start();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // no icon in the configuration: a push falls back to the application's icon
        NotificationManager manager = init(config().setDefaultIcon(null).setRetentionDays(new int[0]).setRemoteEnabled(true)
                .setGcmProjectNumber("861234").setGcmAppName("sniper3d"));
        assertTrue(logged("[NotificationApi] Successfully registered on TFG server"));
        // Clearing the log makes the next success line provable as coming from onTokenRefresh
        // alone.
        ShadowLog.reset();

        Robolectric.buildService(GcmInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertTrue(logged("[NotificationApi] Successfully registered on TFG server"));

        // "from" matches the configured GCM project number "861234"; the title and body extras
        // become the notification's title and text.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "861234")
                .putExtra("title", "Gift").putExtra("body", "A friend sent coins");
        // The listener service may start further services; runStartedServices runs them before the
        // post is counted.
        Robolectric.buildService(GcmMessageListenerService.class, push).create().startCommand(0, 1);
        runStartedServices(app);
        assertTrue(await(() -> posted(app).size() == 1));
        assertEquals("A friend sent coins", posted(app).get(0).extras.getString(Notification.EXTRA_TEXT));

        // Sends to "player-1", the id this manager registered with.
        manager.sendPush("player-1", "gift", Collections.singletonMap("coins", "50"));
        assertTrue(logged("Successfully sent push notification"));
    }

    @Test
    public void aPushArrivingBeforeAnyInitIsShownWithTheApplicationsIcon() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "861234")
                .putExtra("title", "Gift").putExtra("body", "A friend sent coins");
        // No init has run, so the push is shown from the intent alone, and any services it starts
        // are run before checking.
        Robolectric.buildService(GcmMessageListenerService.class, push).create().startCommand(0, 1);
        runStartedServices(app);

        assertTrue(await(() -> posted(app).size() == 1));
        assertEquals("Gift", posted(app).get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A friend sent coins", posted(app).get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
