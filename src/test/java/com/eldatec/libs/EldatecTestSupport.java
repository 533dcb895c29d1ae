package com.eldatec.libs;

import java.lang.reflect.Field;

/** Shared helpers of the eldatec tests. */
final class EldatecTestSupport {

    private EldatecTestSupport() {
    }

    /** The notification library keeps singletons; each test starts from none. */
    static void resetNotifications() throws Exception {
        setStatic("com.eldatec.libs.notifications.NotificationManager", "instance", null);
        setStatic("com.eldatec.libs.notifications.NotificationState", "instance", null);
        setStatic("com.eldatec.libs.notifications.GcmController", "instance", null);
    }

    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
