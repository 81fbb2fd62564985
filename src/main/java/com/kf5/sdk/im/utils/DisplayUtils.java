/*
 * Converts dp values to whole pixels for the chat views.
 */
package com.kf5.sdk.im.utils;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 7 dp at density 1.5 is 10.5, which
        // becomes 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
