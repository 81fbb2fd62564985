/*
 * Extends FloatViewmob only to pass window layout params along: whenever WindowManager params are
 * set on the view, the same object also goes to setWmParams.
 */
package com.lornelia.netbar.widget.floatball.mobliefloat;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The in-game menu ball of the mobile stream (a {@link FloatViewmob}): shows the network speed, can be
 * dragged, and a tap asks for the menu. Given window layout params it moves its window when dragged.
 */
public class RecordScreenView extends FloatViewmob {

    /** A tap on the ball: open the in-game menu. */
    public interface onMenuClickListener {
        void onMenuClick();
    }

    public RecordScreenView(Context context) {
        super(context);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Other kinds of layout params go only to the normal view handling.
        if (params instanceof WindowManager.LayoutParams) {
            setWmParams((WindowManager.LayoutParams) params);
        }
    }
}
