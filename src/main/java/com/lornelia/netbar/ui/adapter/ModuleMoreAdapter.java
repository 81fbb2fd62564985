/*
 * Shows games as RecyclerView rows from item_games_all_type and wires two click actions into each
 * row. onBindViewHolder fills the icon, name, description and two badges. A click on the main area
 * opens ConnectActivity for the game's id and records the product codes with GlobalSettingManager.
 * A click on the play area asks ConnectServiceMannger to connect to the same id. Both listeners
 * capture the entry bound at that moment and are replaced on every rebind. Each method first
 * offers the call to PatchProxy.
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
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ModuleMoreAdapter extends RecyclerView.Adapter<ModuleMoreAdapter.GameSViewHodel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<GameType.DataBean.GameBean> list;

    public ModuleMoreAdapter(List<GameType.DataBean.GameBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1593, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class)) {
            return (GameSViewHodel) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1593, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_games_all_type, parent, false);
        return new GameSViewHodel(view);
    }

    @Override
    public void onBindViewHolder(GameSViewHodel hodel, int position) {
        if (PatchProxy.isSupport(new Object[]{hodel, new Integer(position)}, this, changeQuickRedirect, false, 1594, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hodel, new Integer(position)}, this, changeQuickRedirect, false, 1594, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Guards against a null list before indexing. The holder then keeps its earlier contents
        // and listeners.
        if (list == null) {
            return;
        }

        GameType.DataBean.GameBean resourceBean = list.get(position);

        if (resourceBean != null) {
            GlideUtils.loadUrl(context, resourceBean.getImage_list(), hodel.iv_icon, R.drawable.shape_games_default_placeholder);

            hodel.game_name.setText(resourceBean.getName());

            hodel.game_content.setText(resourceBean.getDesc());

            // Start mode 2 shows iv_mian. The time-slot flag here comes from getTime_slot_in, and
            // only the value 1 shows iv_baoshi. Both badges are set on every bind so recycled rows
            // do not keep stale badges.
            hodel.iv_mian.setVisibility(resourceBean.getStart_mode() == 2 ? View.VISIBLE : View.GONE);

            hodel.iv_baoshi.setVisibility(resourceBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);

            // setOnClickListener replaces any earlier listener. A recycled holder therefore only
            // ever acts on the entry it was most recently bound to.
            hodel.ly_games_main.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1600, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1600, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The activity is started before the product codes are stored. The game id
                    // becomes a string by concatenation with an empty string, so an id of 7
                    // becomes "7".
                    ConnectActivity.startActivity(context, resourceBean.getGame_id() + "");
                    // The codes are joined with commas in the fixed order free, pay, spare, so
                    // codes A, B and C give "A,B,C". The last two arguments are passed as empty
                    // strings.
                    String productCode = resourceBean.getProduct_code_free() + "," + resourceBean.getProduct_code_pay() + "," + resourceBean.getProduct_code_spare();
                    GlobalSettingManager.getManger(context).setProductCodeAnalyas(productCode, resourceBean.getPrivilin_package_name(), resourceBean.getName(), "", "");
                }
            });

            // Inside the lambda, this and changeQuickRedirect refer to the adapter itself, so this
            // hook uses the adapter's redirect field. The captured entry is passed to PatchProxy
            // together with the clicked view.
            hodel.ly_play.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{resourceBean, v}, this, changeQuickRedirect, false, 1599, new Class[]{GameType.DataBean.GameBean.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resourceBean, v}, this, changeQuickRedirect, false, 1599, new Class[]{GameType.DataBean.GameBean.class, View.class}, Void.TYPE);
                    return;
                }
                // Connects using the same stringified game id that the main-area click uses.
                ConnectServiceMannger.getManger(context).connect(resourceBean.getGame_id() + "");

            });
        }
    }

    @Override
    public long getItemId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1595, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1595, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // Uses the RecyclerView.Adapter default, which reports NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Integer.TYPE)).intValue();
        }
        // Reads the size of the shared list on every call.
        return list.size();
    }

    /**
     * Caches the row's views for binding. ly_play and ly_games_main are the two click targets
     * wired in onBindViewHolder.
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


        /**
         * Each lookup relies on item_games_all_type holding the id. A missing one leaves the field
         * null and makes the bind throw.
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

        }
    }
}
