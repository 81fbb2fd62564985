/*
 * Stand-in for aboomy Banner (com.to.aboomy:banner, support-library variant): not served by any
 * registry. A page indicator: told the page count and the page changes (in real page indices).
 */
package com.to.aboomy.banner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator extends ViewPager.OnPageChangeListener {
    void initIndicatorCount(int pagerCount);

    View getView();

    /** Where the banner puts the indicator when it holds it; null: bottom centre. */
    RelativeLayout.LayoutParams getParams();
}
