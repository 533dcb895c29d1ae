package com.eldatec.libs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldatec.libs.core.EventManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared helpers of the eldatec tests. */
final class EldatecTestSupport {

    private EldatecTestSupport() {
    }

    /** The notification library keeps singletons; each test starts from none. */
    static void resetNotifications() throws Exception {
        setStatic("com.eldatec.libs.notifications.NotificationManager", "instance", null);
        setStatic("com.eldatec.libs.notifications.NotificationState", "instance", null);
        setStatic("com.eldatec.libs.notifications.GcmController", "instance", null);
        Field listeners = EventManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EventManager.get())).clear();
    }

    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Application app) {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fires every scheduled alarm, then lets the broadcasts and the services they start run. */
    static void fireAlarms(Application app) throws Exception {
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            alarmManager.fireAlarm(alarm);
        }
        runStartedServices(app);
    }

    /** Runs the services started so far (Robolectric only records startService), as Android would. */
    @SuppressWarnings("unchecked")
    static void runStartedServices(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the eldatec libraries logged a line containing this text (waits for it, at most 10 s). */
    static boolean logged(String text) throws InterruptedException {
        return await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TFG")) {
                if (item.msg.contains(text)) return true;
            }
            return false;
        });
    }

    static List<Notification> posted(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Waits (idling the main looper) until the condition holds, at most 10 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
