package com.drateno.android.sdk.helper;

import com.drateno.bridge.interfaces.Yodo1NotificationInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleNotification implements Yodo1NotificationInterface {

    @Override
    public void pushNotification(String key,String title,String content,String delayTimeInSeconds,String repeatTimeInSeconds) {
    }

    @Override
    public void cancelNotification(String key,String tag) {
    }
}
