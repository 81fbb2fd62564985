/*
 * A ViewPager that ignores all touches and jumps between pages without animation when the page is
 * set from code.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager the user cannot swipe: pages change only from code (the bottom tabs), without the
 * sliding animation unless asked for.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods lets the pages' children still get their touches
        // while the pager itself never swipes.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form is overridden, so the two-argument setCurrentItem with true
        // still animates.
        super.setCurrentItem(item, false);
    }
}
