/*
 * Adds a translucent BlurView as the bottom child of a given layout, as tall as the layout and as
 * wide as its parent. Both methods defer the work with post, so the layout's height is read inside
 * the posted block rather than at call time. Both also share static state: the overlay colour,
 * built from a fixed alpha of 200 and fixed RGB values, and the last view created.
 */
package com.lornelia.netbar.utils.blurkit;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BlurManager {
    /**
     * Holds only the most recently created view; each posted block overwrites it.
     */
    private static BlurView blurList;
    private static int blurAlpha=200;
    private static int blurFrontColor;
    public static void setRYBlurView(final Context context, final RelativeLayout box) {
        blurFrontColor = Color.argb(blurAlpha, 244, 245, 246);
        box.post(new
                Runnable() {
                    @Override
                    public void run() {
                        blurList = new BlurView(context, null);
                        // The height is the box's measured height when the block runs, not a wrap
                        // or match rule, so later resizes of the box don't resize the blur.
                        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, box.getHeight());
                        blurList.setOverlayColor(blurFrontColor);
                        blurList.setRadius(context, 0, 0);
                        // Index 0 places the blur beneath every existing child, so it draws behind
                        // them.
                        box.addView(blurList, 0, LayoutParams);

                    }
                });
    }

    public static LinearLayout getLYBlurView(final Context context, final LinearLayout box) {
        blurFrontColor = Color.argb(blurAlpha, 244, 245, 246);
        box.post(new
                Runnable() {
                    @Override
                    public void run() {
                        blurList = new BlurView(context, null);
                        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, box.getHeight());
                        blurList.setOverlayColor(blurFrontColor);
                        blurList.setRadius(context, 0, 0);
                        box.addView(blurList, 0, LayoutParams);

                    }
                });
        // Returns the same box at once, before the posted block has added the blur view.
        return box;
    }
}
