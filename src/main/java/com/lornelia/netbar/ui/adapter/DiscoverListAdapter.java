/*
 * Feeds a RecyclerView with discover entries, one row per ListsBeanX from the list given to the
 * constructor or to setData. Each row is inflated from item_discover_news. Binding fills the cover
 * image, title and page-view count, then wires a row click that passes the view, position and item
 * to the registered OnDiscoverOnClickListener. A null list yields zero rows and makes binding
 * return early, so the adapter can be built before data arrives.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.utils.GlideUtils;

import java.util.List;

public class DiscoverListAdapter extends RecyclerView.Adapter<DiscoverListAdapter.NewsViewHodel> {

    public interface OnDiscoverOnClickListener {
        void onItemClick(View view, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX data);
    }

    private Context context;
    private List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> list;




    /**
     * Read when the click happens, not when the row is bound, so a listener set or cleared after
     * binding still takes effect; while it is null, row clicks do nothing.
     */
    public OnDiscoverOnClickListener listener;

    public void setOnItemClickListener(OnDiscoverOnClickListener listener){

        this.listener = listener;
    }

    public DiscoverListAdapter(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public NewsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

            view = LayoutInflater.from(context).inflate(R.layout.item_discover_news, parent, false);

            return new NewsViewHodel(view);

    }

    @Override
    public void onBindViewHolder(NewsViewHodel holder, final int position) {



        if (list == null)
            return;

            final DiscoverData.DataBean.ListsBeanXX.ListsBeanX data = list.get(position);
            // Rows whose item is null get no image, text or click listener from this bind.
            if (data != null) {

                // The cover is loaded by passing 32 as the last argument to
                // GlideUtils.loadRadiosBg, and the page-view count is shown after a fixed label.
                GlideUtils.loadRadiosBg(context, data.getCover(), holder.iv_icon, 32);
                holder.title.setText(data.getTitle());
                holder.tv_dis_num.setText("浏览量："+data.getPv());
                holder.ly_dis_main.setOnClickListener(v -> {
                    if(listener !=null){
                        listener.onItemClick(v,position,data);
                    }
                });

            }

    }


    public class NewsViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView title,tv_dis_num;
        private LinearLayout ly_dis_main;

        public NewsViewHodel(View itemView) {
            super(itemView);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_dis_bg);

            title = (TextView) itemView.findViewById(R.id.tv_dis_title);
            tv_dis_num = (TextView) itemView.findViewById(R.id.tv_dis_num);

            ly_dis_main = (LinearLayout) itemView.findViewById(R.id.ly_dis_main);

        }
    }


    /**
     * Swaps in the new list reference and redraws every row; passing null empties the view.
     */
    public void setData(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
