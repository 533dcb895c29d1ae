/*
 * Receives a time-limit notice whose fields carry a type, a title, content, a url and a modal
 * value.
 */
package com.drateno.sdk.adapter.callback;

public interface ChannelSDKImpubicProtectTimerCallback {
    void onTimeLimitNotify(AnitRet ret);

    class AnitRet {
        public int type;
        public String title;
        public String content;
        public String url;
        public int modal;
    }
}
