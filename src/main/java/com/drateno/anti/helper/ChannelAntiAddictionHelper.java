/*
 * Holds channel-level anti-addiction state in a lazily created singleton: a notifier listener, a
 * channel code and checking/paused flags. hasChannelAntiSystem decides whether a channel is listed
 * in the bundled anti_channels.json asset. pushTimerEvent builds a third-channel event, filling
 * blank title or content with built-in default texts, and hands it to the listener. The static
 * helpers let other classes set the flags.
 */
package com.drateno.anti.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.manager.Yodo1AntiNotifier;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelAntiAddictionHelper  {

    public static ChannelAntiAddictionHelper instance;
    public Yodo1AntiNotifier listener;
    public String channelCode;
    public boolean checking    = false;
    public boolean paused = false;

    public static ChannelAntiAddictionHelper getInstance() {
        if (instance == null) {
            instance = new ChannelAntiAddictionHelper();
        }
        return instance;
    }

    /**
     * Returns false when the asset is missing or empty, when JSON parsing throws (the exception is
     * logged), when the "channels" array is absent or empty, or when no entry equals the channel
     * exactly. Example: {"channels":["a","b"]} with channel "b" returns true and stops at index 1.
     */
    public final boolean hasChannelAntiSystem(Context context, String channel) {
        String file = AntiSqlUtils.readAssetFile(context, "anti_channels.json");
        if (TextUtils.isEmpty(file)) {
            YLog.e("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", "existChannel read File error, file not-exist or content is null");
            return false;
        }
        boolean hasChannel = false;
        try {
            JSONObject jSONObject = new JSONObject(file);
            final JSONArray channels = jSONObject.optJSONArray("channels");
            if (channels != null && channels.length() > 0) {
                for (int i = 0; i < channels.length(); i++) {
                    String temp = channels.optString(i);
                    // Empty entries never match, and a null channel never matches because
                    // equals(null) is false.
                    if (!TextUtils.isEmpty(temp) && temp.equals(channel)) {
                        hasChannel = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", e);
        }
        return hasChannel;
    }

    public static void pushTimerEvent(ChannelAntiAddictionHelper helper, int timerAction, String title, String content) {

        Yodo1AntiAddictionEvent eventModel = new Yodo1AntiAddictionEvent();
        eventModel.setEventCode(Yodo1AntiAddictionEvent.EventCode.EVENT_NOTIFY_THIRD_CHANNEL_UNKNOW_EVENT);

        // Only timerAction 1 maps to ResumeGame; every other value, including 0 and 2, gives
        // EndGame.
        eventModel.setAction(timerAction == 1 ? Yodo1AntiAddictionEvent.EventAction.ResumeGame : Yodo1AntiAddictionEvent.EventAction.EndGame);

        // A blank title is replaced by a built-in default text, and a warning with that text is
        // logged.
        if (TextUtils.isEmpty(title)) {
            title = "\u63d0\u793a";
            YLog.w("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", "pushTimerEvent, channel title is null, used default text = " + title);
        }

        if (TextUtils.isEmpty(content)) {
            content = "\u6839\u636e\u672a\u6210\u5e74\u4eba\u9632\u6c89\u8ff7\u6761\u4f8b\uff0c\u60a8\u4eca\u65e5\u7684\u6e38\u620f\u65f6\u95f4\u5df2\u8fbe\u5230\u4e0a\u9650\uff0c\u8bf7\u6309\u65f6\u4f11\u606f\u3002";
            YLog.w("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", "pushTimerEvent, channel content is null, used default text = " + content);
        }
        eventModel.setTitle(title);
        eventModel.setContent(content);

        // Without a listener the event is built and then dropped, with no log; with one it is
        // delivered under code 101.
        if (helper.listener != null) {
            YLog.d("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", "pushTimerEvent, event = " + eventModel.getAction().toString() + ", title = " + eventModel.getTitle() + ", content = " + eventModel.getContent());
            helper.listener.notifyEvent(101, eventModel);
        }
    }

    public static boolean setChecking(ChannelAntiAddictionHelper helper, boolean checking) {
        helper.checking = checking;
        return checking;
    }

    /**
     * Returns its argument unchanged and does not write anything to helper.
     */
    public static boolean applyFlag(ChannelAntiAddictionHelper helper, boolean applyFlag) {
        return applyFlag;
    }
}
