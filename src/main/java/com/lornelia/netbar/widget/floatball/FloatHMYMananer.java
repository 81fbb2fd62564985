/*
 * Keeps one ball in a static field shared by all callers: the two-argument getInstance removes the
 * previous ball's window before creating the next one, and destory() clears the field only while
 * this ball is still current.
 */
package com.lornelia.netbar.widget.floatball;

import android.content.Context;

import com.lornelia.netbar.bean.GameBean;

/**
 * The float ball of the mobile cloud game the user has in service (see {@link GameFloatBall}). One at
 * a time: getInstance(context, game) makes it, getInstance() gives the current one (or null).
 */
public class FloatHMYMananer extends GameFloatBall {

    private static FloatHMYMananer instance;

    private FloatHMYMananer(Context context, GameBean gameBean) {
        super(context, gameBean);
    }

    /** Makes the ball for the game, replacing (and removing) an earlier one. */
    public static FloatHMYMananer getInstance(Context context, GameBean gameBean) {
        if (instance != null) {
            instance.removeWindow();
        }
        // The new ball starts hidden; it appears only after a call to show().
        instance = new FloatHMYMananer(context, gameBean);
        return instance;
    }

    public static FloatHMYMananer getInstance() {
        return instance;
    }

    /** Hides the current ball, if any (it can be shown again). */
    public static void hide() {
        if (instance != null) {
            instance.close();
        }
    }

    /** Removes the ball for good; getInstance() is null afterwards. */
    public void destory() {
        removeWindow();
        // A ball that has already been replaced must not clear the field that now holds its
        // successor.
        if (instance == this) {
            instance = null;
        }
    }
}
