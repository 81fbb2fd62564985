/*
 * Lists a category's games from GameType data in a RecyclerView, binding each GameBean's icon,
 * name, description, start-mode badge and time-slot badge into an item_games_all_type row. The
 * module name and tab id given at construction are used only on a row click. That click opens
 * ConnectActivity, then hands them to GlobalSettingManager along with the game's product codes,
 * package name and name. The play area connects through ConnectServiceMannger unless the game's
 * subscribe state is 3. The list may be supplied in the constructor or later through setList;
 * until then it is null and the adapter shows nothing.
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
import com.lornelia.netbar.widget.DLToast;

import java.util.List;

public class GamesAllTypeAdapter extends RecyclerView.Adapter {
    private List<GameType.DataBean.GameBean> list;
    private Context context;
    private String moduleName;
    private String tabID;

    public GamesAllTypeAdapter(List<GameType.DataBean.GameBean> list, String moduleName, String tabID, Context context) {
        this.list = list;
        this.tabID = tabID;
        this.moduleName = moduleName;
        this.context = context;
    }

    /**
     * Leaves list null, so getItemCount returns 0 until setList is called.
     */
    public GamesAllTypeAdapter(Context context, String moduleName, String tabID) {
        this.context = context;
        this.moduleName = moduleName;
        this.tabID = tabID;
    }

    public void setList(List<GameType.DataBean.GameBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_games_all_type, parent, false);
        GameSViewHodel vh = new GameSViewHodel(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((GameSViewHodel) holder, position);
    }

    public void onBindViewHolder(GameSViewHodel hodel, int position) {
        if (list == null) {
            return;
        }
        final GameType.DataBean.GameBean resourceBean = list.get(position);
        // A null entry skips all binding and listener setup for that row.
        if (resourceBean != null) {
            GlideUtils.loadUrl(context, resourceBean.getImage_list(), hodel.iv_icon);
            hodel.game_name.setText(resourceBean.getName());
            hodel.game_content.setText(resourceBean.getDesc());
            if (2 == resourceBean.getStart_mode()) {
                hodel.iv_mian.setVisibility(View.VISIBLE);
            } else {
                hodel.iv_mian.setVisibility(View.GONE);
            }

            // This badge is set on every bind, like the start-mode badge above, so recycled rows
            // don't keep a stale badge; only a time-slot value of 1 shows it.
            hodel.iv_baoshi.setVisibility(resourceBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
            hodel.ly_games_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context, resourceBean.getGame_id() + "");
                    // Joins the free, pay and spare product codes with commas, so "A", "B" and "C"
                    // give "A,B,C".
                    String productCode = resourceBean.getProduct_code_free()
                            + "," + resourceBean.getProduct_code_pay() + ","
                            + resourceBean.getProduct_code_spare();

                    // Passes the joined codes along with the package name, the game name, and the
                    // moduleName and tabID given to this adapter.
                    GlobalSettingManager.getManger(context)
                            .setProductCodeAnalyas(productCode, resourceBean.getPrivilin_package_name(), resourceBean.getName(), moduleName, tabID);
                }
            });
            hodel.ly_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 3 stops here with the weihu_hint toast; any other value goes on to
                    // connect using the id's string form.
                    if (resourceBean.getIs_subscribe() == 3) {
                        DLToast.getInsance(context).toast(context.getString(R.string.weihu_hint));
                        return;
                    }
                    ConnectServiceMannger.getManger(context).connect(resourceBean.getGame_id() + "");
                }
            });
        }
    }

    /**
     * Defers to the base adapter, which returns RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    //游戏所有类型模块对应的ViewHodle
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon, iv_mian, iv_baoshi;
        private TextView game_name, game_content;
        private LinearLayout ly_play;
        private RelativeLayout ly_games_main;

        public GameSViewHodel(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_game_type_icons);
            game_name = (TextView) view.findViewById(R.id.tv_game_type_name);
            game_content = (TextView) view.findViewById(R.id.tv_game_type_content);
            ly_play = (LinearLayout) view.findViewById(R.id.ly_game_type_play);
            iv_mian = (ImageView) view.findViewById(R.id.iv_game_type_mian);
            iv_baoshi = (ImageView) view.findViewById(R.id.iv_game_type_baoshi);
            ly_games_main = (RelativeLayout) view.findViewById(R.id.ly_game_type_main);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
