/*
 * Hides the mouse pointer over an activity's window by giving its top views a transparent bitmap
 * icon, and shows it again by clearing that icon. It also reads relative mouse motion from a
 * MotionEvent's relative X and Y axes. The activity's decor view is taken once, in the
 * constructor, and each later icon change goes to that view and its direct children.
 */
package com.lornelia.gamestream.core.input.mouse.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PointerIconCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lornelia.gamestream.core.R;

/**
 * pointer事件处理类
 */
public class PointerCapture extends PointerCaptureBase {
    /**
     * Root view of the activity window; it and its direct children are the only views whose
     * pointer icon is changed.
     */
    private ViewGroup decorView;
    /**
     * The activity passed to the constructor, kept only to load the transparent cursor resource.
     */
    private Context context;

    public PointerCapture(Activity activity) {
        context = activity;
        Window window = activity.getWindow();
        decorView = (ViewGroup) window.getDecorView();
    }

    /**
     * Pointer icons on views exist from API level 24, so the check is a plain SDK level
     * comparison.
     */
    public static boolean isCaputureProviderSupported() {
        return Build.VERSION.SDK_INT >=24;
    }

    @Override
    public void disableCapture() {
        // A null icon clears the custom icon on these views, so the platform's default pointer is
        // shown again.
        setPointerIcon(null);
    }

    @Override
    public void enableCapture() {
        // The bitmap is decoded again on every call; hotspot (0, 0) puts the click point at its
        // top-left corner.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dl_ic_transparentcursor);
        setPointerIcon(PointerIconCompat.create(bitmap, 0, 0));
    }

    @Override
    public boolean eventHasRelativeMouseAxes(MotionEvent motionEvent) {
        // Any nonzero relative X or Y is taken as a mouse motion; an event with zero relative motion
        // counts as having no movement.
        return motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_X) != 0
                || motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_Y) != 0;
    }

    @Override
    public float getRelativeAxisX(MotionEvent motionEvent) {
        // getAxisValue returns 0 when the device reports no relative X axis, so non-mouse events
        // give 0 here.
        return motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
    }

    @Override
    public float getRelativeAxisY(MotionEvent motionEvent) {
        return motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
    }

    private void setPointerIcon(PointerIconCompat pointerIcon) {
        // Only direct children are visited; deeper descendants keep whatever icon they already
        // had.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View view = decorView.getChildAt(i);

            ViewCompat.setPointerIcon(view, pointerIcon);
        }

        ViewCompat.setPointerIcon(this.decorView, pointerIcon);
    }
}
