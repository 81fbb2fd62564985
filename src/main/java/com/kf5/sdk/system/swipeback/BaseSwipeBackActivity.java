/*
 * Intercepts every touch in dispatchTouchEvent before the view tree sees it. The down position
 * decides whether the gesture may become a swipe, and moves decide when it does and then shift the
 * content view. The release or cancel picks one of settle's two animations. The tracking and
 * dragging flags carry this state from event to event and are reset on each down.
 */
package com.kf5.sdk.system.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Screens that close with a swipe from the left edge: a drag that starts within 24 dp of the edge
 * moves the content with the finger; let go past a third of the width (or flung right) and the
 * screen finishes, otherwise the content slides back.
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24f;
    private static final float FLING_DP_PER_SECOND = 1000f;

    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private long downTime;

    /**
     * The decor view's first child is moved as the whole screen. It is null when the decor has no
     * children, which disables the swipe.
     */
    private View content() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge zone scales with density; for example, 24 dp at density 3 is 72 px.
                tracking = ev.getX() <= EDGE_DP * density;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && content != null) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // The drag starts only once the finger has moved right past the touch slop,
                    // and more sideways than vertically. Ordinary vertical scrolls near the edge
                    // therefore still reach the children.
                    if (!dragging && dx > slop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // A copy of the event marked as cancel is sent down the tree, so the
                        // children drop whatever they had begun, such as a pressed state, before
                        // the content starts moving.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (dragging) {
                        // Moves left of the start point clamp to 0, so the content never slides
                        // past its resting place.
                        content.setTranslationX(Math.max(0, dx));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    dragging = false;
                    tracking = false;
                    float dx = ev.getX() - downX;
                    // The duration is at least 1 ms to keep the division finite. Speed is in px
                    // per second: for example, 300 px in 100 ms gives 3000, above the 2000
                    // threshold at density 2, so the screen closes even short of a third of the
                    // width.
                    long duration = Math.max(1, ev.getEventTime() - downTime);
                    float speed = dx / duration * 1000f;
                    // A cancel always slides back; only a real up can close.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (dx > content.getWidth() / 3f || speed > FLING_DP_PER_SECOND * density);
                    settle(content, close);
                    return true;
                }
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void settle(View content, final boolean close) {
        content.animate()
                .translationX(close ? content.getWidth() : 0)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (close) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                })
                .start();
    }
}
