/*
 * Adapter base that holds a caller-supplied list by reference, reports its size and items, and
 * leaves row building to subclasses; inflateView builds layout params from the list parent.
 */
package com.kf5.sdk.system.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private LayoutInflater inflater;
    protected List<T> getItems() {
        return items;
    }

    private List<T> items;
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null?items.size():0;
    }

    @Override
    public T getItem(int position) {
        // Negative positions give null; others go straight to the list, so an out-of-range index
        // or a null list throws.
        return position>=0?items.get(position):null;
    }

    protected <T extends View> T findViewIn(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected View inflateView(int layoutId, ViewGroup parent){
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
