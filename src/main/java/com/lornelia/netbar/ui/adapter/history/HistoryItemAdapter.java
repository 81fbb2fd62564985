/*
 * Lists the resources of one HistoryPlay.DataBean section as game rows and serves as the nested
 * list of the type-0 section in HistoryAdapter. Each row loads the game's image, name and
 * description and has two tap targets. The play area starts a connection directly through
 * ConnectServiceMannger. The row itself opens ConnectActivity. Both pass the game id as a string.
 */
package com.lornelia.netbar.ui.adapter.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HistoryPlay;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;

public class HistoryItemAdapter extends  RecyclerView.Adapter<HistoryItemAdapter.GameSViewHodel> {
    private Context context;
    private HistoryPlay.DataBean list;
    public HistoryItemAdapter(HistoryPlay.DataBean list,Context context) {
        this.list = list;
        this.context = context;
    }

    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_history_games, viewGroup, false);
        return new GameSViewHodel(view);
    }

    public void onBindViewHolder(GameSViewHodel gameSViewHodel, int i) {

        // This guard matches getItemCount, which already reports 0 when no section was given.
        if(list==null) return;

        // The position indexes the section's resource list directly, and getItemCount uses that
        // same list's size, so i stays in range.
        HistoryPlay.DataBean.ResourceBean listBean = list.getResource().get(i);
        if(listBean!=null){
            // The placeholder drawable shows while the image loads, and 16 dp is converted to
            // pixels by Utils.dip2px before being passed along.
            GlideUtils.loadRadiosBg(context,listBean.getImage_list(),gameSViewHodel.iv_icon,Utils.dip2px(context,16),R.drawable.shape_games_default_placeholder);
            gameSViewHodel.game_name.setText(listBean.getName());
            gameSViewHodel.game_content.setText(listBean.getDesc());


            // The play area connects immediately through ConnectServiceMannger instead of opening
            // ConnectActivity; the listener captures this row's bean on each bind.
            gameSViewHodel.ly_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectServiceMannger.getManger(context).connect(listBean.getGame_id()+"");
                }
            });

            // Tapping the rest of the row opens ConnectActivity for the same game id, for example
            // id 7 becomes "7".
            gameSViewHodel.ly_history_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context,listBean.getGame_id()+"");
                }
            });


        }



    }
    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null section, otherwise the number of resources; getResource() itself is
        // not null-checked.
        return list !=null ?list.getResource().size():0;
    }


    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView game_name;
        private TextView game_content;
        private BamLinearLayout ly_play;
        private RelativeLayout ly_history_main;

        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_history_icons);
            game_name = itemView.findViewById(R.id.tv_history_name);
            game_content = itemView.findViewById(R.id.tv_history_content);
            ly_play = itemView.findViewById(R.id.ly_history_play);
            ly_history_main = itemView.findViewById(R.id.ly_history_main);
        }
    }
}
