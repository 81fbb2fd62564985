/*
 * Lets its one child be dragged past its scroll limits with growing resistance, then springs it
 * back with a 400 ms decelerating animation. addView records the child and searches it for the
 * scrollable view (host). dispatchTouchEvent watches every gesture. Once a mostly vertical move
 * past touch slop meets an edge the host can't scroll past, it sets target, cancels the child's
 * gesture and moves the child itself. target, topBak and bottomBak form the bounce state shared by
 * touch handling, onLayout and the animator listener. They are reset when the drag comes back past
 * the original edge or when the spring-back ends at topBak.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;


/**
 * The SDK's bounce container (same behaviour as the app's widget.bounceview.BounceLayout).
 * Hosts exactly one direct child and lets it be dragged past its top or bottom scroll edge with
 * damping, then animates it back on release.
 */
public class BounceLayout extends FrameLayout {
    private static final String TAG = "BounceLayout";

    /**
     * host is the first scrollable view under child, or null. The edge checks ask it first.
     */
    View host;
    View child;

    /**
     * Whether the top and bottom edges may bounce.
     */
    boolean topEnabledForAppBar = true;
    boolean bottomEnabledForAppBar = true;

    /**
     * 现在正在反弹的是哪头
     */
    int target = -1;

    /**
     * 原始顶部。用来判断是否真的需要激活
     */
    int topBak = -1;

    /**
     * 原始底部。用来判断是否真的需要激活
     */
    int bottomBak;

    /**
     * 原始positionId. 因为手指可能会在多个点上按，导致id会有变化，要锁定
     */
    int iAction;

    /**
     * The pointer position last taken as a reference. It moves only while bouncing or after a move
     * passes touch slop, so small jitters add up in dx and dy until they exceed the slop.
     */
    float xLast;
    float yLast;

    /**
     * 弹性动画。控制条目还原时的速度
     */
    ValueAnimator anim;
    /**
     * One object serves as both the update listener and the lifecycle listener of anim.
     */
    AnimListener animListener = new AnimListener();


    class AnimListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

