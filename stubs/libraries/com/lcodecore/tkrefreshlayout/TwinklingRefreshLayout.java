/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * Holds one content view (its child from the layout). Pulled down while the content is at its top,
 * the header view opens above it; let go past the header height, it refreshes (header.startAnim,
 * listener.onRefresh) until finishRefreshing(). Pulled up while the content is at its end (load-more
 * enabled), the bottom view opens under it the same way for onLoadMore until finishLoadmore().
 * Heights are set in dp.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final long BACK_DURATION = 250L;

    private final FrameLayout headContainer;
    private final FrameLayout bottomContainer;
    private final int touchSlop;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter refreshListener;
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private float maxBottomHeight;
    private boolean enableLoadmore = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /** > 0: the header is open that far; < 0: the bottom view is. */
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHeaderHeight(80f);
        setBottomHeight(60f);
        headContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
        addView(headContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        setHeaderView(new ProgressLayout(context));
        setBottomView(new DefaultBottomView(context));
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        this.headerView = headerView;
        headContainer.removeAllViews();
        headContainer.addView(headerView.getView(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) {
            return;
        }
        this.bottomView = bottomView;
        bottomContainer.removeAllViews();
        bottomContainer.addView(bottomView.getView(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
    }

    /** The pull in dp at which a release refreshes. */
    public void setHeaderHeight(float headHeightDp) {
        headHeight = dp(headHeightDp);
        // The furthest pull is fixed at 1.5 times the header height here and never shrinks: 80 dp
        // first gives 120 dp, and a later 40 dp keeps 120 dp. TwinklingRefreshLayout lets callers
        // set it with setMaxHeadHeight.
        maxHeadHeight = Math.max(maxHeadHeight, headHeight * 1.5f);
    }

    /** The pull in dp at which a release loads more. */
    private void setBottomHeight(float bottomHeightDp) {
        // This method is private in this stub, so the bottom height stays at the constructor's 60
        // dp, while TwinklingRefreshLayout has a public setBottomHeight.
        bottomHeight = dp(bottomHeightDp);
        maxBottomHeight = Math.max(maxBottomHeight, bottomHeight * 1.5f);
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Ends a refresh: the header plays its end, then closes. */
    public void finishRefreshing() {
        if (!isRefreshing) {
            return;
        }
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateTo(0f, new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        headerView.reset();
                        if (refreshListener != null) {
                            refreshListener.onFinishRefresh();
                        }
                    }
                });
            }
        });
    }

    /** Ends a load: the bottom view closes. */
    public void finishLoadmore() {
        if (!isLoadingMore) {
            return;
        }
        bottomView.onFinish();
        animateTo(0f, new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                bottomView.reset();
                if (refreshListener != null) {
                    refreshListener.onFinishLoadMore();
                }
            }
        });
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headContainer && child != bottomContainer) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return enableLoadmore && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing || isLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No child holds the touch: the layout takes the down and starts a pull on a move itself.
        if (!dragging && !onInterceptTouchEvent(ev)) {
            return (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isRefreshing && !isLoadingMore) || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float next = offset + (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                if (offset >= 0f && next >= 0f) {
                    setOffset(Math.min(next, maxHeadHeight));
                    headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                } else if (offset <= 0f && next <= 0f) {
                    setOffset(Math.max(next, -maxBottomHeight));
                    bottomView.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                } else {
                    setOffset(0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= headHeight) {
            beginRefresh();
        } else if (-offset >= bottomHeight) {
            isLoadingMore = true;
            bottomView.startAnim(maxBottomHeight, bottomHeight);
            animateTo(-bottomHeight, null);
            if (refreshListener != null) {
                refreshListener.onLoadMore(this);
            }
        } else if (offset > 0f) {
            headerView.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
            animateTo(0f, new Runnable() {
                @Override
                public void run() {
                    headerView.reset();
                }
            });
        } else if (offset < 0f) {
            bottomView.onPullReleasing(-offset / bottomHeight, maxBottomHeight, bottomHeight);
            animateTo(0f, new Runnable() {
                @Override
                public void run() {
                    bottomView.reset();
                }
            });
        }
    }

    private void beginRefresh() {
        isRefreshing = true;
        headerView.startAnim(maxHeadHeight, headHeight);
        animateTo(headHeight, null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        LayoutParams head = (LayoutParams) headContainer.getLayoutParams();
        head.height = Math.round(Math.max(value, 0f));
        headContainer.setLayoutParams(head);
        LayoutParams bottom = (LayoutParams) bottomContainer.getLayoutParams();
        bottom.height = Math.round(Math.max(-value, 0f));
        bottomContainer.setLayoutParams(bottom);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The bottom view used until one is set: a small spinner. */
    private static class DefaultBottomView extends FrameLayout implements IBottomView {
        private final ProgressBar progressBar;

        DefaultBottomView(Context context) {
            super(context);
            progressBar = new ProgressBar(context);
            int size = Math.round(30 * getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
            progressBar.setAlpha(Math.min(1f, fraction));
        }

        @Override
        public void startAnim(float maxBottomHeight, float bottomHeight) {
            progressBar.setAlpha(1f);
        }

        @Override
        public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
            progressBar.setAlpha(Math.min(1f, fraction));
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void reset() {
            progressBar.setAlpha(0f);
        }
    }
}
