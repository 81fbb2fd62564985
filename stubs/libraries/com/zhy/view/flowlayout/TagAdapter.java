/*
 * Stand-in for zhy FlowLayout (com.zhy:flowlayout-lib 1.0.x): not served by any registry.
 * The items of a TagFlowLayout and the view of each.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's TagAdapter, this stub has no notifyDataChanged() or preselected items; only
 * a new setAdapter() call rebuilds the tags.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
