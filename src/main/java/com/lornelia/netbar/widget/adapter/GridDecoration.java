/*
 * Supplies item offsets for a RecyclerView grid, giving each child a fixed left inset so
 * neighbouring items are separated by a gap; the inset width is computed once in the constructor
 * and reused on every layout pass.
 */
package com.lornelia.netbar.widget.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 网格布局的分隔线
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int margin;

    public GridDecoration(Context context) {
        // 12 dp converted to pixels once here, so the gap follows screen density instead of being
        // a fixed pixel count.
        margin = Utils.dip2px(context, 12.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 2936,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.set(margin, 0, 0, 0);
        } else {
            outRect.set(margin, 0, 0, 0);
        }
    }
}
