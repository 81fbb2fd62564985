/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * What a TwinklingRefreshLayout reports; override the calls wanted.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
