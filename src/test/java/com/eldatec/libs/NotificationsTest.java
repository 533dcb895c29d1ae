package com.eldatec.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.notifications.NotificationConfig;
import com.eldatec.libs.notifications.NotificationManager;
import com.eldatec.libs.remoteconfig.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsTest {

    private Application app;
    private AnalyticsManager analytics;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EldatecTestSupport.resetNotifications();
        analytics = new AnalyticsManager(app);
    }

    private NotificationManager init(NotificationConfig config) {
        return NotificationManager.init(app).withAnalyticsManager(analytics).withRemoteConfig(new RemoteConfig())
                .withDefaultConfig(config).withUserId("player-1").withDebug(false).build();
    }

    private static NotificationConfig config() {
        return new NotificationConfig().setEnabled(true).setDefaultIcon(android.R.drawable.ic_dialog_info)
                .setRetentionTitle("Come back").setRetentionDays(new int[] {1, 3})
                .setRetentionMessages(new String[] {"Targets wait", "New mission"});
    }

    @Test
    public void initSchedulesRetentionNotificationsAndReportsPermission() {
        init(config());

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        assertTrue(analytics.getSentEvents().get(0).startsWith("NotificationPermissionYes"));
    }
}