            @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only an animation that ends exactly at the saved top clears the bounce state; a
            // cancelled run that stopped elsewhere leaves target and the saved edges set.
            if (((int) (((ValueAnimator) animation).getAnimatedValue())) == topBak) {
                // -1 in topBak means no edge is saved. dispatchTouchEvent checks this before
                // saving new edges and before starting the spring-back.
                topBak = -1;
                bottomBak = -1;
                target = -1;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast to int holds because the animator is only fed through setIntValues.
            int iNew = (int) animation.getAnimatedValue();
            // The animator yields absolute top positions, so the child is moved by the difference
            // from where it is now.
            int iDy = iNew - child.getTop();
            child.offsetTopAndBottom(iDy);
        }
    }

    /**
     * The minimum distance in pixels, scaled for this display, before a move counts as a drag.
     */
    int touchSlop;

    OnPullListener topListener;
    OnPullListener bottomListener;
    OnPushListener pushListener;

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        anim = new ValueAnimator();
        // 400 ms with a decelerating curve: the child moves fast at first and slows as it nears
        // topBak.
        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animListener);
        anim.addListener(animListener);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second child is refused because only one child is tracked and offset.
        if (this.child != null) {
            // The check comes before super.addView, so the layout is unchanged when it throws.
            // ViewGroup routes its other addView overloads, XML inflation included, through this
            // one, so the limit holds for all of them.
            throw new IllegalStateException("BounceLayout can host only one direct view");
        }
        super.addView(child, index, params);

        this.child = child;
        // host is found once, when the child is added; scrollable views added inside the child
        // later are not searched.
        host = findHost(child);
    }

    /**
     * Depth-first search for the first scrollable view; classes are checked by name so a missing
     * support library just makes that check false.
     */
    private View findHost(View v) {
        // Depth-first, so the outermost scrollable view wins and scrollables nested inside it are
        // never considered.
        boolean c = isInstanceOf(v, "android.support.v7.widget.RecyclerView");
        c = c || isInstanceOf(v, "android.support.v4.widget.NestedScrollView");
        c = c || isInstanceOf(v, "android.webkit.WebView");
        c = c || isInstanceOf(v, "android.widget.ScrollView");
        c = c || isInstanceOf(v, "android.widget.AbsListView");
        if (c) {
            return v;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v2 = vg.getChildAt(i);
                v2 = findHost(v2);
                if (v2 != null) {
                    return v2;
                }
            }
        }

        return null;
    }

    private static boolean isInstanceOf(Object o, String typeName) {
        try {
            // isAssignableFrom also accepts subclasses, so a custom ListView or WebView subclass
            // counts as a host.
            return Class.forName(typeName).isAssignableFrom(o.getClass());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public View getHostView() {
        return host;
    }

    public void setOnPullTopListener(OnPullListener l) {
        topListener = l;
    }

    public void setOnPullBottomListener(OnPullListener l) {
        bottomListener = l;
    }

    /**
     * A negative i asks about scrolling up (the top edge), a positive i about scrolling down.
     */
    private boolean canHostScrollVertically(int i) {
        // A hidden or absent scrollable host falls back to asking the direct child.
        if (host != null && host.getVisibility() == VISIBLE) {
            return host.canScrollVertically(i);
        }
        return child.canScrollVertically(i);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }

        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP of second
        // fingers match their cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP://重要的两个事件，down和up
            case MotionEvent.ACTION_CANCEL: {
                // Snaps back only if a bounce actually moved the child, i.e. an edge was saved.
                if (target != -1 && topBak != -1) {
                    // Springs from the current top back to the saved top. onAnimationUpdate moves
                    // the child each frame, and onAnimationEnd clears the state.
                    anim.setIntValues(child.getTop(), topBak);
                    anim.start();
                }
                if (topListener != null) {
                    // Release is reported on every up or cancel, whether or not a bounce happened.
                    topListener.onRelease();
                }
                if (bottomListener != null) {
                    bottomListener.onRelease();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // iAction holds a pointer index, not a pointer id, and is passed straight to getX
                // and getY on later moves.
                iAction = ev.getActionIndex();
                xLast = ev.getX(iAction);
                yLast = ev.getY(iAction);

                // A new touch stops the return animation so the child stays where the finger
                // caught it.
                if (anim.isRunning()) {
                    anim.cancel();
                }
                if (topListener != null) {
                    // onPull(0) at touch down lets listeners reset their display; the return value
                    // is ignored here.
                    topListener.onPull(0);
                }
                if (bottomListener != null) {
                    bottomListener.onPull(0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // After a secondary pointer lifts, tracking restarts from whichever pointer this
                // move reports, avoiding a jump from the stale position.
                if (iAction == -1) {
                    iAction = ev.getActionIndex();
                    xLast = ev.getX(iAction);
                    yLast = ev.getY(iAction);
                }

                float x = ev.getX(iAction);
                float y = ev.getY(iAction);
                float dx = x - xLast;
                float dy = y - yLast;
                if (target != -1 || Math.abs(dy) > touchSlop || Math.abs(dx) > touchSlop) {
                    xLast = x;
                    yLast = y;
                }

                //看看现在是哪个子项在反弹
                if (target == -1 && Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
                    if (topEnabledForAppBar && dy > 0 && !canHostScrollVertically(-1)) {
                        target = 1;//顶部
                    }
                    if (bottomEnabledForAppBar && dy < 0 && !canHostScrollVertically(1)) {
                        target = 2;//底部
                    }
                    if (target != -1) {
                        // Once this layout takes over, the child gets a cancel so it drops its own
                        // pending gesture.
                        int iAction = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        child.dispatchTouchEvent(ev);
                        ev.setAction(iAction);
                    }
                }
                if (target != -1) {
                    // Original edges are saved once per bounce and restored when it ends.
                    if (topBak == -1) {
                        // The edges are saved on the first moving frame of a bounce and kept until
                        // it ends.
                        topBak = child.getTop();
                        bottomBak = child.getBottom();
                    }

                    int iPos = 0;
                    int iDy = 0;
                    if (target == 1) {
                        iPos = child.getTop();
                        // iDy is how far the child already sits from its original edge, positive
                        // in the pull direction for both ends; for the bottom, bottomBak minus the
                        // current bottom is positive when dragged up.
                        iDy = iPos - topBak;
                    } else {
                        iPos = child.getBottom();
                        iDy = bottomBak - iPos;
                    }
                    int h = child.getHeight();

                    //带着衰减阻尼效果的位移
                    int newDy;
                    // Damping falls as the drag grows: within the first quarter of the child's
                    // height a 10 px finger move gives 4 px, past three quarters 1 px, and nothing
                    // beyond a full height.
                    if (iDy < 0.25 * h) {
                        // For a 400 px child the factor drops at 100, 200 and 300 px of
                        // displacement and movement stops at 400. The int cast cuts toward zero,
                        // so a 2 px move at 0.4 moves nothing.
                        newDy = (int) (dy * 0.4);
                    } else if (iDy < 0.5 * h) {
                        newDy = (int) (dy * 0.3);
                    } else if (iDy < 0.75 * h) {
                        newDy = (int) (dy * 0.2);
                    } else if (iDy < h) {
                        newDy = (int) (dy * 0.1);
                    } else {
                        newDy = 0;
                    }

                    // the listener consumes part of the displacement
                    if (target == 1) {
                        if (topListener != null) {
                            // Whatever the listener returns is taken out of the move; LoadMoreView
                            // returns 0, so it only observes.
                            newDy -= topListener.onPull(newDy);
                        }
                    } else {
                        if (bottomListener != null) {
                            // The bottom listener gets the move negated, so, like the top
                            // listener, it sees a positive value when pulled away from its edge.
                            // Its return is added back because newDy is negative here.
                            newDy += bottomListener.onPull(-newDy);
                        }
                    }

                    // offsetTopAndBottom moves top and bottom together without a layout pass.
                    // onLayout keeps this position while target is set.
                    child.offsetTopAndBottom(newDy);
                    // Dragging back past the original edge ends the bounce.
                    if (target == 1 && child.getTop() < topBak) {
                        target = -1;
                    }
                    if (target == 2 && child.getBottom() > bottomBak) {
                        target = -1;
                    }

                    // The child is snapped to its original top and fed a synthetic down so it can
                    // resume normal scrolling from this point.
                    if (target == -1) {
                        // Moving the top back to topBak restores the bottom too, since both shift
                        // together.
                        child.offsetTopAndBottom(topBak - child.getTop());
                        topBak = -1;
                        bottomBak = -1;

                        int iAction = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        child.dispatchTouchEvent(ev);
                        ev.setAction(iAction);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Marks the tracked pointer as unknown, so the next move picks a pointer and takes
                // its position as the new reference.
                iAction = -1;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newly pressed finger becomes the tracked pointer, and its position becomes
                // the reference.
                iAction = ev.getActionIndex();
                xLast = ev.getX(iAction);
                yLast = ev.getY(iAction);
                break;
            }
        }

        // While bouncing, events are consumed here and never reach the child.
        return (target != -1 ? true : super.dispatchTouchEvent(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        } else {
            // Claims the touch stream when enabled so later moves keep reaching
            // dispatchTouchEvent.
            return true;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // During a bounce the child is relaid at its current offset position so a layout pass does
        // not snap it back.
        if (target != -1) {
            // Lays the child out where it already is instead of where FrameLayout would place it.
            child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    public static interface OnPullListener {
        /**
         * Both listeners get a positive dy when the child is pulled away from their edge. The
         * value returned is the part of the move the listener takes.
         */
        abstract int onPull(int dy);

        abstract void onRelease();
    }

    public static interface OnPushListener {
        abstract boolean onPush(int dy);
    }

}
