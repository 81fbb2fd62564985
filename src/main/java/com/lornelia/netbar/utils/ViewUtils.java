/*
 * Changes a view's layout height, creating layout params when the view has none yet.
 */
package com.lornelia.netbar.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View size helpers.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the view's layout height in pixels (or a LayoutParams constant such as WRAP_CONTENT). */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no params yet gets full width here, so the width is chosen for the
            // caller.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
