/*
 * A footer for a BounceLayout that triggers a load-more callback in two cases: when the bound host
 * view scrolls to its bottom, or when the user pulls up past about 5 dp and lets go. onPull adds
 * up the pull distance and sets readyToLoad. onRelease starts the load and resets the distance.
 * The loading flag blocks further triggers until a release finds needsReset set. setBounceLayout
 * registers this view for both kinds of event.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.bounceview;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 上拉加载更多
 */
public class LoadMoreView extends FrameLayout implements BounceLayout.OnPullListener, BounceHostBinder.ScrollBottomListener {
    /**
     * 加载更多回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreView view);
    }

    OnLoadMoreListener onLoadMoreListener;
    /**
     * 是否允许加载更多
     */
    boolean loadMoreEnabled;

    View contentView;
    /**
     *  是否可以加载更多 滑动超出
     */
    boolean readyToLoad;

    BounceHostBinder bounceHostBinder;
    BounceLayout bounceLayout;
    /**
     *  是否需要在松手时重置状态
     */
    boolean needsReset;
    /**
     *  是否正在加载
     */
    boolean loading;
    boolean pulling;
    /**
     *  上拉累计距离
     */
    int pullDistance;
    protected LoadMoreView() {
        super(null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only one child is kept: adding a view removes the old one, and contentView follows the
        // new child for the hint texts.
        removeAllViews();

        contentView = child;
        super.addView(child, index, params);
    }

    @Override
    public void onScrollBottom() {
        Log.i("Z#LoadMoreView", "onScrollBottom: "+ loadMoreEnabled +""+ loading);
        // The loading flag stops a second callback while a load is still running.
        if (loadMoreEnabled && !loading) {
            loading = true;
            showLoadingText();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(LoadMoreView.this);
            }
        }
    }

    @Override
    public int onPull(int pullDistance) {
        Log.i("Z#LoadMoreView", "onPull: " + loadMoreEnabled +""+ loading +""+ needsReset);
        pulling = true;
        if (loadMoreEnabled && !loading) {
            // 向上滚
            this.pullDistance += pullDistance;
            // For example, at density 3.0 the threshold is dpToPx(5) = 15 px. The release hint is
            // shown only on the first crossing, because readyToLoad is already true after that.
            if (this.pullDistance > dpToPx(5)) {
                if (!readyToLoad) {
                    showReleaseHint();
                }
                readyToLoad = true;
            }
        }
        return 0; // Do nothing.
    }

    @Override
    public void onRelease() {
        Log.i("Z#LoadMoreView", "onRelease: "+ loadMoreEnabled +""+ loading +""+ needsReset);
        pulling = false;
        // A pending reset clears readyToLoad and loading, so this release starts no load, but the
        // next pull can arm a new one.
        if (needsReset) {
            needsReset = false;
            readyToLoad = false;
            loading = false;
        }
        // A load starts only when the pull crossed the threshold and no load is already running.
        if (readyToLoad && !loading) {
            loading = true;
            showLoadingText();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(LoadMoreView.this);
            }
        }
        // The distance is cleared on every release so each gesture is measured from zero.
        pullDistance = 0;
    }

    public void setBounceLayout(BounceLayout bounceLayout) {
        this.bounceLayout = bounceLayout;
        bounceHostBinder.bind(bounceLayout.getHostView());
        bounceLayout.setOnPullBottomListener(LoadMoreView.this);
    }

    /**
     * dpToPx(int dp): 把设备独立像素点Value值转换成像素点px值
     */
    protected int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which
        // truncates to 8.
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    protected void showReleaseHint() {
        // The text changes only when the child is tagged "Z#LoadMoreView", and the code assumes
        // such a child is a TextView; other children are left alone.
        if (contentView != null && "Z#LoadMoreView".equals(contentView.getTag())) {
            ((TextView) contentView).setText("释放加载更多");
        }
    }

    protected void showLoadingText() {
        if (contentView != null && "Z#LoadMoreView".equals(contentView.getTag())) {
            ((TextView) contentView).setText("正在加载数据...");
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

}
