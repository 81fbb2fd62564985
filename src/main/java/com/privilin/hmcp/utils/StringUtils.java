/*
 * Static text helpers for cleaning white space, falling back to a default, joining words, cutting
 * long text and filling one placeholder; all except orDefault turn null text into "" instead of
 * failing.
 */
package com.privilin.hmcp.utils;

/**
 * Text helpers for log values and the service's tip texts.
 */
public final class StringUtils {

    private static final int MAX_LOG_LENGTH = 1000;

    private StringUtils() {
    }

    /** The text with line breaks and tabs turned into spaces and trimmed; "" for null. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // Example: " a\tb\r\n " becomes "a b".
        return text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ').trim();
    }

    /** The value, or the default when the value is null or empty. */
    public static String orDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** The text's words joined by the separator (runs of white space become one separator). */
    public static String concat(String text, String separator) {
        if (text == null) {
            return "";
        }
        // Example: "  a  b\tc " with "-" gives "a-b-c"; a null separator joins the words with
        // nothing between them.
        return text.trim().replaceAll("\\s+", separator == null ? "" : separator);
    }

    /** The text cut to at most 1000 characters, for a log entry. */
    public static String shorten(String text) {
        if (text == null) {
            return "";
        }
        return text.length() <= MAX_LOG_LENGTH ? text : text.substring(0, MAX_LOG_LENGTH);
    }

    /**
     * The template with its first placeholder ("%s", "%d" or "{0}") replaced by the value; the
     * template unchanged when it has none.
     */
    public static String replacePlaceholder(String template, String value) {
        if (template == null) {
            return "";
        }
        String replacement = value == null ? "" : value;
        // Placeholders are tried in this fixed order, not by position: in "{0} of %d" with "3",
        // "%d" is found first and the result is "{0} of 3". Only one occurrence is replaced.
        for (String placeholder : new String[]{"%s", "%d", "{0}"}) {
            int index = template.indexOf(placeholder);
            if (index >= 0) {
                return template.substring(0, index) + replacement + template.substring(index + placeholder.length());
            }
        }
        return template;
    }
}
