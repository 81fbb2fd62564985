/*
 * Thin subclass of BaseListAdapter that routes setData to setDataList and bindView to convert, so
 * subclasses implement convert instead of bindView.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * BaseListAdapter under the names setData / convert.
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {

    public CommonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setData(List<T> data) {
        setDataList(data);
    }

    @Override
    public void bindView(ViewHolder holder, T item, int position) {
        // bindView is not final here, so a subclass that overrides it again bypasses convert.
        convert(holder, item, position);
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
