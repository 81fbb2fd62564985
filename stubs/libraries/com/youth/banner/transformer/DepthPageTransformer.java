/*
 * Stand-in for youth Banner (com.youth.banner:banner 1.4.x): not served by any registry.
 * The "depth" page animation: the page leaving to the left slides away, the page coming from the
 * right fades in and grows out of the depth.
 */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1f || position > 1f) {
            // off screen
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // the current page, or the one leaving to the left: slides as usual
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // the next page, held in place behind the current one while it grows and fades in
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
