/*
 * Binds a list of recent-game resource beans into cards in a RecyclerView. Each bind loads the
 * history image, shows or hides three badge icons from status fields, and fills in the name and
 * description. A click opens ConnectActivity for the game and records the comma-joined product
 * codes with GlobalSettingManager. The list can be replaced through setList; a null list shows no
 * items.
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

/**
 * 最近玩过的游戏
 */

public class RencentGamesAdapter extends RecyclerView.Adapter<RencentGamesAdapter.GameSViewHodel> {
    /**
     * May be null: getItemCount then reports 0 and onBindViewHolder returns early.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;
    private Context context;
    /**
     * Only passed on in the click handler's analytics call; it stays null when the two-argument
     * constructor is used.
     */
    private String tabId;
    private String tabName;

    public RencentGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String tabName, String tabId, Context context) {
        this.list = list;
        this.tabId = tabId;
        this.context = context;
        this.tabName = tabName;
    }

    /**
     * Only swaps the reference and does not notify, so the caller must trigger a notify call for
     * the RecyclerView to redraw.
     */
    public void setList(List<HomeData.DataBean.ModuleBean.ResourceBean> list) {
        this.list = list;
    }

    /**
     * Leaves list and tabId null, so nothing is shown until setList supplies data and the adapter
     * is notified.
     */
    public RencentGamesAdapter(Context context, String tabName) {
        this.tabName = tabName;
        this.context = context;
    }

    @NonNull
    @Override
    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the card itself, while the parent
        // still supplies the layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rencent_games, parent, false);
        GameSViewHodel hodel = new GameSViewHodel(inflate);
        return hodel;
    }

    @Override
    public void onBindViewHolder(@NonNull GameSViewHodel holder, int position) {

        if (list == null) {
            return;
        }

        HomeData.DataBean.ModuleBean.ResourceBean resourceBean = list.get(position);
        if (resourceBean != null) {
            // The placeholder drawable stays in place until the image from getImage_history
            // arrives.
            GlideUtils.loadUrl(context, resourceBean.getImage_history(), holder.iv_bg, R.drawable.shape_recent_default_placeholder);

            // Each badge is set explicitly to VISIBLE or GONE on every bind, so a reused holder
            // does not keep a badge from an earlier item; the constant-first equals hides the
            // badge when the status is null.
            if ("1".equals(resourceBean.getUseStatu())) {
                holder.iv_in_use.setVisibility(View.VISIBLE);
            } else {
                holder.iv_in_use.setVisibility(View.GONE);
            }

            // Start modes "2" and "4" show this badge; any other mode hides it.
            if (resourceBean.getStart_mode().equals("2") || resourceBean.getStart_mode().equals("4")) {
                holder.iv_mian.setVisibility(View.VISIBLE);
            } else {
                holder.iv_mian.setVisibility(View.GONE);
            }

            // The time-slot flag must be exactly 1 to show this badge.
            if (resourceBean.getTime_slot_in() == 1) {
                holder.iv_recent_baoshiduan.setVisibility(View.VISIBLE);
            } else {
                holder.iv_recent_baoshiduan.setVisibility(View.GONE);
            }

            holder.tv_recent_name.setText(resourceBean.getName());
            holder.tv_recent_content.setText(resourceBean.getDesc());

            // The anonymous listener captures this position's resourceBean, so each card opens its
            // own game; for codes "a", "b" and "c" the stored string is "a,b,c", and a null code
            // becomes the text "null".
            holder.lv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context, resourceBean.getGame_id());
                    String productCode = resourceBean.getProduct_code_free() + "," + resourceBean.getProduct_code_pay() + "," + resourceBean.getProduct_code_spare();
                    GlobalSettingManager.getManger(context).setProductCodeAnalyas(productCode, resourceBean.getPrivilin_package_name(), resourceBean.getName(), tabName, tabId);
                }
            });

            // Only the last card gets 2dp of right padding; post runs the change after the current
            // bind on the UI thread.
            if (position == (list.size() - 1)) {
                holder.lv_main.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.lv_main.setPadding(0, 0, Utils.dip2px(context, 2), 0);
                    }
                });
            }

        }
    }


    /**
     * Delegates to the default, which returns RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the card's views once per inflated layout, so binds reuse the cached references.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_bg;
        private ImageView iv_in_use;
        private ImageView iv_mian;
        private ImageView iv_recent_baoshiduan;

        private TextView tv_recent_name;
        private TextView tv_recent_content;
        private LinearLayout lv_main;
        private LinearLayout main;


        public GameSViewHodel(@NonNull View v) {
            super(v);
            iv_bg = v.findViewById(R.id.iv_recent_icon_bg);
            lv_main = v.findViewById(R.id.ly_recent_main);
            iv_in_use = v.findViewById(R.id.iv_recent_in_game);
            iv_mian = v.findViewById(R.id.iv_recent_mianzhanghao);
            iv_recent_baoshiduan = v.findViewById(R.id.iv_recent_baoshiduan);

            tv_recent_name = v.findViewById(R.id.tv_recent_name);
            tv_recent_content = v.findViewById(R.id.tv_recent_content);
        }
    }
}
