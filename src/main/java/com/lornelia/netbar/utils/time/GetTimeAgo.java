/*
 * Static helpers. getTimeAgo parses both texts with parse and buckets the difference, rounding
 * each count down. Parsing and formatting use the device's default time zone.
 */
package com.lornelia.netbar.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago something happened, in the words the message list shows: 刚刚 (under a minute),
 * N分钟前, N小时前, 昨天 (24 to 48 hours), N天前 (under 30 days), else the date (yyyy-MM-dd).
 * <p>
 * Times are text: a number of seconds (10 digits) or milliseconds since 1970, or "yyyy-MM-dd HH:mm:ss"
 * / "yyyy-MM-dd HH:mm" / "yyyy-MM-dd". "Now" is the server's time when it is given, else the
 * device's, so a wrong device clock does not skew the wording.
 */
public class GetTimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private GetTimeAgo() {
    }

    public static String getTimeAgo(String serviceTime, String time) {
        long then = parse(time);
        if (then < 0) {
            // Text that names no time is shown as it is; null becomes an empty text.
            return time == null ? "" : time;
        }
        long now = parse(serviceTime);
        if (now < 0) {
            now = System.currentTimeMillis();
        }
        // E.g. 90 minutes gives 5400000ms, below DAY, so 5400000 / HOUR = 1 and "1小时前"; 36 hours
        // gives 昨天. A time after "now" gives a negative difference and so 刚刚.
        long diff = now - then;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 2 * DAY) {
            return "昨天";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
    }

    /** Milliseconds since 1970 the text names, or -1 when it names no time. */
    static long parse(String text) {
        if (text == null) {
            return -1;
        }
        String value = text.trim();
        if (value.length() == 0) {
            return -1;
        }
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            // Values below 100000000000 count as seconds and are multiplied by 1000, e.g. 1500
            // becomes 1500000; larger ones are taken as milliseconds.
            return number < 100000000000L ? number * 1000 : number;
        }
        // Longest pattern first: parse reads from the start and ignores trailing text, so the
        // date-only pattern would also accept a full time and drop the hours.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
            format.setLenient(false);
            try {
                return format.parse(value).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return -1;
    }
}
