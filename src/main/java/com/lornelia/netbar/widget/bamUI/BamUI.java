/*
 * Computes and runs the press animation shared by the Bam views. startAnimDown picks a pivot from
 * where the touch lands, then animates either a shrink about the centre or a tilt about the
 * opposite edge. The caller keeps the returned pivot constant and passes it to startAnimUp on
 * release, which animates scale and both rotations back to rest.
 */
package com.lornelia.netbar.widget.bamUI;

import android.view.View;

/**
 * The press effect of the Bam views: pressed in the middle the view shrinks a little; pressed near an
 * edge it tilts in 3D, sinking on that side. {@link #startAnimDown} returns which of these it did, and
 * {@link #startAnimUp} undoes it. "superb" makes the effect stronger.
 */
public final class BamUI {

    public static final int PIVOT_CENTER = 0;
    public static final int PIVOT_LEFT = 1;
    public static final int PIVOT_RIGHT = 2;
    public static final int PIVOT_TOP = 3;
    public static final int PIVOT_BOTTOM = 4;

    /**
     * Length of both the press and the release animation, in milliseconds.
     */
    private static final long DURATION = 100;

    private BamUI() {
    }

    /** Starts the press effect for a touch at x, y (view coordinates); returns the pivot used. */
    public static int startAnimDown(View view, boolean superb, float x, float y) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout the size is zero and the fractions below would divide by it, so no
        // animation is started and centre is reported.
        if (width == 0 || height == 0) {
            return PIVOT_CENTER;
        }
        float angle = superb ? 14f : 8f;
        float scale = superb ? 0.9f : 0.95f;
        // Stops a running release so the press starts from the view's current scale and rotation.
        view.animate().cancel();
        int pivot;
        // The middle third on both axes counts as centre: on a 300 by 90 view, x between 100 and
        // 200 with y between 30 and 60.
        if (x > width / 3f && x < width * 2 / 3f && y > height / 3f && y < height * 2 / 3f) {
            pivot = PIVOT_CENTER;
            view.setPivotX(width / 2f);
            view.setPivotY(height / 2f);
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
            return pivot;
        }
        // the side the touch is nearest to, relative to the view's size
        float left = x / width;
        float right = 1 - left;
        float top = y / height;
        float bottom = 1 - top;
        // Example: on 300 by 90, a touch at (30, 45) gives left 0.1, right 0.9, top 0.5 and bottom
        // 0.5, so the left edge wins and the view turns about its right edge. On equal distances
        // left is tried first, then right, then top.
        float min = Math.min(Math.min(left, right), Math.min(top, bottom));
        if (min == left) {
            pivot = PIVOT_LEFT;
            view.setPivotX(width);
            view.setPivotY(height / 2f);
            view.animate().rotationY(-angle).setDuration(DURATION).start();
        } else if (min == right) {
            pivot = PIVOT_RIGHT;
            view.setPivotX(0);
            view.setPivotY(height / 2f);
            view.animate().rotationY(angle).setDuration(DURATION).start();
        } else if (min == top) {
            pivot = PIVOT_TOP;
            view.setPivotX(width / 2f);
            view.setPivotY(height);
            view.animate().rotationX(angle).setDuration(DURATION).start();
        } else {
            pivot = PIVOT_BOTTOM;
            view.setPivotX(width / 2f);
            view.setPivotY(0);
            view.animate().rotationX(-angle).setDuration(DURATION).start();
        }
        return pivot;
    }

    /** Undoes the press effect started with the given pivot. */
    public static void startAnimUp(View view, int pivot) {
        view.animate().cancel();
        if (pivot == PIVOT_CENTER) {
            view.animate().scaleX(1f).scaleY(1f).rotationX(0f).rotationY(0f).setDuration(DURATION).start();
        } else if (pivot == PIVOT_LEFT || pivot == PIVOT_RIGHT) {
            view.animate().rotationY(0f).rotationX(0f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        } else {
            view.animate().rotationX(0f).rotationY(0f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
    }
}
