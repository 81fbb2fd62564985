/*
 * Base for connection managers: it keeps the Android context and, when that context implements
 * DelayListener, uses it as the player listener; otherwise the listener stays null and a debug
 * line is logged.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.utils.Logger;

public class BaseConnectionManager {
    public static final String TAG = "BaseManager";


    protected DelayListener playerListener;
    protected Context context;

    public BaseConnectionManager(Context context) {
        this.context = context;
        if (context instanceof DelayListener) {
            playerListener = (DelayListener) context;
        } else {
            Logger.debug(TAG, " no implement HmcpPlayerListenerD");
        }
    }
}
