/*
 * Displays the games of a TagsGame response as a RecyclerView list: setList swaps in new data and
 * refreshes, onCreateViewHolder inflates item_tags_games into a GameSViewHodel, and the bind step
 * fills each row's rounded icon, name, description and start-mode badge. Each row has two click
 * targets. The row body opens ConnectActivity for the game, while the play area asks
 * ConnectServiceMannger to connect unless the game's subscribe state is 3. Both the item count and
 * binding read list.getData(), so a null TagsGame yields an empty list.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.DLToast;

public class GameTagsAdapter extends RecyclerView.Adapter {
    private TagsGame list;
    private Context context;
    public GameTagsAdapter(TagsGame list, Context context) {
        this.list = list;
        this.context = context;
    }
    /**
     * Replaces the whole data set and redraws every row; passing null empties the list, since
     * getItemCount then returns 0.
     */
    public void setList(TagsGame list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tags_games, parent, false);
        GameSViewHodel vh= new GameSViewHodel(v);
        return vh;
    }

    /**
     * RecyclerView calls this generic overload, and the cast holds because onCreateViewHolder only
     * ever creates GameSViewHodel instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((GameSViewHodel) holder, position);
    }

    public void onBindViewHolder(GameSViewHodel hodel, int position) {
        if (list == null){
            return;
        }
        // The position comes from RecyclerView and stays below getItemCount, which is the size of
        // this same data list.
        final TagsGame.DataBean resourceBean = list.getData().get(position);
        if (resourceBean != null) {
            // The corner radius is 16dp, converted to pixels for the current screen density.
            GlideUtils.loadRadiosBg(context,resourceBean.getImage_list(), hodel.iv_icon, Utils.dip2px(context,16));
            hodel.game_name.setText(resourceBean.getName());
            hodel.game_content.setText(resourceBean.getDesc());
            // Both branches set visibility because holders are recycled; otherwise a badge shown
            // for an earlier start-mode 2 game would stay on a reused row.
            if (2 == resourceBean.getStart_mode()) {
                hodel.iv_mian.setVisibility(View.VISIBLE);
            } else {
                hodel.iv_mian.setVisibility(View.GONE);
            }
            hodel.ly_games_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty-string concatenation turns the game id into a String, so an id of 42
                    // becomes "42".
                    ConnectActivity.startActivity(context, ""+resourceBean.getGame_id());
                }
            });
           hodel.ly_play.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A subscribe state of 3 blocks the connect call and only shows the weihu_hint
                   // message.
                   if (resourceBean.getIs_subscribe() == 3){
                       DLToast.getInsance(context).toast(context.getString(R.string.weihu_hint));
                       return;
                   }
                   ConnectServiceMannger.getManger(context).connect(resourceBean.getGame_id() + "");
               }
           });
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    //游戏模块对应的ViewHodle
    public class GameSViewHodel extends RecyclerView.ViewHolder{
        private ImageView iv_icon, iv_mian, iv_baoshi;
        private TextView game_name, game_content;
        private LinearLayout ly_play;
        private RelativeLayout ly_games_main;
        public GameSViewHodel(View view) {
            super(view);
            iv_icon = (ImageView)view.findViewById(R.id.iv_game_type_icons);
            game_name = (TextView)view.findViewById(R.id.tv_game_type_name);
            game_content =(TextView) view.findViewById(R.id.tv_game_type_content);
            ly_play = (LinearLayout) view.findViewById(R.id.ly_game_type_play);
            iv_mian =(ImageView) view.findViewById(R.id.iv_game_type_mian);
            iv_baoshi = (ImageView) view.findViewById(R.id.iv_game_type_baoshi);
            ly_games_main = (RelativeLayout) view.findViewById(R.id.ly_game_type_main);

        }
    }

    @Override
    public int getItemCount() {
        return list != null?list.getData().size():0;
    }
}
