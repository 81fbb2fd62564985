/*
 * Keeps named timers in a shared map and uses one of them to expire the cached cloud id.
 * saveCidCache stores an expiry time in SharedPrefs and schedules a timer that resets it to 0,
 * replacing any earlier timer. cancelTimer stops a timer by name, and formatTime renders a
 * timestamp as text.
 */
package com.privilin.hmcp.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class TimeUtils {

    public static final String CID_CACHE_EXPIRE_TIME_KEY = "cid_cache_expire_time";
    public static final String CID_CACHE_TIMER = "cidCacheTimer";
    /**
     * Every access synchronizes on the map itself, because timer threads remove their own entry.
     */
    private static final Map<String, Timer> timers = new HashMap<>();

    private TimeUtils() {
    }

    /**
     * The cached cloud id stays valid for intervalMinute minutes from now; the timer
     * "cidCacheTimer" clears the expiry when they are over.
     */
    public static void saveCidCache(Context context, long intervalMinute) {
        final Context appContext = context.getApplicationContext();
        // Example: 30 minutes give 1800000 ms.
        long delay = intervalMinute * 60L * 1000L;
        SharedPrefs.getInstance(appContext).putLong(CID_CACHE_EXPIRE_TIME_KEY, System.currentTimeMillis() + delay);
        // Cancelling first means only the timer of the latest call can clear the expiry.
        cancelTimer(CID_CACHE_TIMER, appContext);
        // A daemon timer, so it does not keep the process alive.
        Timer timer = new Timer(CID_CACHE_TIMER, true);
        // Math.max makes a negative interval fire at once, after an expiry already in the past was
        // stored.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SharedPrefs.getInstance(appContext).putLong(CID_CACHE_EXPIRE_TIME_KEY, 0L);
                synchronized (timers) {
                    timers.remove(CID_CACHE_TIMER);
                }
            }
        }, Math.max(delay, 0L));
        synchronized (timers) {
            timers.put(CID_CACHE_TIMER, timer);
        }
    }

    /** Stops the named timer (for "cidCacheTimer" the cache then keeps its expiry time). */
    public static void cancelTimer(String name, Context context) {
        Timer timer;
        synchronized (timers) {
            timer = timers.remove(name);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public static String formatTime(long timeMillis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
