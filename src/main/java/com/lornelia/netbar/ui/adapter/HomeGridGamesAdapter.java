/*
 * Binds game resources into grid cells and routes taps on them. Each cell shows the image_double
 * picture with a placeholder, the name, the description and two badges. A tap on an item with
 * module_type 0 opens ConnectActivity and records the item's product codes and package through
 * GlobalSettingManager, tagged with moduleName and tabId. Any other module_type opens
 * WebViewActivity with the item's title and click URL. The list is fixed at construction and may
 * be null.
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
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;

import java.util.List;

public class HomeGridGamesAdapter extends RecyclerView.Adapter<HomeGridGamesAdapter.GameSViewHodel> {


    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;

    private Context context;
    private String tabId;
    private String moduleName;

    public HomeGridGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list,String moduleName, String tabId, Context context) {
        this.list = list;
        this.tabId = tabId;
        this.moduleName = moduleName;
        this.context = context;
    }

    @NonNull
    @Override
    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view_loacl = LayoutInflater.from(context).inflate(R.layout.item_grid_games, viewGroup, false);
        return new GameSViewHodel(view_loacl);
    }

    @Override
    public void onBindViewHolder(@NonNull GameSViewHodel viewHolder, int i) {
        // With a null list getItemCount is 0, so this guard only matters if binding is forced.
        if (list == null) {
            return;
        }
        HomeData.DataBean.ModuleBean.ResourceBean resourceBean = list.get(i);
        if (resourceBean != null) {
            GlideUtils.loadUrl(context, resourceBean.getImage_double(), viewHolder.iv_icon,R.drawable.shape_grid_default_placeholder);
            viewHolder.game_name.setText(resourceBean.getName());
            viewHolder.game_content.setText(resourceBean.getDesc());
            // start_mode must be non-null, since equals is called on it; "2" or "4" shows the
            // iv_grid_mian badge, anything else hides it.
            viewHolder.iv_grid_mian.setVisibility((resourceBean.getStart_mode().equals("2") || resourceBean.getStart_mode().equals("4"))?View.VISIBLE:View.GONE);
            // time_slot_in of 1 shows the iv_grid_baoshiduan badge; every other value hides it.
            viewHolder.iv_grid_baoshiduan.setVisibility(resourceBean.getTime_slot_in()==1 ?View.VISIBLE:View.GONE);
            // The lambda captures this bind's bean, so a recycled cell's old listener is replaced
            // on each bind.
            viewHolder.ly_grid_main.setOnClickListener(view -> {
                if (resourceBean.getModule_type() == 0){//拉端直接跳
                    ConnectActivity.startActivity(context, resourceBean.getGame_id());
                    // The three product codes are joined in the order free, pay, spare, so "a",
                    // "b", "c" become "a,b,c"; a null code becomes the text "null" through string
                    // concatenation.
                    GlobalSettingManager.getManger(context).setProductCodeAnalyas(resourceBean.getProduct_code_free() + "," + resourceBean.getProduct_code_pay() + "," + resourceBean.getProduct_code_spare(), resourceBean.getPrivilin_package_name(), resourceBean.getName(), moduleName, tabId);
                }else{
                    // is_share of 1 passes true; every other value passes false.
                    WebViewActivity.startActivity(context,resourceBean.getTitle(),resourceBean.getClick_url(),resourceBean.getIs_share() == 1 ? true :false);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the child views of one grid cell, looked up once when the cell is inflated.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView game_content;
        private TextView game_name;
        private LinearLayout ly_grid_main;
        private ImageView ly_grid_blur_bg;
        private ImageView iv_grid_mian;
        private ImageView iv_grid_baoshiduan;

        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            ly_grid_main = itemView.findViewById(R.id.ly_grid_main);
            iv_icon = itemView.findViewById(R.id.iv_grid_bg);
            game_content =  itemView.findViewById(R.id.tv_grid_content);
            game_name =  itemView.findViewById(R.id.tv_grid_name);
            iv_grid_mian = itemView.findViewById(R.id.iv_grid_mian);
            iv_grid_baoshiduan = itemView.findViewById(R.id.iv_grid_baoshiduan);
        }
    }
}
