/*
 * Binds every resource of a home module, in list order, to an item_home_grid card showing its
 * double image through GlideUtils with the card placeholder, its name and its description. Tapping
 * a card opens ConnectActivity with the resource's game id. The item count is the full list size,
 * with no cap and no skipped entry.
 */
package com.lornelia.netbar.ui.adapter;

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

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.guide.GuideCardView;

import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.CardSViewHodel> {

    private Context context;
    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;
    private LinearLayoutManager gridLayoutManager;
    private String moduleName;
    private String tabId;
    private boolean isNovice;
    private GuideCardView guideCardView;
    private boolean guideState =false;
    private boolean isCardNovice;
    private HomeData.DataBean.ModuleBean.ResourceBean mResourceBean;

    public HomeGridAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String moduleName, String tabId, Context context, LinearLayoutManager gridLayoutManager) {
        this.list = list;
        this.tabId=tabId;
        this.moduleName=moduleName;
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;
        // Both flags are read once with false passed as the default, and nothing here reads the
        // stored values again.
        this.isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        this.isCardNovice = SPController.getInstance().getBooleanValue("key_enter_card_novice",false);
    }


    @NonNull
    @Override
    public CardSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //实例化ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_grid,viewGroup,false);

        // The parent was passed with attachToRoot false, so the card's layout params fit the
        // RecyclerView, which attaches the view itself.
        CardSViewHodel sq = new CardSViewHodel(view);
        return sq;
    }

    @Override
    public void onBindViewHolder(@NonNull CardSViewHodel viewHolder, int i) {
        if (list==null){
            return;
        }
        // Position is the list index: three resources give positions 0, 1 and 2, bound to entries
        // 0, 1 and 2.
        final HomeData.DataBean.ModuleBean.ResourceBean resourceBean=list.get(i);
        // A null entry skips binding and leaves a recycled card with its previous image, text and
        // click target.
        if (resourceBean!=null){

            GlideUtils.loadUrl(context,resourceBean.getImage_double(),viewHolder.iv_grid_icon,R.drawable.shape_card_default_placeholder );

            viewHolder.tv_right_name.setText(resourceBean.getName());
            viewHolder.tv_right_hint.setText(resourceBean.getDesc());
            // Set on every bind so that a recycled card opens the game of the resource it now
            // shows.
            viewHolder.card_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        ConnectActivity.startActivity(context,resourceBean.getGame_id());

                }
            });



        }

    }

    @Override
    public long getItemId(int i) {
        // The base implementation returns NO_ID, so cards carry no stable ids.
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        // For an empty list the ternary gives the same 0 as list.size(). A null list throws here,
        // so callers must pass a list even when it has no entries.
        return!list.isEmpty() ? list.size() : 0;
    }


    /**
     * Looks up the card's four views once per inflated layout, so binding only sets their content.
     */
    public class CardSViewHodel  extends RecyclerView.ViewHolder{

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
