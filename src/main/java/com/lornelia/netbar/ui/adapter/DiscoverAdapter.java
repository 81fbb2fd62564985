/*
 * Binds a list of discovery news entries to cards that show a cover, brief text, view count and a
 * video badge, and reports taps to one optional listener. The list comes from the constructor, or
 * from setData, which also refreshes every row. Each click carries both the position and the entry
 * itself, so the listener need not look the entry up.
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

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.NewsViewHodel> {


    private List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> list;
    private Context context;
    /**
     * Public and nullable; it is read at click time, so a listener set after binding still
     * receives taps on rows already on screen.
     */
    public OnDiscoverOnClickListener listener;

    public DiscoverAdapter(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> list, Context context) {
        this.list = list;
        this.context = context;

    }


    public void setOnItemClickListener(OnDiscoverOnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public NewsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_news, parent, false);

        return new NewsViewHodel(view);
    }


    @Override
    public void onBindViewHolder(NewsViewHodel holder, final int i) {
        // A null list binds nothing, matching getItemCount, which returns 0 in that case.
        if (list == null) {
            return;
        }
        final DiscoverData.DataBean.ListsBeanXX.ListsBeanX item = list.get(i);
        // A null entry binds nothing, so the holder keeps whatever it last showed.
        if (item != null) {
            // The cover is loaded with corner radius 32 through the overload that takes no
            // placeholder.
            GlideUtils.loadRadiosBg(context, item.getCover(), holder.iv_icon, 32);
            holder.title.setText(item.getBrief());
            holder.tv_dis_num.setText("浏览量：" + item.getPv());
            // Click type 2 shows the video badge and every other value hides it, so a recycled row
            // never keeps a badge from its previous entry.
            if (item.getClick_type() == 2) {
                holder.iv_dis_video.setVisibility(View.VISIBLE);
            } else {
                holder.iv_dis_video.setVisibility(View.GONE);
            }
            holder.ly_dis_main.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(view, i, item);
                }
            });
        }


    }

    /**
     * Stores the caller's list by reference and redraws every row, so later changes to that list
     * appear on the next bind.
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


    public class NewsViewHodel extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private ImageView iv_dis_video;
        private TextView tv_dis_num;
        private TextView title;
        private LinearLayout ly_dis_main;

        public NewsViewHodel(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_dis_bg);
            title = itemView.findViewById(R.id.tv_dis_title);
            iv_dis_video = itemView.findViewById(R.id.iv_dis_video);
            tv_dis_num = itemView.findViewById(R.id.tv_dis_num);
            ly_dis_main = itemView.findViewById(R.id.ly_dis_main);
        }
    }

    /**
     * Row-tap callback, given the tapped view, the position captured at bind time and the entry
     * bound there.
     */
    public interface OnDiscoverOnClickListener {
        void onItemClick(View view, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX item);
    }
}
