/*
 * Hooks a list so a listener hears each time scrolling stops with the last item on screen. bind
 * chooses by type: an AbsListView has its single scroll listener replaced, a RecyclerView gets one
 * more listener added, and any other view is left untouched. Each bind call adds a new listener,
 * so binding the same RecyclerView twice reports every stop at the bottom twice.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.bounceview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

/**
 * Watches the scrolling view a BounceLayout hosts (a ListView or a RecyclerView with a linear
 * layout) and reports when it comes to rest with its last item shown.
 */
public class BounceHostBinder {

    public interface ScrollBottomListener {
        void onScrollBottom();
    }

    private final ScrollBottomListener mListener;

    public BounceHostBinder(ScrollBottomListener listener) {
        mListener = listener;
    }

    public void bind(View host) {
        if (host instanceof AbsListView) {
            ((AbsListView) host).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires only on the change to idle, not during a fling. An empty list never
                    // reports. Example: with 30 rows, coming to rest with row 29 visible fires,
                    // and with row 28 last it does not.
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        mListener.onScrollBottom();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (host instanceof RecyclerView) {
            ((RecyclerView) host).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // GridLayoutManager passes this check because it extends LinearLayoutManager;
                    // other layout managers never report. The last row only has to be partly
                    // visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager
                            && adapter != null && adapter.getItemCount() > 0
                            && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        mListener.onScrollBottom();
                    }
                }
            });
        }
    }
}
