/*
 * Collects list and refresh settings through chained setters on a fresh instance from start(),
 * then applies them all at once in commitWithSetAdapter, the only method that touches the views.
 * Nothing is applied before that call, so setter order does not matter and each setter just
 * overwrites its field. Options left unset leave the list or refresh layout as they were.
 */
package com.kf5.sdk.system.entity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kf5.sdk.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Sets up a list screen in one chain: the list (divider, item taps, a spacer header row, so item
 * positions start at 1), the refresh layout around it (which pulls are allowed), then the adapter.
 */
public class RefreshLayoutConfig {

    private Activity activity;
    private ListView listView;
    private Drawable divider;
    /**
     * -1 means no height was given; commit only sets a height of 0 or more, so otherwise the list
     * keeps its own divider height.
     */
    private int dividerHeight = -1;
    private AdapterView.OnItemClickListener itemClickListener;
    private RefreshLayout refreshLayout;
    /**
     * Both pulls default to allowed, and they take effect only when a refresh layout was given.
     */
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;

    private RefreshLayoutConfig() {
    }

    public static RefreshLayoutConfig start() {
        return new RefreshLayoutConfig();
    }

    public RefreshLayoutConfig with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RefreshLayoutConfig withListView(ListView listView) {
        this.listView = listView;
        return this;
    }

    public RefreshLayoutConfig listViewDivider(Drawable divider) {
        this.divider = divider;
        return this;
    }

    public RefreshLayoutConfig listViewDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public RefreshLayoutConfig listViewItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public RefreshLayoutConfig withRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    public RefreshLayoutConfig refreshLayoutEnableRefreshAndLoadMore(boolean enableRefresh, boolean enableLoadMore) {
        this.enableRefresh = enableRefresh;
        this.enableLoadMore = enableLoadMore;
        return this;
    }

    /**
     * Applies the settings and sets the adapter on the list.
     */
    public void commitWithSetAdapter(ListAdapter adapter) {
        if (listView == null) {
            throw new IllegalStateException("withListView(..) was not called");
        }
        if (divider != null) {
            listView.setDivider(divider);
        }
        if (dividerHeight >= 0) {
            listView.setDividerHeight(dividerHeight);
        }
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        // The header is added only when the list has none, so running commit again on the same
        // list does not stack spacer rows. A header added earlier by other code also means no
        // spacer is added.
        if (listView.getHeaderViewsCount() == 0) {
            // With no activity given, the list's own context inflates the header.
            LayoutInflater inflater = LayoutInflater.from(activity != null ? activity : listView.getContext());
            View header = inflater.inflate(R.layout.kf5_list_view_footer_or_head_view, listView, false);
            // The header goes in with no data and as not selectable, and before setAdapter below.
            listView.addHeaderView(header, null, false);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
            refreshLayout.setEnableLoadMore(enableLoadMore);
        }
        listView.setAdapter(adapter);
    }
}
