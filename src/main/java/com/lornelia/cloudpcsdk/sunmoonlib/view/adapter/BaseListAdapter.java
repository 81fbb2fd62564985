/*
 * List adapter in which every row uses the same layout. getView inflates a row only when the list
 * offers no recycled view, stores a ViewHolder in the row's tag, then passes that holder and the
 * item to the subclass's bindView. The holder caches findViewById results per id. The data list is
 * the caller's own list, shared by reference, so a caller that changes it in place must call
 * notifyDataSetChanged itself.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: rows are inflated once and reused, their views looked up
 * once through the ViewHolder, and bindView fills them.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Hears a tap on a row (the row view and its position).
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context mContext;
    private final int mLayoutId;
    private List<T> mDataList = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        // Unlike BasePresenter.getString, this fails when the adapter was built with a null
        // Context.
        return mContext.getString(resId);
    }

    /**
     * The rows to show (kept as given; null shows none).
     */
    public void setDataList(List<T> dataList) {
        // The list is kept by reference, not copied. Null becomes a fresh empty list, so getCount
        // and getItem never see null.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the row takes its LayoutParams from parent but is returned
            // unattached, leaving the AdapterView to add it.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every recycled view comes from the branch above, so its tag is a ViewHolder. Setting
            // another tag on a row view in bindView would break this cast.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for every row shown, new or recycled. bindView must therefore set every view it
        // ever changes, or a reused row keeps the values of an older item.
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T item, int position);

    /**
     * The views of one row, looked up once by id.
     */
    public static class ViewHolder {
        private final View mItemView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        public View getItemView() {
            return mItemView;
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                // An id missing from the row is stored as null. Because null reads as not cached,
                // findViewById runs again on the next call.
                mViews.put(id, view);
            }
            return view;
        }

        public TextView getTextView(int id) {
            // Throws ClassCastException if the id names a view that is not a TextView;
            // getImageView behaves the same way.
            return (TextView) getView(id);
        }

        public ImageView getImageView(int id) {
            return (ImageView) getView(id);
        }
    }
}
