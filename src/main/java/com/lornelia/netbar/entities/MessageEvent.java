/*
 * Pairs an int code from EventCode with an untyped data object; both are final and set only in the
 * constructor, so an event never changes once built, and a receiver switches on getCode() and
 * casts getData() to the type the code implies.
 */
package com.lornelia.netbar.entities;

/**
 * An EventBus message of the older screens: a code (EventCode) and what goes with it.
 */
public class MessageEvent {

    /**
     * Codes are plain ints 1 to 5, so a new code needs an unused value or receivers will confuse
     * two events.
     */
    public static class EventCode {
        /** Home banner ads arrived (data: List<Ad>). */
        public static final int AdCode_HomeFragment = 1;
        /** Charge banner ad of the home page arrived (data: List<Ad>). */
        public static final int AdCode_HomeChargeBanner = 2;
        /** Home top banner is to be reloaded. */
        public static final int AdCode_HomeTopBanner = 3;
        /** The "mine" page is to reload the user's data. */
        public static final int Mine_Refresh = 4;
        /** A new version was found (data: the update info). */
        public static final int Update = 5;
    }

    private final int code;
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
