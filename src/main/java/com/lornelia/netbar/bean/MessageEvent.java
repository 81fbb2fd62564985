/*
 * Pairs an int code from EventCode with an optional payload object. Both are final, so an event is
 * fixed once built, and a receiver switches on getCode() before casting getData().
 */
package com.lornelia.netbar.bean;

/**
 * An EventBus message of the running program: a code (EventCode) and what goes with it.
 */
public class MessageEvent {

    public static class EventCode {
        /** The "mine" page is to reload the user's data. */
        public static final int Mine_Refresh = 1;
        /** A new version was found (data: the update info). */
        public static final int Update = 2;
        /** A patch is ready: start the hot fix. */
        public static final int Event_Code_START_HOT_FIX = 3;
        /** The home content is to be reloaded (login state changed). */
        public static final int Event_Code_Content_Reload = 4;
        /** The list of games in use is to be reloaded. */
        public static final int Event_Code_Using_Reload = 5;
        /** The floating ad/queue ball is to be closed. */
        public static final int Event_Code_Close_Ad_Float = 6;
        /** Tabs of the main screen were selected. */
        public static final int Event_Code_Tab_Home = 7;
        /**
         * The Discover and Mine tabs follow Home as 8 and 9. Codes must stay distinct, since
         * receivers tell events apart only by this number.
         */
        public static final int Event_Code_Tab_Discover = 8;
        public static final int Event_Code_Tab_Mine = 9;
    }

    private final int code;
    /**
     * data is an untyped Object and may be null. A receiver must cast it to the type its code
     * implies, and a wrong cast throws ClassCastException.
     */
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
