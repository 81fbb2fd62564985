/*
 * Computes each item's offsets for a RecyclerView. Every item gets space pixels on its trailing
 * side, which is the right or the bottom. The last item of the adapter and the last item of each
 * run of count items get no space.
 */
package com.lornelia.netbar.ui.adapter.adapterutils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the items of a list row or column.
 * orientation: HORIZONTAL (0) puts the space at the right of an item, VERTICAL (1) below it.
 * count: items per row (or column); the last item of each run of count gets no space, so the
 * row ends flush with its edge. A count of 0 or less means one unbroken run.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private int space;
    private int count;

    public RecyclerItemDecoration(int orientation, int space, int count) {
        this.orientation = orientation;
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position gets an all-zero offset rather than a gap.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        // With count 3, positions 2, 5 and 8 satisfy (position + 1) % 3 == 0 and get 0. With count
        // 0 only the final item (itemCount - 1) is gap-free. Any orientation value other than
        // HORIZONTAL is laid out as vertical.
        boolean last = position == itemCount - 1 || (count > 0 && (position + 1) % count == 0);
        int gap = last ? 0 : space;
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, gap, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }
}
