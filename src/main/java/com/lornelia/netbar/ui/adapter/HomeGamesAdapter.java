/*
 * Shows the first resources of a home module, at most four, as item_hone_line_games rows with an
 * icon loaded through GlideUtils and a name. A tap on a row picks its target from the resource's
 * type. Type 0 opens ConnectActivity with the click URL, type 1 passes the name and click URL to
 * WebViewActivity, and type 2 opens HistoryActivity. Any other type does nothing. Positions map
 * straight to list indexes with no offset.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.history.HistoryActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;

import java.util.List;

public class HomeGamesAdapter extends RecyclerView.Adapter<HomeGamesAdapter.GameSViewHodel> {
    private Context context;
    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;
    private String moduleName;
    private String tabId;

    public HomeGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String moduleName, String tabId, Context context) {
        this.list = list;
        this.tabId=tabId;
        this.moduleName=moduleName;
        this.context = context;
    }

    @NonNull
    @Override
    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //实例化ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.item_hone_line_games,viewGroup,false);

        GameSViewHodel sq = new GameSViewHodel(view);
        return sq;
    }

    @Override
    public void onBindViewHolder(@NonNull GameSViewHodel viewHolder, final int i) {

        // This check guards binding only, because getItemCount still calls the list directly.
        if (list==null){
            return;
        }
        // Only positions 0 to 3 are bound. getItemCount caps the rows at four to match, so
        // extra resources get no row.
        if (i > 3) {
          return;
        }

       // Position equals index. With seven resources the count is min(7, 4) = 4 and entries 0 to 3
       // are shown; with two resources both are shown.
       final HomeData.DataBean.ModuleBean.ResourceBean resourceBean=list.get(i);
        // A null entry leaves a recycled row with its previous icon, name and tap target.
        if (resourceBean!=null){

            GlideUtils.loadUrl(context,resourceBean.getIcon(),viewHolder.iv_icon,R.drawable.shape_games_default_placeholder );
            viewHolder.tv_name.setText(resourceBean.getName());
            // Rebinding replaces the listener, so a recycled row dispatches on the resource it
            // currently shows.
            viewHolder.ly_games_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These are three separate ifs, but a single type value matches at most one of
                    // them, so each tap starts at most one screen.
                    if (resourceBean.getType()==0){
                        ConnectActivity.startActivity(context,resourceBean.getClick_url());
                    }
                    if (resourceBean.getType()==1){

                            WebViewActivity.startActivity(context,resourceBean.getName(),resourceBean.getClick_url(),false);
                    }
                    if (resourceBean.getType()==2){
                        HistoryActivity.startActivity(context);
                    }

                }
            });
            
        }

    }

    @Override
    public long getItemId(int i) {
        // The base implementation returns NO_ID, so rows carry no stable ids.
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and at most four otherwise. A null list throws here despite
        // the null check in onBindViewHolder.
        return!list.isEmpty() ? Math.min(list.size(), 4) : 0;
    }

    /**
     * Finds the row container, icon and title once per inflated layout. The container is what
     * receives the tap.
     */
    public class GameSViewHodel  extends RecyclerView.ViewHolder{

        private LinearLayout ly_games_main;
        private ImageView iv_icon;
        private TextView tv_name;

        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_line_icons);
            tv_name = itemView.findViewById(R.id.tv_title);
           ly_games_main = itemView.findViewById(R.id.ly_games_main);

        }
    }




}
