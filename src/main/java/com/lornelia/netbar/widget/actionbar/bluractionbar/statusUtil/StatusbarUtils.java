/*
 * A builder: from creates it, and the setters only record choices and return the same object.
 * Nothing reaches the window until process runs, once, after all setters. process replaces any
 * translucent-bar flags with colour-drawn bars, sets the layout flags and colours, and pads the
 * action bar view.
 */
package com.lornelia.netbar.widget.actionbar.bluractionbar.statusUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.netbar.utils.StatusBarUtil;

/**
 * Sets up the system bars of a screen whose own action bar is drawn under the status bar:
 * {@code StatusbarUtils.from(activity).setLightStatusBar(true).setTransparentStatusbar(false)
 * .setTransparentNavigationbar(true).setActionbarView(bar).process()}. The action bar view gets the
 * status bar's height as top padding, so its content stays clear of the status bar.
 */
public class StatusbarUtils {

    private final Activity activity;
    private boolean lightStatusBar;
    private boolean transparentStatusbar;
    private boolean transparentNavigationbar;
    private View actionbarView;

    private StatusbarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusbarUtils from(Activity activity) {
        return new StatusbarUtils(activity);
    }

    /** Dark status bar icons (for a light bar). */
    public StatusbarUtils setLightStatusBar(boolean light) {
        this.lightStatusBar = light;
        return this;
    }

    /** Fully transparent status bar (else a light translucent tint under it). */
    public StatusbarUtils setTransparentStatusbar(boolean transparent) {
        this.transparentStatusbar = transparent;
        return this;
    }

    /** Content drawn under a transparent navigation bar. */
    public StatusbarUtils setTransparentNavigationbar(boolean transparent) {
        this.transparentNavigationbar = transparent;
        return this;
    }

    /** The screen's own action bar, drawn under the status bar. */
    public StatusbarUtils setActionbarView(View view) {
        this.actionbarView = view;
        return this;
    }

    /** Applies the settings. */
    public void process() {
        // Below Android 5 nothing is changed, not even the padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flags are cleared and bar backgrounds drawn by the window, which
        // setStatusBarColor and setNavigationBarColor need in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content is always laid out under the status bar; LAYOUT_STABLE keeps the insets the same
        // when bars hide or show.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentNavigationbar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The dark-icon flag exists only from Android 6, so it is skipped below that even when
        // asked for.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces earlier flags on the decor view rather than adding to
        // them.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(transparentStatusbar ? Color.TRANSPARENT : 0x33000000);
        if (actionbarView != null) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(activity);
            // The status bar height from StatusBarUtil is added to the current top padding, so
            // each call of process adds it again.
            actionbarView.setPadding(actionbarView.getPaddingLeft(), actionbarView.getPaddingTop() + statusHeight,
                    actionbarView.getPaddingRight(), actionbarView.getPaddingBottom());
        }
    }
}
