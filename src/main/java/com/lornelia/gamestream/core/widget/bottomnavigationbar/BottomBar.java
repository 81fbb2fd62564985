/*
 * Lays out tabs in equal-width cells and tracks one selected index. A tap selects a tab and
 * notifies the listener. A bound ViewPager's page change selects silently. Either way select
 * updates the old and new tabs' selected state.
 */
package com.lornelia.gamestream.core.widget.bottomnavigationbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar: a row of equal tabs, one selected. A tap selects a tab and tells the
 * listener; a bound ViewPager keeps the selection in step with its page.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0, so the first tab added shows as selected.
     */
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The click handler captures the tab's index when it is added. Tabs are only appended, so the
     * index stays equal to the list position.
     */
    public BottomBar addItem(final BottomBarTab tab) {
        final int position = mTabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position, true);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(tab, params);
        mTabs.add(tab);
        // Only the tab at mCurrentPosition starts out selected.
        tab.setSelected(position == mCurrentPosition);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void bindViewPage(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes select without notifying, so swiping fires no tab callbacks.
                select(position, false);
            }
        });
        // Matches the pager's current page at the moment of binding.
        select(viewPager.getCurrentItem(), false);
    }

    private void select(int position, boolean notify) {
        // Out-of-range positions, such as a pager with more pages than tabs, are ignored.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int previous = mCurrentPosition;
        // Selecting the current tab again only reports a reselect, and only for taps.
        if (position == previous) {
            if (notify && mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        if (previous >= 0 && previous < mTabs.size()) {
            mTabs.get(previous).setSelected(false);
        }
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
        if (notify && mListener != null) {
            // The listener gets onTabSelected(new, old) and then onTabUnselected(old); for
            // example, tapping tab 2 while on tab 0 sends (2, 0) and then 0.
            mListener.onTabSelected(position, previous);
            mListener.onTabUnselected(previous);
        }
    }
}
