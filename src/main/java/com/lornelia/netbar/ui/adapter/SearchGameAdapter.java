/*
 * Binds search results from one SearchBean into cards that show a game's name, description,
 * rounded icon and two conditional badges, plus an action button whose label, colours and click
 * behaviour depend on the item's is_subscribe value. setData swaps the whole bean and redraws, and
 * getItemCount and onBindViewHolder both read its data list, so positions index that list. Tapping
 * the card, or the button on items other than is_subscribe 2, reports the game id to the server
 * through uploadSearchgame. The button either starts a subscribe request, shows a hint or opens a
 * connection, and a successful subscribe updates both the bean and the live views.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.lornelia.netbar.bean.SearchBean;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.subscribe.SubScribeDialog;

import java.util.HashMap;

public class SearchGameAdapter extends RecyclerView.Adapter<SearchGameAdapter.NewsViewHodel>  {
    /**
     * Holds the whole response and is null until setData is called; while null, getItemCount
     * returns 0 and onBindViewHolder returns early.
     */
    private SearchBean list;
    private Context context;
    public OnSearchOnClickListener listener;

    public SearchGameAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(final OnSearchOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_games, parent, false);
        NewsViewHodel hodel = new NewsViewHodel(view);
        return hodel;
    }

    public interface OnSearchOnClickListener {
        void onItemClick(View v, int pos, SearchBean.DataBean item);
    }


    /**
     * Looks up the card's views once per inflated row, so each bind only sets text, images,
     * visibility and listeners.
     */
    public class NewsViewHodel extends RecyclerView.ViewHolder {

        private RelativeLayout ly_games_main;
        private ImageView iv_icon;
        private TextView game_name, game_content, tv_play;

        private ImageView iv_mian, iv_baoshi;
        private LinearLayout ly_play;

        public NewsViewHodel(View itemView) {
            super(itemView);

            iv_icon = itemView.findViewById(R.id.iv_search_icons);
            game_name = (TextView) itemView.findViewById(R.id.tv_search_name);
            game_content = (TextView) itemView.findViewById(R.id.tv_search_content);
            ly_play = (LinearLayout) itemView.findViewById(R.id.ly_search_play);
            iv_mian = itemView.findViewById(R.id.iv_search_mian);
            iv_baoshi = itemView.findViewById(R.id.iv_search_baoshi);
            ly_games_main = itemView.findViewById(R.id.ly_search_main);
            tv_play = itemView.findViewById(R.id.tv_play);
        }
    }


    @Override
    public void onBindViewHolder(final NewsViewHodel holder, int position) {
        final SearchBean b = this.list;
        if (b == null) {
            return;
        }
        // Position comes from getItemCount, which is the size of this same list, so get(position)
        // stays in range while the bean is unchanged.
        final SearchBean.DataBean dataBean = b.getData().get(position);
        if (dataBean == null) {
            return;
        }
        holder.game_name.setText(dataBean.getName());
        holder.game_content.setText(dataBean.getDesc());
        GlideUtils.loadRadiosBg(context, dataBean.getImage_list(), holder.iv_icon, Utils.dip2px(context, 16), R.drawable.shape_games_default_placeholder);
        // Both badges are set visible or gone on every bind, so a recycled holder does not keep
        // the previous row's badges: iv_mian shows only for start_mode 2, iv_baoshi only for
        // time_slot_in 1.
        holder.iv_mian.setVisibility(dataBean.getStart_mode() == 2 ? View.VISIBLE : View.GONE);
        holder.iv_baoshi.setVisibility(dataBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);

        // A card tap always reports the game id first; items with is_subscribe 2 stop there, and
        // every other value opens ConnectActivity for the game.
        holder.ly_games_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSearchgame(dataBean.getGame_id() + "");
                if (dataBean.getIs_subscribe() == 2) {
                    return;
                } else {
                    ConnectActivity.startActivity(context, dataBean.getGame_id() + "");
                }
            }
        });

        // For is_subscribe 2 the button gets the subscribe label, switched to the hard-coded
        // subscribed text with the subscribed background and white text when user_sub is 1; any
        // other value gets the play-now label, background and orange text.
        if (dataBean.getIs_subscribe() == 2) {
            holder.tv_play.setText(context.getString(R.string.subscribe));
            if (dataBean.getUser_sub()==1){
                holder.ly_play.setBackgroundResource(R.drawable.shape_has_subscribe);
                holder.tv_play.setText("已预约");
                holder.tv_play.setTextColor(Color.WHITE);
            }
        } else {
            holder.tv_play.setText(context.getString(R.string.play_now));
            holder.ly_play.setBackgroundResource(R.drawable.shape_btn_paly_now);
            holder.tv_play.setTextColor(context.getResources().getColor(R.color.orange_play_now));
        }
        // The button decides from its current label rather than from user_sub: both this bind and
        // a successful doSubscribeGame write the same literal, so a tap after subscribing only
        // shows a toast.
        holder.ly_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getIs_subscribe() == 2) {
                    if (!holder.tv_play.getText().equals("已预约")) {
                        doSubscribeGame(holder, dataBean);
                    } else {
                        DLToast.getInsance(context).toast("您已经预约过了哦～");
                        return;
                    }

                } else {
                    // For other items the tap is reported like a card tap; is_subscribe 3 then
                    // shows the weihu_hint toast instead of connecting, and every other value asks
                    // ConnectServiceMannger to connect with the game id.
                    uploadSearchgame(dataBean.getGame_id() + "");
                    if (dataBean.getIs_subscribe() == 3) {
                        DLToast.getInsance(context).toast(context.getString(R.string.weihu_hint));
                    } else {
                        ConnectServiceMannger.getManger(context).connect(dataBean.getGame_id() + "");
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole data set and redraws every row; passing null empties the list.
     */
    public void setData(SearchBean l) {
        this.list = l;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemCount() {
        return list != null ? list.getData().size() : 0;
    }

    /**
     * Sends the tapped game id and the stored user name; both callbacks are empty, so the
     * response, success or failure, leaves the UI unchanged.
     */
    private void uploadSearchgame(String game_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", game_id);
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // auth is added after game_id and uname, so AuthUtil.getAuth receives the map with just
        // those two entries, and the MD5 of its result is sent with them.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).uploadEditGame(map, new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFail(String msg, int code) {

            }
        });
    }

    /***
     * 游戏预约
     */
    private void doSubscribeGame(final NewsViewHodel holder, final SearchBean.DataBean resourceBean) {
        DLRequestManger.Api(context).setGameSubscribe(getparMars(resourceBean.getGame_id()), new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                // Only status 200 counts as success; any other status, like onFail, restores the
                // unsubscribed label, red text and background, so the button can be tapped again.
                if (response.getStatus() == 200) {
                    // Setting user_sub on the bean the adapter holds keeps the subscribed look
                    // when this row is rebound later.
                    resourceBean.setUser_sub(1);
                    DLToast.getInsance(context).toast("已为您预约成功");
                    holder.ly_play.setBackgroundResource(R.drawable.shape_has_subscribe);
                    holder.tv_play.setText("已预约");
                    holder.tv_play.setTextColor(Color.WHITE);
                    DLAnalyUtil.put(context, "game_appoint", "title", resourceBean.getName());
                    // new Handler() binds to the Looper of the thread running this callback; the
                    // SubScribeDialog for the game opens 800 ms after the success toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SubScribeDialog(context, resourceBean.getGame_id() + "", R.style.dl_dialog_style).show();
                        }
                    }, 800);
                } else {
                    DLToast.getInsance(context).toast("预约失败，请重试");
                    holder.tv_play.setText("预约");
                    holder.tv_play.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                    holder.ly_play.setBackgroundResource(R.drawable.shape_subscribe);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                DLToast.getInsance(context).toast("预约失败，请重试");
                holder.tv_play.setText("预约");
                holder.tv_play.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                holder.ly_play.setBackgroundResource(R.drawable.shape_subscribe);
            }
        });
    }

    /**
     * Builds the subscribe request from the user name read through SPUtils with an empty default,
     * the game id and an empty mobile field, then adds auth last as the MD5 of AuthUtil.getAuth
     * over those three entries.
     */
    private HashMap<String, String> getparMars(int game_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        map.put("game_id", String.valueOf(game_id));
        map.put("mobile", "");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        return map;
    }
}
