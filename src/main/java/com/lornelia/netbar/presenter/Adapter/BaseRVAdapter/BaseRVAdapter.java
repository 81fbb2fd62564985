/*
 * Base RecyclerView adapter over a list of T: a subclass builds holders in getHolder, while this
 * class binds each position by passing list.get(position) to the holder's bindHolder and reports
 * the list size as the item count. The list is kept by reference, so later changes to it show only
 * once the adapter is notified.
 */
package com.lornelia.netbar.presenter.Adapter.BaseRVAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RV列表 适配器基类
 */

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseRVHolder> {
    protected List<T>             list;
    protected Context             mContext;
    protected LayoutInflater      mLayoutInflater;
    protected RvListener listener;

    public BaseRVAdapter(Context con, List<T> list, RvListener listener) {
        this.mContext = con;
        this.list = list;
        this.listener = listener;
        mLayoutInflater = LayoutInflater.from(con);
    }

    @Override
    @NonNull
    public BaseRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRVHolder holder, int position) {
        holder.bindHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called for each new holder; viewType is always 0 here unless a subclass overrides
     * getItemViewType.
     */
    protected abstract  BaseRVHolder getHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
