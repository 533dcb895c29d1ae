/*
 * Describes a notice raised by anti-addiction limits: an int event code, usually one of the
 * EventCode constants, a title and content, and an action telling whether the game resumes or
 * ends. copy() creates a new instance with the same field values. The fields it shares are Strings
 * and an enum whose fields have no setters, so changing the copy through its setters does not
 * affect the original.
 */
package com.drateno.anti.entity;

public class Yodo1AntiAddictionEvent {
    /**
     * Has no setter; only copy() carries it from one instance to another.
     */
    private int id = 0;
    private EventAction action;
    private String title;
    private String content;
    private int eventCode;


    /**
     * Codes that separate minor players from guest players, played-hours notices from
     * forbidden-time notices, and third-party channel events; eventCode is a plain int, so other
     * values can be set too.
     */
    public static class EventCode {
        /**
         * EventCode 未成年玩家游戏小时数
         */
        public static final int EVENT_NOTIFY_MINOR_PLAYED_TIME = 11001;
        /**
         * EventCode 试玩用户游戏小时数
         */
        public static final int EVENT_NOTIFY_GUEST_PLAYED_TIME = 11011;
        /**
         * EventCode 未成年玩家游戏时间
         */
        public static final int EVENT_NOTIFY_MINOR_FORBIDDEN_TIME = 12001;
        /**
         * EventCode 试玩用户游戏时间
         */
        public static final int EVENT_NOTIFY_GUEST_FORBIDDEN_TIME = 12011;
        /**
         * EventCode 渠道方未定义事件通知
         */
        public static final int EVENT_NOTIFY_THIRD_CHANNEL_UNKNOW_EVENT = 50005;
    }

    /**
     * ResumeGame has value 0 and EndGame has value 1; toString returns the display label.
     */
    public static enum EventAction {
        ResumeGame("继续游戏", 0),
        EndGame("结束游戏", 1);

        EventAction(String str, int value){
            name = str;
            this.value = value;
        }

        private String name;
        private int value;

        public int value(){
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Builds the duplicate field by field, so id, which has no setter, is carried over as well.
     */
    public Yodo1AntiAddictionEvent copy() {
        Yodo1AntiAddictionEvent event = new Yodo1AntiAddictionEvent();
        event.id = this.id;
        event.eventCode = this.eventCode;
        event.action = this.action;
        event.title = this.title;
        event.content = this.content;
        return event;
    }

    public EventAction getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getEventCode() {
        return eventCode;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(EventAction action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
