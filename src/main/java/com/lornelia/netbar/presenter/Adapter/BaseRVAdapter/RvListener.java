/*
 * Callback for row clicks, given the clicked view's id and adapter position.
 */
package com.lornelia.netbar.presenter.Adapter.BaseRVAdapter;

/**
 * RV Item监听
 */

public interface RvListener {
    void onItemClick(int viewID, int position);
}
