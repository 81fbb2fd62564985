/*
 * Binds game resources into list items that show the image_list picture, the name and two badges.
 * Every tap opens ConnectActivity for the item's game_id. The same tap records its product codes,
 * package name and name, tagged with moduleName and tabId, through GlobalSettingManager. The last
 * position also gets a small right padding, applied after binding. The list is fixed at
 * construction and may be null.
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
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.content_new.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

import java.util.List;

public class MoreGamesAdapter extends RecyclerView.Adapter<MoreGamesAdapter.GameSViewHodel> {


    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;

    private Context context;
    private String tabId;
    private String moduleName;


    public MoreGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list,String moduleName, String tabId, Context context) {
        this.list = list;
        this.tabId = tabId;
        this.moduleName = moduleName;
        this.context = context;
    }

    @NonNull
    @Override
    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view_loacl = LayoutInflater.from(context).inflate(R.layout.item_more_games, viewGroup, false);
        return new GameSViewHodel(view_loacl);
    }

    @Override
    public void onBindViewHolder(@NonNull GameSViewHodel viewHolder, int i) {
        if (list == null) {
            return;
        }
        // final lets the anonymous listener below capture the bean.
        final HomeData.DataBean.ModuleBean.ResourceBean resourceBean = list.get(i);
        if (resourceBean != null) {
            GlideUtils.loadUrl(context, resourceBean.getImage_list(), viewHolder.iv_icon,R.drawable.shape_line_default_placeholder);
            viewHolder.game_name.setText(resourceBean.getName());
            // start_mode must be non-null, since equals is called on it; "2" or "4" shows
            // iv_more_mian, anything else hides it.
            viewHolder.iv_more_mian.setVisibility((resourceBean.getStart_mode().equals("2") || resourceBean.getStart_mode().equals("4"))?View.VISIBLE:View.GONE);
            // time_slot_in of 1 shows iv_morebaoshiduan; all other values hide it.
            viewHolder.iv_morebaoshiduan.setVisibility(resourceBean.getTime_slot_in()==1 ?View.VISIBLE:View.GONE);
            // Set on every bind, replacing the listener left from the holder's previous item.
            viewHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectActivity.startActivity(context, resourceBean.getGame_id());
                    // Codes are joined free, pay, spare with commas, so "a", "b", "c" become
                    // "a,b,c", and a null code appears as "null".
                    GlobalSettingManager.getManger(context).setProductCodeAnalyas(resourceBean.getProduct_code_free() + "," + resourceBean.getProduct_code_pay() + "," + resourceBean.getProduct_code_spare(), resourceBean.getPrivilin_package_name(), resourceBean.getName(), moduleName, tabId);
                }
            });
            if (i == list.size() - 1) {
                // Extra right padding on the last item
                viewHolder.main.post(new Runnable() {
                    @Override
                    public void run() {
                        // setPadding replaces all four sides: left, top and bottom become 0, and
                        // right becomes Utils.dip2px(context, 2).
                        viewHolder.main.setPadding(0, 0, Utils.dip2px(context,2),0 );
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no position is bound.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the child views of one list item, found once when it is inflated.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView game_name;
        private LinearLayout main;
        private ImageView iv_more_mian;
        private ImageView iv_morebaoshiduan;

        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_more_game_icon);
            game_name = itemView.findViewById(R.id.tv_more_game_name);
            main =  itemView.findViewById(R.id.ly_more_game_main);
            iv_more_mian = itemView.findViewById(R.id.iv_more_mian);
            iv_morebaoshiduan = itemView.findViewById(R.id.iv_more_baoshiduan);
        }
    }
}
