package com.privilin.hmcp.utils;

/**
 * Text helpers for log and report values.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text with line breaks and tabs turned into spaces and trimmed; "" for null. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ').trim();
    }
}
