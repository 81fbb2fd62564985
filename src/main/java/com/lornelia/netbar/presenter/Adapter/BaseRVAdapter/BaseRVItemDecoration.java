/*
 * Applies the four fixed insets to every item, whatever its position, so in a vertical list
 * adjacent rows are separated by one's bottom plus the next's top (top 8 and bottom 8 give 16 px
 * between rows).
 */
package com.lornelia.netbar.presenter.Adapter.BaseRVAdapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RV Item间距
 * Gives every item the same insets, in pixels, on its left, top, right and bottom side.
 */
public class BaseRVItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public BaseRVItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
