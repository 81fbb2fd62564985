/*
 * Static helpers shared by every view. The only state is a counter that hands out press ids, and
 * each id is stored on the view as a tag so that onRelease can check it.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.view.View;

/**
 * Press feedback of the Bam widgets: a pressed view shrinks a little and dims, and springs back on
 * release. onPress returns an id that the matching onRelease passes back, so a release only undoes
 * the press it belongs to.
 */
public class BamPressHelper {

    private static final float PRESSED_SCALE = 0.95f;
    private static final float PRESSED_ALPHA = 0.8f;
    private static final long DURATION = 100;
    /**
     * Not synchronized, so ids are unique only while presses come from one thread.
     */
    private static int sNextId = 1;

    /**
     * x and y are where the finger went down; the view shrinks towards that point.
     */
    public static int onPress(View view, boolean pressed, float x, float y) {
        int id = sNextId++;
        // The id is stored even when no animation starts, so the release of an older press finds a
        // newer id and is skipped.
        view.setTag(com.lornelia.cloudpcsdk.R.id.dl_bam_press_id, id);
        // Animates only when the view was not already pressed and is enabled; a disabled view gets
        // an id but does not shrink.
        if (!pressed && view.isEnabled()) {
            view.setPivotX(x);
            view.setPivotY(y);
            // Cancels a running spring-back so the shrink starts from the current scale.
            view.animate().cancel();
            view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).alpha(PRESSED_ALPHA).setDuration(DURATION).start();
        }
        return id;
    }

    public static void onRelease(View view, int touchId) {
        Object current = view.getTag(com.lornelia.cloudpcsdk.R.id.dl_bam_press_id);
        // A release whose id no longer matches the tag belongs to an earlier press and is ignored;
        // a view with no integer tag always springs back.
        if (current instanceof Integer && (Integer) current != touchId) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
    }
}
