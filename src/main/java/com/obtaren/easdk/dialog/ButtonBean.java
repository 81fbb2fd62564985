/*
 * Immutable pop-up button that DialogManager builds from the stored JSON text of a TableDialogBean
 * button field.
 */
package com.obtaren.easdk.dialog;

import org.json.JSONObject;

/**
 * A pop-up button, as configured: {"text":.., "clickEvent":..}; clickEvent is what a tap opens
 * (see StartActivityUtils), empty for a button that only closes.
 */
public class ButtonBean {

    private final String text;
    private final String clickEvent;

    public ButtonBean(String text, String clickEvent) {
        this.text = text;
        this.clickEvent = clickEvent;
    }

    public String getText() {
        return text;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    /**
     * The button the stored JSON describes; null when there is none.
     */
    public static ButtonBean fromStored(String stored) {
        // Blank text means the button is not configured, so DialogManager leaves its slot empty.
        if (stored == null || stored.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(stored.trim());
            String text = object.optString("text", "");
            // A button with no label is treated as absent rather than shown empty.
            if (text.length() == 0) {
                return null;
            }
            return new ButtonBean(text, object.optString("clickEvent", ""));
        } catch (Exception e) {
            // Text that is not a JSON object becomes the label itself, untrimmed, with nothing to
            // open; e.g. OK gives a button labelled OK.
            return new ButtonBean(stored, "");
        }
    }
}
