/*
 * Schedules notifications by key and cancels them by key and tag, with times passed as strings.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1NotificationInterface {
    public void pushNotification(String key,String title,String content,String delayTimeInSeconds,String repeatTimeInSeconds);
    public void cancelNotification(String key,String tag);
}
