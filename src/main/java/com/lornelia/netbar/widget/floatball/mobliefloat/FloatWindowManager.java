/*
 * Shows one floating RecordScreenView over the app through the system WindowManager, adds it with
 * its top-left corner at the screen centre, forwards speed text to it and removes it. Every method
 * except the getter and dpi first asks the Robust PatchProxy whether a patch handles the call, and
 * returns the patch's result if so. addBallView must run before setNetSpeed has any effect.
 */
package com.lornelia.netbar.widget.floatball.mobliefloat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatWindowManager {
    /**
     * Passed to each PatchProxy.proxy call together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WindowManager mWindowManager;
    private RecordScreenView mBallView;
    /**
     * Size bucket chosen by dpi() from the screen density when the view is added.
     */
    private int dpi;

    public FloatWindowManager addBallView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3297,
                new Class[]{Context.class}, FloatWindowManager.class);
        if (result.isSupported) {
            return (FloatWindowManager) result.result;
        }
        // Repeated calls add only one view; the method returns this either way, so calls can be
        // chained.
        if (mBallView == null) {
            WindowManager mWindowManager = getWindowManager(context);
            int width = mWindowManager.getDefaultDisplay().getWidth();
            int height = mWindowManager.getDefaultDisplay().getHeight();
            mBallView = new RecordScreenView(context);
            android.util.DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
            final WindowManager.LayoutParams params;
            params = new WindowManager.LayoutParams();
            dpi = dpi(metrics.densityDpi);
            // With LEFT|TOP gravity, x and y place the view's top-left corner at the screen
            // centre, e.g. a 1080x1920 display gives (540, 960).
            params.x = width / 2;
            params.y = height / 2;
            params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = 1;
            // Not focusable, so key input keeps going to the windows behind the ball.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mBallView.setLayoutParams(params);
            mWindowManager.addView(mBallView, params);
        }
        return this;
    }

    public void removeBallView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3298, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (mBallView != null) {
            WindowManager mWindowManager = getWindowManager(context);
            mWindowManager.removeView(mBallView);
            // Clearing the reference lets a later addBallView create and add a fresh view.
            mBallView = null;
        }
    }

    private WindowManager getWindowManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3299,
                new Class[]{Context.class}, WindowManager.class);
        if (result.isSupported) {
            return (WindowManager) result.result;
        }
        // Fetched once and cached, so later calls ignore the context they are given.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public void setNetSpeed(String report) {
        if (PatchProxy.proxy(new Object[]{report}, this, changeQuickRedirect, false, 3300, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Does nothing before addBallView or after removeBallView.
        if (mBallView == null) {
            return;
        }
        mBallView.setNetSpeed(report);
    }

    public RecordScreenView getmBallView() {
        return mBallView;
    }

    /**
     * Each upper bound is inclusive: 160 dpi gives 48, 161 gives 72, and 480 (above 320) gives
     * 108.
     */
    private int dpi(int densityDpi) {
        if (densityDpi <= 120) {
            return 36;
        } else if (densityDpi <= 160) {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        } else {
            return 108;
        }

    }


}
