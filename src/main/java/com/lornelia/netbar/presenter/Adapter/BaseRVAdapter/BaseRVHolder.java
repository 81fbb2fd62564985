/*
 * Base holder that sends every click on its row to the given RvListener, with the clicked view's
 * id and the holder's current adapter position, and leaves filling the row to bindHolder.
 */
package com.lornelia.netbar.presenter.Adapter.BaseRVAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RVHolder基类
 */

public abstract  class BaseRVHolder<T> extends RecyclerView.ViewHolder {
    private RvListener mListener;
    public BaseRVHolder(View itemView, int viewType, final RvListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) while a row is being removed, so the
                // listener can receive -1.
                mListener.onItemClick(v.getId(), getAdapterPosition());
            }
        });

    }

    /**
     * 填充数据
     * @param list 数据源
     * @param position 位置
     */
    public abstract void bindHolder(T list, int position);
}
