/*
 * Holds static helpers that animate views.
 */
package com.lornelia.base.util;

import android.view.View;

/**
 * Small view helpers of the modules.
 */
public class ViewUtils {

    private static final long FADE_DURATION = 300;

    /**
     * Fades the view out; with gone true it ends GONE, otherwise INVISIBLE. A view that is not
     * visible is left as it is.
     */
    public static void fadeOut(final View view, final boolean gone) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Cancelling first means a second call during a running fade restarts it from the current
        // alpha and runs the full 300 ms.
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(gone ? View.GONE : View.INVISIBLE);
                // Alpha goes back to 1 after hiding, so the view is fully opaque when it is made
                // visible again.
                view.setAlpha(1f);
            }
        }).start();
    }
}
