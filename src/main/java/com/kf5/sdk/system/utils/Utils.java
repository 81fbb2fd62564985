/*
 * Pure helpers with no shared state. formatTime picks a pattern by comparing a time with the
 * current local time. isImage and isVideo share one matcher that accepts either a MIME prefix or a
 * bare extension, and getExtension yields extensions in the form those sets hold.
 */
package com.kf5.sdk.system.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Small helpers of the chat rows: message times and file types.
 */
public final class Utils {

    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
    private static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm", "m4v"));

    private Utils() {
    }

    /**
     * Formats a message time given in seconds since the epoch: "HH:mm" today, "MM-dd HH:mm" this
     * year, "yyyy-MM-dd HH:mm" before.
     */
    public static String formatTime(long seconds) {
        // The input is in seconds, so it is scaled to the milliseconds that Date expects.
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        // The year is compared first, so a day of the year only counts within the same year; for
        // example, today's day number in last year still gives "yyyy-MM-dd HH:mm".
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // SimpleDateFormat is not thread-safe, so each call makes its own instead of sharing one.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True for an image type, given as a MIME type ("image/png") or a file extension ("png").
     */
    public static boolean isImage(String type) {
        return matches(type, "image/", IMAGE_TYPES);
    }

    /**
     * True for a video type, given as a MIME type ("video/mp4") or a file extension ("mp4").
     */
    public static boolean isVideo(String type) {
        return matches(type, "video/", VIDEO_TYPES);
    }

    /**
     * The extension of a file name or path, lower case, "" when it has none.
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // Examples: "a/B.PNG" gives "png"; "photo." gives "" because of the trailing dot;
        // "v1.0/readme" gives "" because its only dot lies in a folder name.
        if (dot < 0 || dot < slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean matches(String type, String mimePrefix, Set<String> extensions) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // The type is lower-cased and trimmed first, so " .JPG " becomes "jpg" once the dot is
        // dropped, and it matches. Any value that starts with the MIME prefix matches, whatever
        // follows it.
        String lower = type.toLowerCase(Locale.US).trim();
        if (lower.startsWith(mimePrefix)) {
            return true;
        }
        if (lower.startsWith(".")) {
            lower = lower.substring(1);
        }
        return extensions.contains(lower);
    }
}
