/*
 * Hides the soft keyboard for any view, using the view's context to reach the input method service
 * and its window token to name the window.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the soft keyboard shown for the view's window; a null view does nothing. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 set no HIDE_IMPLICIT_ONLY limit, so a keyboard the user opened explicitly is
            // hidden too.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
