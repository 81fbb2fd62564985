/*
 * Static screen helpers, not instantiable; measures come from the activity's window manager when
 * given an Activity, else from the system service.
 */
package com.lornelia.netbar.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measures.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Height of the on-screen navigation (back) buttons in pixels: the difference between the real
     * display height and the height apps may use; 0 when there are no such buttons.
     */
    public static int getBackButtonHight(Context context) {
        WindowManager manager = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // No window manager means no measure, reported as 0.
        if (manager == null) {
            return 0;
        }
        Display display = manager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // E.g. a real height of 2340 and a usable height of 2208 give diff 132; with the system's
        // navigation_bar_height at 126, the result is 126, the smaller.
        int diff = real.y - usable.y;
        if (diff <= 0) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Without that dimension the whole difference is returned.
        int navigation = id > 0 ? resources.getDimensionPixelSize(id) : diff;
        return Math.min(diff, navigation);
    }
}
