/*
 * Shows up to four resource cards from a home module, starting from the second resource in the
 * list, so card position i binds entry i+1 and the first entry is never shown here. Each
 * item_home_card gets the resource's double image through GlideUtils with a card placeholder, plus
 * its name and description. A tap on the card opens ConnectActivity with the resource's game id.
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

public class HomeCardAdapter extends RecyclerView.Adapter<HomeCardAdapter.CardSViewHodel> {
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

    public HomeCardAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String moduleName, String tabId, Context context, LinearLayoutManager gridLayoutManager) {
        this.list = list;
        this.tabId=tabId;
        this.moduleName=moduleName;
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;
        // Both flags are read once at construction, with false passed as the default, and nothing
        // here reads the stored values again.
        this.isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        this.isCardNovice = SPController.getInstance().getBooleanValue("key_enter_card_novice",false);
    }


    @NonNull
    @Override
    public CardSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //实例化ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_card,viewGroup,false);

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
        // Positions 4 and up are left unbound. getItemCount caps the count at four, so only
        // positions 0 to 3 are laid out.
        if (i >= 4) {
            return;
        }
        // Offset by one: with six resources the count is min(5, 4) = 4, so positions 0 to 3 show
        // entries 1 to 4, and entries 0 and 5 are not shown.
        final HomeData.DataBean.ModuleBean.ResourceBean resourceBean=list.get(i+1);
        // A null entry skips binding and leaves a recycled card with its previous image, text and
        // click target.
        if (resourceBean!=null){

            GlideUtils.loadUrl(context,resourceBean.getImage_double(),viewHolder.iv_grid_icon,R.drawable.shape_card_default_placeholder );

            viewHolder.tv_right_name.setText(resourceBean.getName());
            viewHolder.tv_right_hint.setText(resourceBean.getDesc());
            // The listener is set again on every bind so that a recycled card opens the game of
            // the resource it now shows. The final local is what the anonymous class captures.
            viewHolder.card_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        ConnectActivity.startActivity(context,resourceBean.getGame_id());

                }
            });



            
        }
      
       
    }

    /**
     * The base implementation returns NO_ID, so items get no stable ids from this adapter.
     */
    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        // One less than the list size, to match the skipped first entry, and at most four. With one resource the
        // count is 0, and an empty list also gives 0. A null list fails here even though
        // onBindViewHolder checks for it.
        return!list.isEmpty() ? Math.min(list.size()-1, 4) : 0;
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
