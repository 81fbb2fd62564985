/*
 * Shows games from a TagsGame result in a RecyclerView, one row per entry of its data list, with
 * image, name and description. The owning screen hands over the RecyclerView through
 * setRecyclerView and the current category through setGame_cate, then swaps in new results with
 * setList, which jumps back to the top and rebinds every row. Tapping a row stores the entry's
 * three product codes, its name and the stored category in GlobalSettingManager, then opens
 * ConnectActivity for that game's id.
 */
package com.lornelia.netbar.ui.adapter;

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
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

public class TabsRightAdapter extends RecyclerView.Adapter<TabsRightAdapter.GameSViewHodel> {
    private Context context;
    private TagsGame list;
    /**
     * Held only so setList can scroll back to the first row, so setRecyclerView must be called
     * before setList.
     */
    private RecyclerView recyclerView;
    /**
     * Read inside the click listener at tap time, not at bind time, so a later setGame_cate call
     * affects rows that are already bound; it stays null until set.
     */
    private String game_cate;
    public TabsRightAdapter(TagsGame list, Context context) {
        this.list = list;
        this.context = context;
    }
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    public void setList(TagsGame serverListBean) {
        list = serverListBean;
        // Scrolling happens before notifyDataSetChanged, which redraws all rows from the new list
        // without any diffing.
        recyclerView.scrollToPosition(0);
        notifyDataSetChanged();
    }

    public void setGame_cate(String game_cate) {
        this.game_cate = game_cate;
    }

    /**
     * Leaves list null, so getItemCount reports 0 and nothing is bound until setList supplies
     * data.
     */
    public TabsRightAdapter(Context context) {
        this.context = context;
    }

    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_games_tabs_right, viewGroup, false);
        return new GameSViewHodel(view);
    }

    public void onBindViewHolder(GameSViewHodel gameSViewHodel, int i) {
        if (list == null)return;
        TagsGame.DataBean listBean = list.getData().get(i);
        if (listBean != null) {
            GlideUtils.loadRadiosBg(context, listBean.getImage_list(), gameSViewHodel.iv_icon, Utils.dip2px(context,16),R.drawable.shape_games_default_placeholder);
            gameSViewHodel.game_name.setText(listBean.getName());
            gameSViewHodel.game_content.setText(listBean.getDesc());
            // A new listener is created on each bind and captures this row's bean, so a recycled
            // holder always acts on the game it currently shows.
            gameSViewHodel.ly_games_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the free, pay and spare product codes with commas, so codes A, B and C
                    // give "A,B,C"; a null code appears as the text null.
                    String cloudId = listBean.getProduct_code_free()+","+
                            listBean.getProduct_code_pay()+","+
                            listBean.getProduct_code_spare();
                    GlobalSettingManager.getManger(context).setProductCodeAnalyas(cloudId,listBean.getName(),game_cate);
                    // Concatenation turns the game id into a string, so id 1024 becomes "1024".
                    ConnectActivity.startActivity(context, listBean.getGame_id() + "");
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
        // Returns 0 before any data arrives, otherwise the size of the data list; getData() itself
        // is not null-checked.
        return list != null ? list.getData().size() : 0;
    }

    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView game_name;
        private TextView game_content;
        private RelativeLayout ly_games_main;
        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_game_tabs_icons);
            game_name = itemView.findViewById(R.id.tv_game_tabs_name);
            game_content = itemView.findViewById(R.id.tv_game_tabs_content);
            ly_games_main = itemView.findViewById(R.id.ly_game_tabs_main);

        }
    }
}
