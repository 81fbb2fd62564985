/*
 * Activity base with helpers for a translucent status bar: one sets or clears the window flag, the
 * other applies it and tints the status bar with the SDK background drawable.
 */
package com.kf5.sdk.system.base;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.kf5.sdk.R;
import com.kf5.sdk.system.utils.SystemBarTintManager;

public abstract class BaseTranslucentActivity extends FragmentActivity {
    private void applyTranslucentStyle() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip the flag but still get
        // the tint manager.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.kf5_translucent_bg);
    }


    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only this bit and leaves other window flags as they were, then reapplies
        // the attributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
