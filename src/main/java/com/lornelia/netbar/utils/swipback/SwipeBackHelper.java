/*
 * All state (tracking, dragging, the down point and one VelocityTracker) belongs to a single
 * gesture and is reset on up or cancel. dispatchTouchEvent drives it: down decides whether to
 * watch, and move decides between scroll and swipe and shifts the content view. Up or cancel picks
 * close or return and hands off to settle, which animates the translation and finishes the
 * activity when closing. content() is the decor view's first child, so the whole window content
 * moves.
 */
package com.lornelia.netbar.utils.swipback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Swipe from the left edge to close an activity: a drag that starts within the edge zone moves the
 * screen's content with the finger; let go past a third of the width (or flung right) and the content
 * slides out and the activity finishes, otherwise it slides back.
 * <p>
 * The activity passes its dispatchTouchEvent to {@link #dispatchTouchEvent}; while a swipe is under way
 * that returns true and the touches are not passed to the views.
 */
public class SwipeBackHelper {

    private static final int EDGE_DP = 24;
    private static final int MIN_FLING_DP_PER_SECOND = 800;
    private static final long ANIM_DURATION = 200;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private final float minFlingVelocity;

    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        // Pixel sizes come from dp: at density 3 the edge is 72px and the fling threshold 2400px
        // per second.
        edgeSize = (int) (EDGE_DP * density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        minFlingVelocity = MIN_FLING_DP_PER_SECOND * density;
    }

    private View content() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : decor;
    }

    /** Follows the gesture; true while a swipe is under way (the event must then not go further). */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is always passed on (false), so views still see the press; only a down
                // within edgeSize of the left starts watching.
                tracking = ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (tracking) {
                    obtainTracker().addMovement(ev);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                obtainTracker().addMovement(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging) {
                    // A mostly vertical move past the slop is a scroll, so watching stops for the
                    // rest of this gesture.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        tracking = false;
                        return false;
                    }
                    if (dx > touchSlop) {
                        dragging = true;
                        // Once a swipe starts, the views get a cancel, so they drop the press or
                        // scroll they had begun from the same down.
                        cancelChildren(ev);
                    }
                }
                if (dragging) {
                    // Clamped at 0, so dragging back past the start never moves the content left.
                    content().setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    obtainTracker().addMovement(ev);
                    // Units of 1000 give pixels per second, the unit of minFlingVelocity.
                    obtainTracker().computeCurrentVelocity(1000);
                    float velocity = obtainTracker().getXVelocity();
                    float moved = content().getTranslationX();
                    int width = content().getWidth();
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (moved > width / 3f || velocity > minFlingVelocity);
                    settle(close);
                }
                tracking = false;
                dragging = false;
                recycleTracker();
                // The final up or cancel is swallowed only when a swipe was under way.
                return wasDragging;
            default:
                // Other actions, such as a second finger, are swallowed during a swipe.
                return dragging;
        }
    }

    /** The activity's own onTouchEvent: touches no view took, for a swipe that began on empty space. */
    public boolean onTouchEvent(MotionEvent event) {
        return dragging;
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        // A copy of the current event turned into a cancel; it is recycled because obtain hands
        // out a pooled object.
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        content().dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void settle(final boolean close) {
        final View view = content();
        float end = close ? view.getWidth() : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationX(), end);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (close) {
                    activity.finish();
                    // The content has already slid out, so no window animation is played.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }

    private VelocityTracker obtainTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
