/*
 * Pull-to-refresh header whose height follows the BounceLayout's top pull: each step grows or
 * shrinks it, and its return value tells the layout how much of the step it took. Its resting
 * height is its top padding. On release it starts a refresh when the part above the padding
 * exceeds the content view's height and animates to padding plus that height; otherwise it
 * animates back to the padding. status runs STOP, PULLING, REFRESHING, then OVERDUE after
 * stopRefresh, and back to STOP when the delayed collapse animation lands. The shared animator
 * only changes the height, and its end callback makes that last transition.
 */
package com.lornelia.netbar.widget.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RefreshView extends FrameLayout implements BounceLayout.OnPullListener {

    private static final String TAG = "Z#RefreshView";

    public static final int STATUS_STOP = 0;
    public static final int STATUS_PULLING = 1;
    public static final int STATUS_REFRESHING = 2;
    public static final int STATUS_OVERDUE = 3;
    int status = STATUS_STOP;

    BounceLayout bounceLayout;
    OnRefreshListener onRefreshListener;

    View view;

    Listener iListener;
    ValueAnimator anim;
    /**
     * True from a touch down until release; keeps the delayed collapse from running under the
     * finger.
     */
    boolean isPulling = false;

    /**
     * Milliseconds the result stays shown after stopRefresh before the header collapses.
     */
    long stopDelayed = 1000;
    boolean isOverDueTimeOut;/* 释放定时检查 */

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public RefreshView(BounceLayout bounceLayout) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
    }

    public RefreshView(BounceLayout bounceLayout, OnRefreshListener onRefreshListener) {
        super(bounceLayout.getContext());
        init();
        setBounceLayout(bounceLayout);
        setOnRefreshListener(onRefreshListener);
    }

    private void init() {
        iListener = new Listener();
        // One animator drives every height change, and each frame sets the header's height through
        // the listener.
        anim = new ValueAnimator();
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(iListener);
        anim.addListener(iListener);

        setTag("empty_not");

        TextView view =  new TextView(getContext());
        // This content height is the pull needed to trigger a refresh and the extra height kept
        // while refreshing.
        view.setHeight(dp(60));
        view.setBackgroundColor(0xffffff);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        view.setTag(TAG);
        addView(view);

    }

    public void setBounceLayout(BounceLayout bounceLayout) {
        this.bounceLayout = bounceLayout;
        this.bounceLayout.setOnPullTopListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only one content view is kept; it is pinned to the bottom, so it sits at the header's
        // bottom edge as the header grows.
        removeAllViews();
        this.view = child;
        super.addView(child, index, params);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get unlimited height so their own heights are known; the header's height is its
        // layout params height if positive, otherwise the top padding, which makes the padding the
        // collapsed height.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getPaddingTop();
        setMeasuredDimension(width, height);
    }

    protected int dp(int dpValue) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValue + 0.5);
    }

    protected int dimen(int dimenValue) {
        return getResources().getDimensionPixelSize(dimenValue);
    }

    protected final void setGravity(int gravity) {
        // Expects FrameLayout params on the content view, which super.addView gives it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    protected final void setHeight(int height) {
        // Needs layout params, so the header must be in a parent before the first pull or
        // animation frame.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    protected final void smoothToHeight(int height) {
        // Each call sets new end points on the shared animator and starts it from the height of
        // the last layout pass.
        anim.setIntValues(getHeight(), height);
        anim.start();
    }

    protected final void stopSmoothToHeight() {
        if(anim.isRunning()) {
            anim.cancel();
        }
    }

    /**
     * 下拉 progress >= 1.0f 时将要进行刷新
     *
     * @param progress
     */
    protected void onPulling(int dy, float progress) {
        if (view != null && TAG.equals(view.getTag())) {
            String text = progress >= 1 ? "释放立即刷新" : "下拉刷新";
            ((TextView) view).setText(text);
        }
    }

    /**
     * 加载中
     */
    protected void onRefreshing() {
        if (view != null && TAG.equals(view.getTag())) {
            ((TextView) view).setText("正在刷新...");
        }
    }

    /**
     * 完成刷新情况
     *
     * @param success
     */
    protected void onStopRefresh(boolean success) {
        if (view != null && TAG.equals(view.getTag())) {
            ((TextView) view).setText( success ? "加载成功" : "加载失败");
        }
    }

    @Override
    public int onPull(int y) {
        isPulling = true;
        stopSmoothToHeight();
        // A touch down sends 0: it only marks the pull and stops any running animation.
        if(y == 0) {
            return 0;
        }
        int padding = getPaddingTop();
        int diminHeight = view.getHeight();
        int viewHeight = getHeight();
        // The floor is the padding, plus the content height while refreshing: with padding 0,
        // content 60, height 80 and y = -30 during a refresh, 50 is below 60, so y becomes -20 and
        // the header stops at 60.
        int time = padding + (status == STATUS_REFRESHING ? diminHeight : 0);
        if (viewHeight + y < time) {
            y = time - viewHeight;
        }
        setHeight(getHeight() + y);

        // Only STOP moves to PULLING here, so pulls during a refresh or while its result shows
        // keep their text.
        if(status == STATUS_STOP) {
            status = STATUS_PULLING;
        }

        if(status == STATUS_PULLING) {
            viewHeight -= padding;
            // Progress uses the height before this step minus the padding: 30 px pulled over a 60
            // px content view is 0.5, past 60 it is 1, and a content view of height 0 gives 0.
            float progress = viewHeight > diminHeight ? 1 : (diminHeight <= 0 ? 0 : viewHeight / (diminHeight * 1.0F));
            onPulling(y, progress);
        }
        // The clamped step is returned so BounceLayout subtracts it from the child's movement.
        return y;
    }

    @Override
    public void onRelease() {
        isPulling = false;
        int padding = getPaddingTop();
        int diminHeight = view.getHeight();
        int viewHeight = getHeight();

        viewHeight -= padding;

        // A refresh starts only from PULLING and only when the pull above the padding exceeds the
        // content height; a shorter release animates back and keeps PULLING.
        if (status == STATUS_PULLING && viewHeight > diminHeight) {
            status = STATUS_REFRESHING;
            onRefreshing();

            if (null != onRefreshListener) {
                onRefreshListener.onRefresh(this);
            }
        }
        // While refreshing, the target includes the content height so the content stays visible.
        smoothToHeight(padding + (status == STATUS_REFRESHING ? diminHeight : 0));
    }

    public void stopRefresh(boolean success) {
        // Only a running refresh moves to OVERDUE; the result text is set in any state.
        if (status == STATUS_REFRESHING) {
            status = STATUS_OVERDUE;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOverDueTimeOut = true;
                    // If the finger is down when the delay ends, no collapse starts; the next
                    // onRelease animates to the padding, since status is no longer REFRESHING.
                    if(!isPulling) {
                        int padding = getPaddingTop();
                        smoothToHeight(padding);
                    }
                }
            }, stopDelayed);
            // Cleared once the task is posted; the task sets it when the delay ends.
            isOverDueTimeOut = false;
        }
        onStopRefresh(success);
    }

    public int getRefreshState() {
        return status;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {

        void onRefresh(RefreshView view);
    }

    class Listener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int v = (Integer) animation.getAnimatedValue();
            setHeight(v);
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // In OVERDUE the target is the padding; status becomes STOP only if the run ended
            // exactly there, so a collapse cancelled by a new touch leaves OVERDUE.
            int v = (Integer) ((ValueAnimator) animator).getAnimatedValue();
            int padding = getPaddingTop();
            int diminHeight = view.getHeight();
            int viewHeight = padding + (status == STATUS_REFRESHING ? diminHeight : 0);
            if (viewHeight == v && status == STATUS_OVERDUE){
                status = STATUS_STOP;
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

}
