package com.lornelia.base.util;

/**
 * Settings the host app hands to its modules at run time.
 */
public class ConfigFromApp {

    /**
     * True while the user has just signed in for the first time on this device; the app clears it
     * once the first connection has been made.
     */
    public static boolean IS_FIRST_LOGIN = false;
}
