/*
 * A header for a BounceLayout that implements pull-to-refresh by changing its own layout height.
 * onPull grows or shrinks the height by each pull step but never below a floor, moves refreshState
 * from 0 to 1, and reports progress through updatePullHint. onRelease switches to state 2 and
 * fires onRefresh when the pull went beyond the child's height, then animates the height back to
 * the floor. The floor is the top padding, plus the child's height while refreshing so that the
 * child stays visible.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.bounceview;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 头部视图下拉刷新
 */
public class RefreshView extends FrameLayout implements BounceLayout.OnPullListener {
    public interface OnRefreshListener {
        void onRefresh(RefreshView view);
    }

    OnRefreshListener onRefreshListener;

    BounceLayout bounceLayout;

    View contentView;

    /**
     * 刷新状态：0 初始、1 下拉中、2 正在刷新
     */
    int refreshState;

    /**
     * 动画效果
     */
    ValueAnimator heightAnimator;

    boolean pulling;

    protected RefreshView() {
        super(null);
    }

    public int getRefreshState() {
        return refreshState;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only one child is kept, and it is pinned to the bottom so growing the height reveals it
        // from the bottom edge upward.
        removeAllViews();
        contentView = child;
        super.addView(child, index, params);
        setGravity(Gravity.BOTTOM);
    }

    protected final void setGravity(int gravity) {
        // This needs contentView to be set already, with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.gravity = gravity;
        contentView.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量每一个子view
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 设置测量value
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getPaddingTop());
        // MeasureSpec.getSize()  从测量规范中获得尺寸
        // MeasureSpec.UNSPECIFIED 0  测量规范(Measure Specification)：新的size没有受到任何约束。 测量这个孩子不关心它的大小
    }

    public void setBounceLayout(BounceLayout bounceLayout) {
        this.bounceLayout = bounceLayout;
        this.bounceLayout.setOnPullTopListener(RefreshView.this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public int onPull(int pullDistance) {
        pulling = true;
        // Any running height animation is cancelled so that the pull continues from the current
        // height.
        cancelHeightAnimation();
        // A zero step changes nothing and returns 0.
        if (pullDistance == 0) {
            return 0;
        }
        int contentPaddingTop = getPaddingTop();
        int contentViewHeight = contentView.getHeight();
        int currentHeight = getHeight();
        int contentPaddingBottom = refreshState == 2 ? contentViewHeight : 0;
        // 加了以后为最小的高度，用作底线判断是否到达
        int minHeight = contentPaddingTop + contentPaddingBottom;

        // For example, with the height at 80, a step of -50 and a floor of 60, the step is clamped
        // to -20 and the height ends at 60.
        if (currentHeight + pullDistance < minHeight) {
            pullDistance = minHeight - currentHeight;
            // 如果移动后小于最小高度，则只移动到最小高度
        }

        setHeight(getHeight() + pullDistance);
        // 设置移动高度

        if (refreshState == 0) {
            // view初始化，开始下拉
            refreshState = 1;
        }
        if (refreshState == 1) {
            // 距离判断
            int pullDistanceT = currentHeight - contentPaddingTop;
            int containerContentHeight = contentViewHeight;
            // progress: 进度
            float progress;
            // pullDistanceT <= containerContentHeight 判断是否小于innerView高度
            if (pullDistanceT <= containerContentHeight) {
                // containerContentHeight <= 0 判断innerView高度是否小于0
                progress = containerContentHeight <= 0 ? 0 :
                        ((float) pullDistanceT / (float) containerContentHeight);
            } else {
                progress = 1;
            }
            // 更新提示文字
            updatePullHint(pullDistance, progress);
        }
        // The returned value is the step actually applied, after any clamping.
        return pullDistance;
    }

    @Override
    public void onRelease() {
        pulling = false;
        int contentPaddingTop = getPaddingTop();
        int contentViewHeight = contentView.getHeight();
        // The pull has to strictly exceed the child's height. With padding 10 and a child 60 tall,
        // the height must be above 70 to start a refresh.
        int pullDistance = getHeight() - contentPaddingTop;
        // 是否大于innerView
        if (refreshState == 1 && pullDistance > contentViewHeight) {
            refreshState = 2;
            showRefreshingText();
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(RefreshView.this);
            }
        }
        // 计算回弹的目标高度,传递进去动画
        int contentPaddingBottom = refreshState == 2 ? contentViewHeight : 0;
        int minHeight = contentPaddingTop + contentPaddingBottom;
        animateHeight(minHeight);
    }

    protected void showRefreshingText() {
        if (contentView != null && "Z#RefreshView".equals(contentView.getTag())) {
            ((TextView) contentView).setText("正在刷新...");
        }
    }

    /**
     * 根据下拉进度改变提示文字
     */
    protected void updatePullHint(int pullDistance, float progress) {
        if (contentView != null && "Z#RefreshView".equals(contentView.getTag())) {
            ((TextView) contentView).setText(progress >= 1 ? "释放立即刷新" : "下拉刷新");
        }
    }

    protected final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // This requires layout params to be present already.
        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * 动画开始启动
     */
    protected final void animateHeight(int targetHeight) {
        // The same animator is restarted each time, running from the current height to the target.
        heightAnimator.setIntValues(getHeight(), targetHeight);
        heightAnimator.start();
    }

    /**
     * 判断动画是否正在运行，如果是则取消
     */
    protected final void cancelHeightAnimation() {
        if (heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
    }
}
