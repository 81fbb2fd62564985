/*
 * Wraps a support-library Snackbar built by make; setPreDefinedStyle recolors its view and show
 * displays it. Calls chain in that order: make, then style, then show.
 */
package com.lornelia.base.widget.dlsnakbar;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * A Snackbar with the modules' predefined looks. Durations are Snackbar's: -1 short, 0 long,
 * -2 until dismissed; any other value is a time in milliseconds.
 */
public class DLSnackbar {

    public static final int STYLE_INFO = 0;
    public static final int STYLE_SUCCESS = 1;
    public static final int STYLE_ERROR = 2;
    public static final int STYLE_WARNING = 3;

    private final Snackbar mSnackbar;

    private DLSnackbar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    public static DLSnackbar make(View view, String text, int duration) {
        // A null text becomes an empty string, so the bar is still shown.
        return new DLSnackbar(Snackbar.make(view, text == null ? "" : text, duration));
    }

    /**
     * 1 success (green), 2 error (red), 3 warning (orange); anything else the plain dark bar.
     */
    public DLSnackbar setPreDefinedStyle(int style) {
        // STYLE_INFO has no case of its own and takes the default dark color.
        int background;
        switch (style) {
            case STYLE_SUCCESS:
                background = Color.parseColor("#2E9E5B");
                break;
            case STYLE_ERROR:
                background = Color.parseColor("#D9403A");
                break;
            case STYLE_WARNING:
                background = Color.parseColor("#E8912D");
                break;
            default:
                background = Color.parseColor("#323232");
                break;
        }
        View bar = mSnackbar.getView();
        bar.setBackgroundColor(background);
        // Finds the Snackbar's message view by the design library's id; if it is not found, the
        // text keeps its current color.
        TextView textView = bar.findViewById(android.support.design.R.id.snackbar_text);
        if (textView != null) {
            // White text is used for every style, the default included.
            textView.setTextColor(Color.WHITE);
        }
        return this;
    }

    public void show() {
        mSnackbar.show();
    }
}
