/*
 * Stand-in for aboomy Banner (com.to.aboomy:banner, support-library variant): not served by any
 * registry. Pages beside the current one are drawn smaller, growing as they come in.
 */
package com.to.aboomy.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float minScale;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE);
    }

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(width / 2f);
        if (position < -1f) {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(width);
        } else if (position <= 1f) {
            if (position < 0f) {
                // the page on the left: grows towards its right edge
                float scale = (1f + position) * (1f - minScale) + minScale;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(width * (0.5f + 0.5f * -position));
            } else {
                // the page on the right: grows towards its left edge
                float scale = (1f - position) * (1f - minScale) + minScale;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(width * ((1f - position) * 0.5f));
            }
        } else {
            page.setPivotX(0f);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
