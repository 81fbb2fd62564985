package com.privilin.hmcp.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    public static final String CID_CACHE_EXPIRE_TIME_KEY = "cid_cache_expire_time";

    private TimeUtils() {
    }

    /** The cached cloud id stays valid for intervalMinute minutes from now. */
    public static void saveCidCache(Context context, long intervalMinute) {
        long expireTime = System.currentTimeMillis() + intervalMinute * 60L * 1000L;
        SharedPrefs.getInstance(context).putLong(CID_CACHE_EXPIRE_TIME_KEY, expireTime);
    }

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
