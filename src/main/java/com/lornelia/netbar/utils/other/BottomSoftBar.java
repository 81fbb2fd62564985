/*
 * Pads the bottom of a given content view by the height of the on-screen navigation keys, and
 * repeats this when the view tree lays out again and the display height has changed.
 * assistActivity builds an instance whose constructor registers a global-layout listener on the
 * view. Each layout pass calls resetLayoutByUsableHeight, which compares the current display
 * height with the last one applied. When they differ, it sets getHasVirtualKey's result as the
 * view's bottom padding.
 */
package com.lornelia.netbar.utils.other;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BottomSoftBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup.LayoutParams frameLayoutParams;
    private View mViewObserved;
    /**
     * Last display height applied; it starts at 0, so the first layout pass always sets the
     * padding.
     */
    private int usableHeightPrevious;

    private BottomSoftBar(View content, final Activity activity) {
        this.mViewObserved = content;
        this.mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onGlobalLayout() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2469, new Class[0], Void.TYPE).isSupported) {
                    BottomSoftBar.this.resetLayoutByUsableHeight(activity);
                }
            }
        });
        this.frameLayoutParams = this.mViewObserved.getLayoutParams();
    }

    /**
     * The instance is not returned; the layout listener registered in the constructor keeps it
     * reachable, and nothing here removes that listener.
     */
    public static void assistActivity(View content, Activity activity) {
        if (!PatchProxy.proxy(new Object[]{content, activity}, (Object) null, changeQuickRedirect, true, 2465, new Class[]{View.class, Activity.class}, Void.TYPE).isSupported) {
            new BottomSoftBar(content, activity);
        }
    }

    private void resetLayoutByUsableHeight(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2466, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            WindowManager wm = (WindowManager) activity.getSystemService("window");
            wm.getDefaultDisplay().getWidth();
            int mUsableHeightNow = wm.getDefaultDisplay().getHeight();
            if (mUsableHeightNow != this.usableHeightPrevious) {
                // Left, top and right padding are reset to 0, which replaces any padding the view
                // already had.
                this.mViewObserved.setPadding(0, 0, 0, getHasVirtualKey(activity));
                this.mViewObserved.requestLayout();
                this.usableHeightPrevious = mUsableHeightNow;
            }
        }
    }

    // Height of the virtual key bar: real display height minus usable display height.
    public static int getHasVirtualKey(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2467, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int realHeight = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is called by reflection; if that fails, realHeight stays 0 and the
            // method returns minus the usable height.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{displayMetrics});
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a real height of 2340 and a usable height of 2208 give 132 pixels of padding.
        return realHeight - activity.getWindowManager().getDefaultDisplay().getHeight();
    }
}
