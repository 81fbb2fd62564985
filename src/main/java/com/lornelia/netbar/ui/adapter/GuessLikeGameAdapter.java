/*
 * Shows the similar games held in a Game response as a RecyclerView list of item_guess_like rows,
 * each with a rounded icon, name and tag text. setData stores the response and refreshes the list.
 * getItemCount and each bind read the same list.getData().getSimGames() collection, so the row
 * count follows that collection's size. Tapping a row opens ConnectActivity for that game's id.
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
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

import java.util.List;

public class GuessLikeGameAdapter extends RecyclerView.Adapter {

    private Game list;
    private Context context;

    public OnSearchOnClickListener listener;

    public GuessLikeGameAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnSearchOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_guess_like, parent, false);
        NewsViewHodel vh = new NewsViewHodel(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((NewsViewHodel) holder, position);
    }

    public void onBindViewHolder(NewsViewHodel hodel, int position) {
        // The similar-games list is fetched again on each bind rather than cached, so it reflects
        // the last setData call.
        List<Game.DataBean.SimGamesBean> dataList = list.getData().getSimGames();
        // An empty similar-games list returns before any view is touched.
        if (dataList.isEmpty()){
            return;
        }
        // Icon corners are rounded to 16dp, converted to pixels for the screen density.
        GlideUtils.loadRadiosBg(context,dataList.get(position).getImage_list(),hodel.iv_icon,Utils.dip2px(context,16));
        hodel.game_name.setText(dataList.get(position).getName());
        hodel.game_content.setText(dataList.get(position).getTags());
        hodel.ly_guess_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bind-time position and list, and looks the game up
                // again when tapped.
                ConnectActivity.startActivity(context,dataList.get(position).getGame_id());
            }
        });
    }

    /**
     * Replaces the response and redraws all rows; null makes getItemCount return 0.
     */
    public void setData(Game list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    //猜你喜欢游戏对应的ViewHodle
    public class NewsViewHodel extends RecyclerView.ViewHolder{
        private ImageView iv_icon;
        private TextView game_name, game_content;
        private LinearLayout ly_guess_game;
        public NewsViewHodel(View view) {
            super(view);
            iv_icon = (ImageView)view.findViewById(R.id.guess_item_icon);
            game_name = (TextView)view.findViewById(R.id.tv_guess_name);
            game_content =(TextView) view.findViewById(R.id.tv_guess_content);
            ly_guess_game = (LinearLayout) view.findViewById(R.id.ly_guess_game);
        }
    }

    @Override
    public int getItemCount() {
        return list != null?list.getData().getSimGames().size():0;
    }
    /**
     * 条目点击事件回调
     */
    public interface OnSearchOnClickListener {
        void onItemClick(View view, int position, SearchRecent.DataBean dataBean);
    }
}
