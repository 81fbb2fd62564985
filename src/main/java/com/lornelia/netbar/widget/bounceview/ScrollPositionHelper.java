/*
 * Watches a RecyclerView or ListView and reports two events: reaching the last item once scrolling
 * goes idle, and the first on-screen child on every scroll so the listener can decide whether the
 * list is at its top. For RecyclerView, onScrolled caches the first and last visible positions
 * from the layout manager, and onScrollStateChanged compares the cached last one against the
 * adapter size. Nothing is reported until setView has registered this object on the view.
 */
package com.lornelia.netbar.widget.bounceview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollPositionHelper extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    View view;
    /**
     * Reusable buffer sized to the staggered grid's span count.
     */
    int[] positions;
    /**
     * Both positions stay -1 until the first onScrolled. With layout managers other than the two
     * handled, they keep their last values.
     */
    int firstVisiblePosition = -1;
    int lastVisiblePosition = -1;
    OnScrollBottomListener onScrollBottomListener;
    OnScrollTopListener onScrollTopListener;

    public void setView(View view) {
        this.view = view;
        // A RecyclerView keeps its other scroll listeners, while a ListView's single listener is
        // replaced; any other view is stored but never hooked.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(this);
        } else if (view instanceof ListView) {
            ((ListView) view).setOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) if (onScrollBottomListener != null && view.getLastVisiblePosition() == view.getCount() - 1) {
            onScrollBottomListener.onScrollBottom();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback with child 0, the topmost child on screen.
        if (onScrollTopListener != null && absListView.getChildCount() > 0) {//判断这个滚动视图是否滚动到了最上面.
            View firstVisibileChild = absListView.getChildAt(0);
            onScrollTopListener.onScrollTop(firstVisibileChild);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Uses the last position cached by the latest onScrolled. Before any scroll it is -1,
        // which matches an adapter holding 0 items.
        if (newState == SCROLL_STATE_IDLE) if (onScrollBottomListener != null && lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
            onScrollBottomListener.onScrollBottom();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = layoutManager1.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager1.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
            // The buffer is reallocated only when the span count changes.
            if (positions == null || positions.length != layoutManager1.getSpanCount())
                positions = new int[layoutManager1.getSpanCount()];
            // One buffer serves both queries, so the last positions are reduced to their maximum
            // before the first positions overwrite them. Example: last [7,9,8] gives 9, then first
            // [0,2,1] gives 0.
            layoutManager1.findLastVisibleItemPositions(positions);
            lastVisiblePosition = findMax(positions);
            layoutManager1.findFirstVisibleItemPositions(positions);
            firstVisiblePosition = findMin(positions);
        }

        if (onScrollTopListener != null && recyclerView.getChildCount() > 0) {//判断这个滚动视图是否滚动到了最上面.
            View firstVisibileChild = recyclerView.getChildAt(0);
            onScrollTopListener.onScrollTop(firstVisibileChild);
        }
    }

    private int findMax(int[] lastPositions) {
        // Seeds with index 0, so the array must hold at least one element.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] lastPositions) {
        int min = lastPositions[0];
        for (int value : lastPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * 判断滚动视图滚动到底部监听. 具体判断方法为last位置.
     */
    public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    public interface OnScrollBottomListener {

        void onScrollBottom();
    }

    public void setOnScrollTopListener(OnScrollTopListener onScrollTopListener) {
        this.onScrollTopListener = onScrollTopListener;
    }

    public interface OnScrollTopListener {

        /**
         * 可以判断滚动条是否已经滚动到了顶部, 你可以根据这个回调设计下拉头部以及回弹效果.
         *
         * @param firstVisibleChild 第一个子视图. first 位置和 child top 要你自己判断.
         */
        public void onScrollTop(View firstVisibleChild);
    }
}
