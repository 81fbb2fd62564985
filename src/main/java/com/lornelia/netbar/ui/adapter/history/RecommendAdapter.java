/*
 * Shows the recommended games of one HistoryPlay.DataBean section as cards, placed by
 * HistoryAdapter inside a two-column grid. Each card loads the game's double-size image with a
 * card placeholder, sets the name and description, and opens ConnectActivity with the game id when
 * tapped. Only the section's resource list drives the rows.
 */
package com.lornelia.netbar.ui.adapter.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HistoryPlay;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.guide.GuideCardView;

public class RecommendAdapter extends  RecyclerView.Adapter<RecommendAdapter.CardSViewHodel> {

    private Context context;
    private HistoryPlay.DataBean list;
    private LinearLayoutManager gridLayoutManager;
    private GuideCardView guideCardView;
    private boolean isNovice,isCardNovice;
    private String moduleName;
    private HomeData.DataBean.ModuleBean.ResourceBean mResourceBean;
    private boolean guideState = false;
    private String tabId;
    public RecommendAdapter(HistoryPlay.DataBean list,Context context) {
        this.list = list;
        this.context = context;
    }

    public CardSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_grid, viewGroup, false);

        return new CardSViewHodel(view);
    }

    public void onBindViewHolder(CardSViewHodel cardSViewHodel, int i) {

        // Returns before binding when no section was given.
        if (list == null) return;

        // The index into the section's resources uses the same range that getItemCount reports.
        HistoryPlay.DataBean.ResourceBean listBean = list.getResource().get(i);
        if (listBean != null) {
            // Uses getImage_double with loadUrl and a card placeholder, unlike the history rows,
            // which use getImage_list with a corner size.
            GlideUtils.loadUrl(context,listBean.getImage_double(),cardSViewHodel.iv_grid_icon,R.drawable.shape_card_default_placeholder);
            cardSViewHodel.tv_right_name.setText(listBean.getName());
            cardSViewHodel.tv_right_hint.setText(listBean.getDesc());

            // The listener is rebuilt on each bind so a recycled card opens the game it currently
            // shows.
            cardSViewHodel.card_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击游戏还是 进入连接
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
        // Yields the resource count, which is 0 for an empty list. Neither list nor its resource
        // list is null-checked here, so both must be non-null.
        return !list.getResource().isEmpty() ?list.getResource().size():0;
    }


    public class CardSViewHodel extends RecyclerView.ViewHolder {
        private CardView card_grid;
        private ImageView iv_grid_icon;
        private TextView tv_right_name;
        private TextView tv_right_hint;


        public CardSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_grid_icon = itemView.findViewById(R.id.iv_grid_icon);
            tv_right_name = itemView.findViewById(R.id.tv_right_name);
            tv_right_hint = itemView.findViewById(R.id.tv_right_hint);
            card_grid = itemView.findViewById(R.id.card_grid);
        }
    }
}
