/*
 * Describes an analytics event recorded when a notification is displayed, opened or dismissed. The
 * three factories fill the same parameters from a NotificationInfo and differ only in the event
 * name. Those parameters are its code, its title and text joined by " - ", a GMT timestamp and
 * whether it is remote. NotificationBroadcastReceiver queues these events with
 * NotificationState.addPendingEvent.
 */
package com.eldatec.libs.notifications;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class NotificationEvent
{
    /**
     * Created by getWhen on first use and reused by every later event.
     */
    static SimpleDateFormat dateFormat;

    private String name;
    private Map<String, String> params = new HashMap<>();

    String getName()
    {
        return name;
    }

    Map<String, String> getParams()
    {
        return params;
    }

    @Override
    public String toString()
    {
        return "NotificationEvent[name='" + name + ", params=" + params + "]";
    }

    static NotificationEvent forDisplayEvent(@NonNull NotificationInfo info)
    {
        NotificationEvent event = new NotificationEvent();
        event.name = "NotificationReceived";
        event.params.put("Id", info.getCode());
        // String concatenation turns a null part into the word null; for example, title "Hi" with
        // no text gives "Hi - null".
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    static NotificationEvent forOpenEvent(@NonNull NotificationInfo info)
    {
        NotificationEvent event = new NotificationEvent();
        event.name = "NotificationAccepted";
        event.params.put("Id", info.getCode());
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    static NotificationEvent forDismissEvent(@NonNull NotificationInfo info)
    {
        NotificationEvent event = new NotificationEvent();
        event.name = "NotificationDismissed";
        event.params.put("Id", info.getCode());
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    private static String getWhen()
    {
        if(dateFormat == null)
        {
            // Locale.US and GMT make the stamp independent of the device's language and time zone
            // settings.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        return dateFormat.format(new Date());
    }
}
