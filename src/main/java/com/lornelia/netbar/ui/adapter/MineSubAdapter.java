/*
 * Binds subscribed-game entries into RecyclerView rows built from item_subscribe_games.
 * onCreateViewHolder inflates a row, and GameSViewHodel looks up its child views once.
 * onBindViewHolder fills the icon through GlideUtils, the name, the subscriber count and two
 * badges. It then picks between a waiting panel and a timed panel based on the entry's subscribe
 * time. The list is shared with the caller and read on every count and bind, and each method first
 * offers the call to PatchProxy so an installed redirect can answer instead.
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
import com.lornelia.netbar.bean.Subscribe;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MineSubAdapter extends RecyclerView.Adapter<MineSubAdapter.GameSViewHodel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<Subscribe.DataBean> list;

    public MineSubAdapter(List<Subscribe.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1587, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class)) {
            return (GameSViewHodel) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1587, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_subscribe_games, parent, false);
        return new GameSViewHodel(view);
    }

    @Override
    public void onBindViewHolder(GameSViewHodel hodel, int position) {
        if (PatchProxy.isSupport(new Object[]{hodel, new Integer(position)}, this, changeQuickRedirect, false, 1588, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hodel, new Integer(position)}, this, changeQuickRedirect, false, 1588, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Guards against a null list before indexing. In that case the holder keeps whatever an
        // earlier bind put in it.
        if (list == null) {
            return;
        }

        Subscribe.DataBean resourceBean = list.get(position);

        if (resourceBean != null) {
            GlideUtils.loadUrl(context, resourceBean.getImage_list(), hodel.iv_icon, R.drawable.shape_games_default_placeholder);

            hodel.game_name.setText(resourceBean.getName());

            // The count is concatenated with the 人 suffix, so a count of 12 is shown as "12人".
            hodel.game_content.setText(resourceBean.getSubNum() + "人");

            // Each badge is set to VISIBLE or GONE on every bind, because a recycled holder may
            // still show the previous entry's badge. Start mode 2 shows iv_mian and time-slot flag
            // 1 shows iv_baoshi; any other value hides them.
            hodel.iv_mian.setVisibility(resourceBean.getStart_mode() == 2 ? View.VISIBLE : View.GONE);

            hodel.iv_baoshi.setVisibility(resourceBean.getIs_time_slot() == 1 ? View.VISIBLE : View.GONE);

            // Only the exact string "0" selects the waiting panel. Any other value shows the timed
            // panel with the raw string as its text, so "5" is shown as "5". Both visibilities are
            // set in each branch, so a recycled row never shows both panels or neither.
            if (resourceBean.getSubscribe_time().equals("0")) {
                hodel.ly_subscribe_time_content.setVisibility(View.GONE);
                hodel.ly_subscribe_wait_content.setVisibility(View.VISIBLE);
            } else {
                hodel.ly_subscribe_time_content.setVisibility(View.VISIBLE);
                hodel.ly_subscribe_wait_content.setVisibility(View.GONE);

                hodel.tv_sub_time.setText(resourceBean.getSubscribe_time());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1589, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1589, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // Falls back to the RecyclerView.Adapter default, which reports NO_ID, so no stable ids
        // are supplied.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], Integer.TYPE)).intValue();
        }
        // Row count is the shared list's size, read fresh on each call.
        return list.size();
    }

    /**
     * Caches the row's child views. The fields are private, but the enclosing adapter can still
     * read them because the holder is nested inside it.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iv_icon;

        private TextView game_name;

        private TextView game_content;

        private ImageView iv_mian;

        private ImageView iv_baoshi;

        private LinearLayout ly_play;

        private RelativeLayout ly_games_main;

        private TextView tv_sub_time;

        private LinearLayout ly_subscribe_wait_content;

        private LinearLayout ly_subscribe_time_content;


        /**
         * Every lookup depends on item_subscribe_games holding these ids. A missing id leaves the
         * field null, and the matching call in onBindViewHolder then throws.
         */
        public GameSViewHodel(View itemView) {
            super(itemView);
            this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_game_type_icons);

            this.game_name = (TextView) itemView.findViewById(R.id.tv_game_type_name);

            this.game_content = (TextView) itemView.findViewById(R.id.tv_game_type_content);

            this.ly_play = (LinearLayout) itemView.findViewById(R.id.ly_game_type_play);

            this.iv_mian = (ImageView) itemView.findViewById(R.id.iv_game_type_mian);

            this.iv_baoshi = (ImageView) itemView.findViewById(R.id.iv_game_type_baoshi);

            this.ly_games_main = (RelativeLayout) itemView.findViewById(R.id.ly_game_type_main);

            this.tv_sub_time = (TextView) itemView.findViewById(R.id.tv_sub_time);
            this.ly_subscribe_wait_content = (LinearLayout) itemView.findViewById(R.id.ly_subscribe_wait_content);
            this.ly_subscribe_time_content = (LinearLayout) itemView.findViewById(R.id.ly_subscribe_time_content);
        }
    }
}
