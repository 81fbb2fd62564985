/*
 * Gives a single child an elastic over-scroll: when a vertical drag starts while the scrollable
 * view inside the child is already at its top or bottom, the layout takes over the gesture,
 * cancels it for the child and shifts the child by a damped share of the finger's movement. Pull
 * listeners for the top and bottom edges are told of each step and may take part of it. On release
 * a value animator slides the child back to the top it had when the drag began. The fields target,
 * topBak and bottomBak carry the drag state between touch events and the animator's end callback,
 * and onLayout keeps the offset while that state is set.
 */
package com.lornelia.netbar.widget.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class BounceLayout extends FrameLayout {

    private static final String TAG = "BounceLayout";

    /**
     * Receive the pull steps and releases, one listener per edge, set by the two setter methods.
     */
    OnPullListener topListener, bottomListener;
    OnPushListener pushListener;

    /**
     * child is the single direct child; host is the first scrollable view found inside it when it
     * was added, or null.
     */
    View child, host;
    /**
     * Last position of the tracked pointer, updated only once a move passes the touch slop or a
     * pull is active.
     */
    float xLast, yLast;
    /**
     * Pointer index into the event, or ACTION_VALUE_UNKNOWN after a secondary pointer lifts, so
     * the next move picks it again.
     */
    int iAction;

    AnimListener animListener;
    ValueAnimator anim;

    /** 因为AppBarLayout */
    boolean topEnabledForAppBar = true, bottomEnabledForAppBar = true;
    /**
     * target is the edge being pulled or ACTION_VALUE_UNKNOWN; topBak and bottomBak are the
     * child's edges at rest, captured on the first pulled move and cleared once the child is back
     * there.
     */
    int target = ACTION_VALUE_UNKNOWN, topBak = ACTION_VALUE_UNKNOWN, bottomBak = ACTION_VALUE_UNKNOWN;
    int touchSlop;

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animListener = new AnimListener();
        // A single animator is reused for every release; its listener moves the child and clears
        // the drag state when it lands.
        anim = new ValueAnimator();
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animListener);
        anim.addListener(animListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only one child is allowed, and the host is looked up once here, so a scrollable view
        // added inside the child later is not found.
        if (this.child != null) {
            throw new IllegalStateException("BounceLayout can host only one direct view");
        }
        super.addView(child, index, params);
        this.child = child;
        host = findHost(child);
    }

    /** 查找宿主view */
    private View findHost(View view) {
        // Depth-first search in child order: returns the view itself if it is one of these
        // scrolling types, otherwise the first match among its descendants, or null if there is
        // none.
        if (isInstanceOf(view, "android.support.v7.widget.RecyclerView") || isInstanceOf(view, "android.support.v4.widget.NestedScrollView") || isInstanceOf(view, "android.webkit.WebView")
                || isInstanceOf(view, "android.widget.ScrollView") || isInstanceOf(view, "android.widget.AbsListView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View host = findHost(vg.getChildAt(i));
                if (host != null) {
                    return host;
                }
            }
        }
        return null;
    }

    private static boolean isInstanceOf(Object obj, String className) {
        // Compares by class name, so when a class is not on the classpath the lookup fails and the
        // check returns false instead of throwing.
        try {
            Object classObj = Class.forName(className);
            return ((Class<?>) classObj).isAssignableFrom(obj.getClass());
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public View getHostView() {
        return host;
    }

    /**
     * AppBarLayout完全展开时才允许下拉顶部，完全折叠时才允许上拉底部
     *
     * @param appBarLayout
     */
    public void supportWithAppBarLayout(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means fully expanded and -getTotalScrollRange() fully collapsed; with a
                // range of 200, an offset of -50 disables both edges and -200 enables only the
                // bottom.
                topEnabledForAppBar = i == 0;
                bottomEnabledForAppBar = i == -appBarLayout.getTotalScrollRange();
            }
        });
    }

    public void setOnPullTopListener(OnPullListener listener) {
        topListener = listener;
    }

    public void setOnPullBottomListener(OnPullListener listener) {
        bottomListener = listener;
    }

    private boolean canHostScrollVertically(int direction) {
        // Falls back to the child itself when no host was found or the host is not visible;
        // direction -1 asks about scrolling toward the top, +1 toward the bottom.
        if (host != null && host.getVisibility() == VISIBLE) {
            return host.canScrollVertically(direction);
        }
        return child.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                iAction = ev.getActionIndex();
                xLast = ev.getX(iAction);
                yLast = ev.getY(iAction);


                // A new touch stops a running return animation, but the drag state is kept, so a
                // further pull continues from wherever the child is now.
                if (anim.isRunning()) {
                    anim.cancel();
                }
                // onPull(0) at touch down lets listeners note that a finger is on screen without
                // changing their size.
                if (topListener != null) {
                    topListener.onPull(0);
                }
                if (bottomListener != null) {
                    bottomListener.onPull(0);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                iAction = ev.getActionIndex();
                xLast = ev.getX(iAction);
                yLast = ev.getY(iAction);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // After a secondary pointer lifts, the next move re-reads the index and last
                // position, so the jump between fingers is not taken as a drag.
                iAction = ACTION_VALUE_UNKNOWN;
                break;

            case MotionEvent.ACTION_MOVE:
                if (iAction == ACTION_VALUE_UNKNOWN) {
                    iAction = ev.getActionIndex();
                    xLast = ev.getX(iAction);
                    yLast = ev.getY(iAction);
                }
                float x = ev.getX(iAction);
                float y = ev.getY(iAction);
                float rawX = x - xLast;
                float rawY = y - yLast;
                // Until the slop is passed the last position stays put, so small moves add up:
                // with a slop of 8, moves of 5 and 5 give a delta of 10 and count as a drag.
                if (target != ACTION_VALUE_UNKNOWN || Math.abs(rawY) > this.touchSlop || Math.abs(rawX) > this.touchSlop) {
                    xLast = x;
                    yLast = y;
                }

                // A pull starts only on a mostly vertical move past the slop, toward an edge the
                // host can no longer scroll to and the app bar allows: down at the top, up at the
                // bottom.
                if (target == ACTION_VALUE_UNKNOWN && Math.abs(rawY) > Math.abs(rawX) && Math.abs(rawY) > this.touchSlop) {
                    if (topEnabledForAppBar && rawY > 0 && !this.canHostScrollVertically(-1)) {
                        target = ACTION_VALUE_PULL_TOP;
                    }
                    if (bottomEnabledForAppBar && rawY < 0 && !this.canHostScrollVertically(+1)) {
                        target = ACTION_VALUE_PULL_BOTTOM;
                    }
                    if (target != ACTION_VALUE_UNKNOWN) {
                        // The child gets a CANCEL so it drops the gesture it had started; the
                        // original action is restored before this layout goes on using the event.
                        int actionOld = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        child.dispatchTouchEvent(ev);
                        ev.setAction(actionOld);
                    }
                }
                if (target != ACTION_VALUE_UNKNOWN) {
                    if (topBak == ACTION_VALUE_UNKNOWN) {
                        // 重新拖动的时候需要重置这个值
                        topBak = child.getTop();
                        bottomBak = child.getBottom();
                    }
                    int draggedDistance;
                    if (target == ACTION_VALUE_PULL_TOP) {
                        // draggedDistance is how far the child already is from rest, positive in
                        // the pull direction for both edges.
                        draggedDistance = child.getTop() - topBak;
                    } else {
                        draggedDistance = bottomBak - child.getBottom();
                    }
                    int hostHeight = child.getHeight();
                    double percent = draggedDistance / (double) hostHeight;

                    // 拖得越远阻尼越大
                    if (percent < 0.25) {
                        // For a 1000 px child dragged 300 px (percent 0.3), a 20 px finger move
                        // becomes 6 px; once the child is a full height away it stops following,
                        // and a child of height 0 always lands in that last branch.
                        rawY = (int) (rawY * 0.4);
                    } else if (percent < 0.5) {
                        rawY = (int) (rawY * 0.3);
                    } else if (percent < 0.75) {
                        rawY = (int) (rawY * 0.2);
                    } else if (draggedDistance < hostHeight) {
                        rawY = (int) (rawY * 0.1);
                    } else {
                        rawY = 0;
                    }
                    // the listener takes its part of the pull; the child moves by the rest
                    int dy = (int) rawY;
                    // For the bottom edge the listener gets the step as a positive number and its
                    // return is added back to the negative dy, so both listeners report what they
                    // took with the same sign.
                    if (target == ACTION_VALUE_PULL_TOP) {
                        if (topListener != null) {
                            dy -= topListener.onPull(dy);
                        }
                    } else {
                        if (bottomListener != null) {
                            dy += bottomListener.onPull(-dy);
                        }
                    }
                    child.offsetTopAndBottom(dy);
                    // Moving back past the rest position ends the pull: the child is snapped to
                    // rest, the saved edges are cleared, and the child gets a DOWN so it can go on
                    // scrolling under the same finger.
                    if (target == ACTION_VALUE_PULL_TOP && child.getTop() < this.topBak) {
                        target = ACTION_VALUE_UNKNOWN;
                    }
                    if (target == ACTION_VALUE_PULL_BOTTOM && child.getBottom() > bottomBak) {
                        target = ACTION_VALUE_UNKNOWN;
                    }
                    if (target == ACTION_VALUE_UNKNOWN) {
                        // Offsetting by topBak minus the current top restores both edges, since an
                        // offset never changes the child's height.
                        child.offsetTopAndBottom(this.topBak - child.getTop());
                        this.topBak = ACTION_VALUE_UNKNOWN;
                        this.bottomBak = ACTION_VALUE_UNKNOWN;
                        int actionOld = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        child.dispatchTouchEvent(ev);
                        ev.setAction(actionOld);
                    }
                }


                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release starts the return animation but leaves target set; the animator's end
                // callback clears it, so until then this layout keeps consuming events and holding
                // the child's bounds. Both listeners get onRelease on every up or cancel, pulled
                // or not.
                if (target != ACTION_VALUE_UNKNOWN) {
                    if (topBak != ACTION_VALUE_UNKNOWN) {
                        anim.setIntValues(child.getTop(), topBak);
                        anim.start();
                    }
                }
                if (topListener != null) {
                    topListener.onRelease();
                }
                if (bottomListener != null) {
                    bottomListener.onRelease();
                }
                break;
        }
        // While a pull is active the event is consumed here and the children do not see it.
        return target != ACTION_VALUE_UNKNOWN ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Consuming every event, including a DOWN no child took, keeps the rest of the gesture
        // coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // During a pull or its return animation the child is laid out at its current offset
        // bounds, so a layout pass does not snap it back.
        if (target != ACTION_VALUE_UNKNOWN) {
            child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * ACTION_VALUE_UNKNOWN also marks an unset pointer index and unset saved edges.
     */
    static final int ACTION_VALUE_UNKNOWN = -1;
    static final int ACTION_VALUE_PULL_TOP = 1;
    static final int ACTION_VALUE_PULL_BOTTOM = 2;

    /**
     * Moves the child so its top follows the animated value, and ends the drag only when the
     * animation finished at the rest position; a cancelled run stops elsewhere and keeps the
     * state.
     */
    class AnimListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int v = (Integer) animation.getAnimatedValue();
            int dv = v - child.getTop();
            child.offsetTopAndBottom(dv);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            int v = (Integer) ((ValueAnimator) animation).getAnimatedValue();
            if ((int) v == topBak) {
                topBak = ACTION_VALUE_UNKNOWN;
                bottomBak = ACTION_VALUE_UNKNOWN;
                target = ACTION_VALUE_UNKNOWN;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public interface OnPushListener {
        /**
         * 注意这里返回值，表示是否需要终止该次push操作
         */
        boolean onPush(int y);
    }

    /**
     * onPull gets the step in pixels, positive when pulling away from the edge, and returns the
     * part it used; it is also called with 0 at each touch down, and onRelease follows each up or
     * cancel.
     */
    public interface OnPullListener {
        int onPull(int y);

        void onRelease();
    }
}
