/*
 * Adds the BamUI press animation to a LinearLayout. A touch down starts the animation at the touch
 * point and keeps the pivot BamUI chose, and the following up or cancel passes that pivot back so
 * the effect is undone. Every event still goes on to the normal LinearLayout handling, so clicks
 * keep working.
 */
package com.lornelia.netbar.widget.bamUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout with the Bam press effect ({@link BamUI}): it shrinks or tilts while pressed.
 */
@SuppressLint("AppCompatCustomView")
public class BamLinearLayout extends LinearLayout {

    /** Off by default; openSuperb turns on the stronger press animation. */
    private boolean superb = false;
    /**
     * Pivot returned by the last touch down, read again on up or cancel.
     */
    private int pivot = 0;

    public BamLinearLayout(Context context) {
        super(context);
        // A clickable view claims the touch stream at down, so the up and cancel that undo the
        // effect reach this view.
        setClickable(true);
    }

    public BamLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void openSuperb() {
        superb = true;
    }

    public void closeSuperb() {
        superb = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pivot = BamUI.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BamUI.startAnimUp(this, pivot);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
