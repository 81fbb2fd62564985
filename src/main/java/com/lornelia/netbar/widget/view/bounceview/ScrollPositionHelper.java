/*
 * Watches a ListView or RecyclerView and reports two events through optional callbacks. One fires
 * when scrolling comes to rest with the last item visible; the other fires on every scroll step
 * and passes the first attached child. setView must be called to register the helper with the
 * list. For RecyclerView, onScrolled caches the last visible position, and the bottom check reads
 * that cached value when the scroll state changes.
 */
package com.lornelia.netbar.widget.view.bounceview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 使ListView或RecyclerView的上下滑动能被监测到，无布局间的嵌套关系.
 */
public class ScrollPositionHelper extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {
    /**
     * 监听ListView或RecyclerView是否滚动到底部.
     */
    OnScrollBottomListener onScrollBottomListener;
    /**
     * 监听ListView或RecyclerView是否滚动到顶部.
     */
    OnScrollTopListener onScrollTopListener;
    /**
     * Both start at -1 and are updated only in onScrolled, and only for linear or staggered-grid
     * layout managers; any other manager leaves them untouched.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;
    int[] positions;
    View view;

    public ScrollPositionHelper() {
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
    }

    public void setView(View view) {
        this.view = view;
        // A RecyclerView keeps this helper alongside its other scroll listeners, while
        // ListView.setOnScrollListener replaces any listener set before.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(this);
        } else if (view instanceof ListView) {
            ((ListView) view).setOnScrollListener(this);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state, so the bottom check runs once a drag or fling ends rather
        // than on every frame.
        if (scrollState == 0 && onScrollBottomListener != null && view.getLastVisiblePosition() == view.getCount() - 1) {
            onScrollBottomListener.onScrollBottom();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollTopListener != null && view.getChildCount() > 0) {
            // Child 0 is the first attached view, not necessarily adapter position 0, so the
            // callback decides for itself whether the list is at the top.
            View firstVisibleItemView = view.getChildAt(0);
            onScrollTopListener.onScrollTop(firstVisibleItemView);
        }
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        // Uses the cached position. With an empty adapter and no earlier onScrolled, -1 equals 0 -
        // 1, so the bottom callback fires.
        if (scrollState == 0 && onScrollBottomListener != null && lastVisiblePosition == view.getAdapter().getItemCount() - 1) {
            onScrollBottomListener.onScrollBottom();
        }
    }

    public void onScrolled(RecyclerView view, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        LinearLayoutManager linearLayoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is reused and reallocated only when the span count changes. The maximum of
            // the last positions is taken before findFirstVisibleItemPositions overwrites the same
            // array; with spans giving {7, 9, 8}, the last visible position becomes 9.
            if (positions == null || positions.length != staggeredGridLayoutManager.getSpanCount())
                positions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
            lastVisiblePosition = ScrollPositionHelper.this.findMax(positions);
            staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
            firstVisiblePosition = findMin(positions);
        }
        if (onScrollTopListener != null && view.getChildCount() > 0) {
            View firstVisibleItemView = view.getChildAt(0);
            onScrollTopListener.onScrollTop(firstVisibleItemView);
        }
    }

    /**
     * Both helpers read positions[0] first, so they need a non-empty array, which a span count of
     * at least one provides.
     */
    private int findMax(int[] positions) {
        int max = positions[0];

        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    private int findMin(int[] positions) {
        int min = positions[0];

        for (int value : positions) {
            if (value < min) {
                min = value;
            }
        }

        return min;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    public void setOnScrollTopListener(OnScrollTopListener onScrollTopListener) {
        this.onScrollTopListener = onScrollTopListener;
    }

    public interface OnScrollTopListener {
        void onScrollTop(View firstChild);
    }

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }
}
