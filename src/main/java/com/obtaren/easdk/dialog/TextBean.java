/*
 * Turns a stored pop-up text into a TextBean. A value that looks like a JSON object is read for
 * its text field, and anything else is used as it stands. An object that fails to parse falls back
 * to the raw, untrimmed value.
 */
package com.obtaren.easdk.dialog;

import org.json.JSONObject;

/**
 * A text of a pop-up, as configured: {"text":..}; a plain string is the text itself.
 */
public class TextBean {

    private final String text;

    public TextBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The text the stored value holds; null when there is none.
     */
    public static TextBean fromStored(String stored) {
        if (stored == null || stored.length() == 0) {
            return null;
        }
        String trimmed = stored.trim();
        if (trimmed.startsWith("{")) {
            try {
                // An object without a text key gives an empty text, not null.
                return new TextBean(new JSONObject(trimmed).optString("text", ""));
            } catch (Exception e) {
                return new TextBean(stored);
            }
        }
        return new TextBean(stored);
    }
}
