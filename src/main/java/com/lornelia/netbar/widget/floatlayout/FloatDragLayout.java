/*
 * Intercepts every touch, so its children never receive one, and tells a drag from a tap by the
 * system touch slop. Below the slop the gesture goes to FrameLayout's own handling and, since the
 * view is clickable, ends as a click. Past it, the view's x and y follow the finger, clamped
 * inside the parent. On release or cancel, a 200 ms animation slides x to the nearer side while y
 * stays put.
 */
package com.lornelia.netbar.widget.floatlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame the user can drag around inside its parent; when let go it glides to the nearer side edge.
 * A touch that does not move is a click.
 */
public class FloatDragLayout extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public FloatDragLayout(Context context) {
        this(context, null);
    }

    public FloatDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes super.onTouchEvent accept ACTION_DOWN, so the later moves and the
        // release arrive here even without a click listener.
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // getX()/getY() include any earlier drag, so each drag continues from where the
                // last one ended.
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    // Clears the pressed state that touch-down set, so a drag is not drawn as a
                    // press.
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture snaps just like a release, so the view never stays between the
            // two sides.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    snapToEdge();
                    // Returning without calling super means a drag never ends in a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamps to the parent; e.g. parent 1080 wide and view 200 wide limit x to 0–880, and
            // a view wider than its parent is held at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    private void snapToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // Compares the view's centre with the parent's; e.g. x 500 and width 200 give centre 600 ≥
        // 540, so the target is 880.
        float target = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(getX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only x is animated; y keeps the drag's final value.
                setX((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
