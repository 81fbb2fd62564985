/*
 * Two static helpers: a generic unchecked cast and a lenient string-to-int parse that falls back
 * to a default.
 */
package com.lornelia.netbar.utils;

/**
 * Small conversions the lists use.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /** Unchecked cast, so a list of one bean type can be handed to an adapter of another view type. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        // Because of type erasure nothing is checked here; a wrong type fails with
        // ClassCastException only where the result is used as its target type.
        return (T) object;
    }

    /** The number the text holds, or defaultValue when it holds none. */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42. "4.2", "" and "3000000000"
            // (beyond int range) all throw NumberFormatException, so the default is returned.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
