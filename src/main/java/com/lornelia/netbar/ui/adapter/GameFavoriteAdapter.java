/*
 * Lists the user's favorited games in a RecyclerView, one row per TagsGame.DataBean from
 * list.getData(). Each row can open the game's detail screen, start a connection, or toggle its
 * favorite mark on the server. The toggle sends the current is_del value, the user token and an
 * MD5 auth string through DLRequestManger. Only after the server reports success does it flip the
 * value, record it in favoriteStates and redraw the star. Because favoriteStates is keyed by game
 * id and survives rebinds, a row scrolled away and back keeps its toggled star, while a game that
 * was never toggled defaults to "1".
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
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.HashMap;

public class GameFavoriteAdapter extends RecyclerView.Adapter<GameFavoriteAdapter.GameSViewHodel> {

    private Context context;
    private TagsGame list;
    // is_del value last confirmed for each game id, kept across row rebinds
    private HashMap<String, String> favoriteStates = new HashMap<>();

    public GameFavoriteAdapter(TagsGame list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(TagsGame list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_games, parent, false);
        return new GameSViewHodel(view);
    }

    @Override
    public void onBindViewHolder(final GameSViewHodel holder, int position) {
        if (list == null)
            return;
        final TagsGame.DataBean resourceBean = list.getData().get(position);
        if (resourceBean != null) {
            // is_del value sent on the next toggle; "1" while the game is favorited
            final String gameId = resourceBean.getGame_id() + "";
            // A one-element array lets the anonymous listeners below read and change the value
            // after bind returns. For example, a game never toggled starts at "1"; after a
            // successful toggle the map holds "0", and a later rebind starts from "0".
            final String[] state = {favoriteStates.containsKey(gameId) ? favoriteStates.get(gameId) : "1"};
            GlideUtils.loadRadiosBg(context, resourceBean.getImage_list(), holder.iv_icon, Utils.dip2px(context, 16), R.drawable.shape_games_default_placeholder);
            holder.game_name.setText(resourceBean.getName());
            holder.game_content.setText(resourceBean.getDesc());

            // Start mode 2 shows the iv_mian badge. Any other mode hides it, which also clears a
            // badge left over on a recycled row.
            if (2 == resourceBean.getStart_mode()) {
                holder.iv_mian.setVisibility(View.VISIBLE);
            } else {
                holder.iv_mian.setVisibility(View.GONE);
            }

            // Drawn to match state[0], which stays "1" until the game is unfavorited here.
            holder.iv_favorite_start.setBackgroundResource("0".equals(state[0]) ? R.mipmap.ic_favo_start_normal : R.mipmap.ic_favor_start_selected);

            holder.ly_games_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ConnectActivity.startActivity(context, resourceBean.getGame_id() + "");

                }
            });

            holder.ly_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A subscribe state of 3 shows the weihu_hint message and returns before
                    // ConnectServiceMannger.connect is reached. Any other state connects straight
                    // away.
                    if (resourceBean.getIs_subscribe() == 3) {
                        DLToast.getInsance(context).toast(context.getString(R.string.weihu_hint));
                        return;
                    }
                    ConnectServiceMannger.getManger(context).connect(resourceBean.getGame_id() + "");

                }
            });

            holder.iv_favorite_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view is shown before the request and dismissed through
                    // LoadingViewUtil in both onSuccess and onFail, so either outcome closes it.
                    LoadingViewUtil.generate(context).show();
                    HashMap<String, String> map = new HashMap<>();
                    // The token is read from SPUtils under "user_token", with an empty string as
                    // the default when none is stored.
                    map.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
                    map.put("is_del", state[0]);
                    map.put("game_id", resourceBean.getGame_id() + "");
                    // auth is put last because getAuth receives the map holding the three entries
                    // above. Putting it earlier would leave any later entries out of what getAuth
                    // is given.
                    map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
                    DLRequestManger.Api(context).setFavorite(map, new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse o) {
                            LoadingViewUtil.generate(context).dismiss();
                            // The value flips only on success. A "1" sent as is_del becomes "0"
                            // and the star turns normal; a "0" sent becomes "1" and the star turns
                            // selected.
                            state[0] = state[0].equals("1") ? "0" : "1";
                            favoriteStates.put(gameId, state[0]);

                            if (state[0].equals("0")) {
                                holder.iv_favorite_start.setBackgroundResource(R.mipmap.ic_favo_start_normal);
                            } else {
                                holder.iv_favorite_start.setBackgroundResource(R.mipmap.ic_favor_start_selected);
                            }
                        }

                        @Override
                        public void onFail(String data, int flag) {
                            LoadingViewUtil.generate(context).dismiss();
                            DLToast.getInsance(context).toast(data);
                        }
                    });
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
        // The row count comes from list.getData(), and a null TagsGame yields zero rows.
        return list != null ? list.getData().size() : 0;
    }

    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private ImageView iv_icon, iv_mian, iv_baoshi, iv_favorite_start;
        private RelativeLayout ly_games_main;
        private TextView game_name, game_content;

        private LinearLayout ly_play;

        public GameSViewHodel(View itemView) {
            super(itemView);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_game_type_icons);
            game_name = (TextView) itemView.findViewById(R.id.tv_game_type_name);
            game_content = (TextView) itemView.findViewById(R.id.tv_game_type_content);

            ly_play = (LinearLayout) itemView.findViewById(R.id.ly_game_type_play);
            iv_mian = (ImageView) itemView.findViewById(R.id.iv_game_type_mian);
            iv_baoshi = (ImageView) itemView.findViewById(R.id.iv_game_type_baoshi);
            ly_games_main = (RelativeLayout) itemView.findViewById(R.id.ly_game_type_main);
            iv_favorite_start = (ImageView) itemView.findViewById(R.id.iv_favorite_start);
        }
    }

}
