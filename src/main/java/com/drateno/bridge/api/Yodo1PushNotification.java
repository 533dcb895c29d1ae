/*
 * Static facade forwarding push and cancel requests, with their string arguments unchanged, to the
 * notification proxy built lazily by Yodo1BridgeUtils.notification().
 */
package com.drateno.bridge.api;

/**
 * Yodo1PushNotification.
 */
@SuppressWarnings("ALL")
public class Yodo1PushNotification {

    public static void pushNotification(String id, String content, String title, String date, String extra) {
        Yodo1BridgeUtils.notification().pushNotification(id, content, title, date, extra);
    }

    public static void cancelNotification(String id, String extra) {
        Yodo1BridgeUtils.notification().cancelNotification(id, extra);
    }
}
