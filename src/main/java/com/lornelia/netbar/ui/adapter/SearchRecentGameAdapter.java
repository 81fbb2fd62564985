/*
 * Shows recently searched games from one SearchRecent bean as cards with a rounded icon, name and
 * description, and opens ConnectActivity for a game when its card area is tapped. setData replaces
 * the bean and redraws everything, and getItemCount reads the size of the same data list that
 * onBindViewHolder indexes.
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
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

public class SearchRecentGameAdapter extends RecyclerView.Adapter<SearchRecentGameAdapter.NewsViewHodel>  {
    private SearchRecent list;
    private Context context;
    public OnSearchOnClickListener listener;

    public SearchRecentGameAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(final OnSearchOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_recent_games, parent, false);
        NewsViewHodel hodel = new NewsViewHodel(view);
        return hodel;
    }

    public interface OnSearchOnClickListener {
        void onItemClick(View v, int pos, SearchRecent.DataBean item);
    }


    public class NewsViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView game_name, game_content;
        private LinearLayout ly_play;

        public NewsViewHodel(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.search_item_icon);
            game_name = (TextView) itemView.findViewById(R.id.tv_search_item_name);
            game_content = (TextView) itemView.findViewById(R.id.tv_search_item_content);
            ly_play = (LinearLayout) itemView.findViewById(R.id.tv_search_item_main);
        }
    }

    @Override
    public void onBindViewHolder(NewsViewHodel hodel, int position) {
        final SearchRecent s = this.list;
        if (s == null) {
            return;
        }
        // A null entry skips setting icon and text; its click listener is still installed but does
        // nothing for it.
        final SearchRecent.DataBean dataBean = s.getData().get(position);
        if (dataBean != null) {
            // Icon corners use 8dp here, where SearchGameAdapter uses 16dp.
            GlideUtils.loadRadiosBg(context, dataBean.getImage_list(), hodel.iv_icon, Utils.dip2px(context, 8), R.drawable.shape_games_default_placeholder);
            hodel.game_name.setText(dataBean.getName());
            hodel.game_content.setText(dataBean.getDesc());
        }
        // Tapping opens ConnectActivity directly with the game id; unlike the search list there is
        // no server report and no is_subscribe check.
        hodel.ly_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean != null) {
                    ConnectActivity.startActivity(context, dataBean.getGame_id() + "");
                }
            }
        });
    }

    /**
     * Replaces the whole set; null makes getItemCount return 0 and every bind return early.
     */
    public void setData(SearchRecent s) {
        this.list = s;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Zero until setData supplies a bean; after that, the size of its data list, which bounds the
     * positions onBindViewHolder reads.
     */
    public int getItemCount() {
        return list != null ? list.getData().size() : 0;
    }

}
