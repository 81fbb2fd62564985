/*
 * Extends ScrollView with a pull-to-stretch effect on one header view, and forwards every scroll
 * change to a listener. While the view is scrolled to the very top, downward finger travel is
 * scaled into a pull distance. That distance becomes a scale of the header anchored at its top
 * edge, and lifting or cancelling animates it back to zero. Without a header, touches go straight
 * to ScrollView.
 */
package com.lornelia.netbar.widget.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A springy scroll view: pulled down while at the top, its header view (e.g. the game's banner) grows
 * with the pull and springs back when let go. Scroll positions go to the {@link OnScrollListener}.
 */
public class TanXingScrollVIew extends ScrollView {

    /** Scroll position changes, as in View.onScrollChanged(l, t, oldl, oldt). */
    public interface OnScrollListener {
        void onScroll(int l, int y, int ol, int oy);
    }

    /** How much of the finger's travel goes into the stretch. */
    private static final float PULL_RATIO = 0.4f;
    /** Largest zoom of the header. */
    private static final float MAX_SCALE = 1.6f;

    /**
     * When null, onTouchEvent skips all stretching.
     */
    private View headerView;
    private OnScrollListener onScrollListener;
    /**
     * Y of the previous touch point, or -1 when none is known. The first move after that only sets
     * it, so its dy is 0.
     */
    private float lastY = -1;
    /**
     * Pull distance in pixels after PULL_RATIO is applied; never below zero.
     */
    private float pulled;
    private boolean pulling;

    public TanXingScrollVIew(Context context) {
        super(context);
        init();
    }

    public TanXingScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TanXingScrollVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turns off the platform's edge glow, so the header stretch is the only sign of pulling
        // past the top.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The view that grows when the list is pulled down at its top. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulling starts only at the top with a downward move. Once pulling, upward moves
                // are also taken so the pull can shrink back. Example: 100px of finger travel down
                // adds 40 to pulled.
                if (getScrollY() == 0 && (dy > 0 || pulling)) {
                    pulled = Math.max(0, pulled + dy * PULL_RATIO);
                    // Pulling ends when the distance reaches 0, and the event then falls through
                    // to ScrollView so the same gesture can scroll the content.
                    pulling = pulled > 0;
                    applyStretch(pulled);
                    if (pulling) {
                        // Consuming the move keeps ScrollView from scrolling while the header
                        // stretches.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    springBack();
                    // The lift is consumed, so ScrollView starts no fling after a pull.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void applyStretch(float distance) {
        int height = headerView.getHeight();
        if (height <= 0) {
            return;
        }
        // Scale = 1 + pull / header height, capped at MAX_SCALE. A 300px header pulled 60px scales
        // to 1.2 and reaches 1.6 at 180px, which is 450px of finger travel. pulled itself keeps
        // growing past the cap, so the finger must travel back over the extra before the header
        // shrinks.
        float scale = Math.min(MAX_SCALE, 1f + distance / height);
        headerView.setPivotX(headerView.getWidth() / 2f);
        // With the pivot at the top centre, the header grows downward and to both sides while its
        // top edge stays put.
        headerView.setPivotY(0);
        headerView.setScaleX(scale);
        headerView.setScaleY(scale);
    }

    private void springBack() {
        // Animates pulled from its current value to 0 over 300 ms, re-applying the scale on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulled = (Float) animation.getAnimatedValue();
                applyStretch(pulled);
            }
        });
        animator.start();
    }
}
