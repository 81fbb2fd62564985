/*
 * Gives the single dialogs two helpers: the screen width of an activity, and one call that sizes
 * the dialog window, sets how much it dims what lies behind and picks its enter and exit
 * animation.
 */
package com.lornelia.netbar.widget.dialog.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the single dialogs: a plain dialog window whose size, dim and animation are set from code.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Width of the activity's screen in pixels. */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Width and height in pixels (or a LayoutParams constant), dim of what lies behind, animation style. */
    protected void applyWindow(int width, int height, float dimAmount, int animStyle) {
        Window window = getWindow();
        // Without a window there is nothing to size, so the call does nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        // The dim amount only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Zero keeps the window animations of the dialog's theme.
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
    }
}
