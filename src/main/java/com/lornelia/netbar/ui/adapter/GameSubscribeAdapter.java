/*
 * Binds a list of game resources into cards and runs the booking request from each card's button.
 * Each card shows an image, name, subscriber count, open time and a booked or unbooked button.
 * onBindViewHolder fills the views from one bean and installs a click listener. The listener sends
 * setGameSubscribe with parameters from getparMars. On the result it updates both the bean's isSub
 * and the holder's views, then opens SubScribeDialog 800 ms later. The list comes from the first
 * constructor or from setList, and may stay null.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.dialog.subscribe.SubScribeDialog;

import java.util.HashMap;
import java.util.List;

public class GameSubscribeAdapter extends RecyclerView.Adapter<GameSubscribeAdapter.GameSViewHodel> {


    /**
     * May be null; getItemCount then reports 0 and binding returns at once.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;

    private Context context;
    private String tabId;
    private String tabName;

    public GameSubscribeAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String tabName, String tabId, Context context) {
        this.list = list;
        this.tabId = tabId;
        this.context = context;
        this.tabName = tabName;
    }

    /**
     * Leaves list and tabId null, so the adapter shows no items until setList is called.
     */
    public GameSubscribeAdapter(Context context, String tabName) {
        this.tabName = tabName;
        this.context = context;
    }

    /**
     * Only swaps the reference; nothing here tells the RecyclerView the data changed.
     */
    public void setList(List<HomeData.DataBean.ModuleBean.ResourceBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public GameSViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view_loacl = LayoutInflater.from(context).inflate(R.layout.item_games_subscribe, viewGroup, false);
        return new GameSViewHodel(view_loacl);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameSViewHodel viewHolder, int i) {
        if (list == null) {
            return;
        }
        final HomeData.DataBean.ModuleBean.ResourceBean resourceBean = list.get(i);
        // A null entry is skipped before any view is set.
        if (resourceBean == null) {
            return;
        }

        // Both separators are set on every bind because holders are recycled. With 3 items,
        // position 0 gets a transparent left and grey right line, and position 2 a grey left and
        // transparent right line. With a single item both are transparent.
        if (i == 0) {//首项与末尾项隐藏分割线
            viewHolder.line_left.setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewHolder.line_left.setBackgroundColor(context.getResources().getColor(R.color.gray_EEEEE));
        }
        if (i == list.size() - 1) {
            viewHolder.line_right.setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewHolder.line_right.setBackgroundColor(context.getResources().getColor(R.color.gray_EEEEE));
        }
        GlideUtils.loadRadiosBg(context, resourceBean.getImage_history(), viewHolder.iv_bg, Utils.dip2px(context, 16));
        viewHolder.tv_GameName.setText(resourceBean.getName());
        // The count is shown with the 人 suffix appended.
        viewHolder.tv_personNum.setText(resourceBean.getSubNum() + "人");
        // A null subscribe time fails this equals check and is shown verbatim with the selected
        // block, like any value other than "0".
        if ("0".equals(resourceBean.getSubscribe_time())) {//如果为0 则时待定时间
            viewHolder.line_subscribe_normal.setVisibility(View.VISIBLE);
            viewHolder.line_subscribe_selected.setVisibility(View.GONE);
            viewHolder.tv_Time.setText(context.getString(R.string.wati_open));
        } else {
            viewHolder.line_subscribe_normal.setVisibility(View.GONE);
            viewHolder.line_subscribe_selected.setVisibility(View.VISIBLE);
            viewHolder.tv_Time.setText(resourceBean.getSubscribe_time());
        }
        // isSub values other than 1 and 0 change neither the button's background nor its label.
        if (1 == resourceBean.getIsSub()) {//如果是预约显示
            viewHolder.ry_subscribe.setBackgroundResource(R.drawable.shape_has_subscribe);
            viewHolder.tv_subscribe_state.setText("已预约");
            viewHolder.tv_subscribe_state.setTextColor(Color.WHITE);
        } else if (resourceBean.getIsSub() == 0) {//未预约
            viewHolder.tv_subscribe_state.setText("预约");
            viewHolder.tv_subscribe_state.setTextColor(context.getResources().getColor(R.color.red_FF6646));
            viewHolder.ry_subscribe.setBackgroundResource(R.drawable.shape_subscribe);
        }
        // A new listener replaces the old one on each bind and captures this holder and bean. Its
        // booked check reads the label's displayed text rather than isSub. It therefore follows
        // whatever the row last drew, including a success written by the callback below.
        viewHolder.ry_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先比较预约状态
                if (viewHolder.tv_subscribe_state.getText().equals("已预约")) {
                    DLToast.getInsance(context).toast("您已经预约过了哦～");
                } else {
                    //不是预约。那么我们预约
                    viewHolder.ry_subscribe.setVisibility(View.GONE);
                    // Hiding the button while the request is in flight also stops a second tap on
                    // it until a result restores it.
                    viewHolder.iv_subscribe_loading.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();

                    // A LinearInterpolator makes the loading animation run at a constant rate
                    // instead of easing in and out.
                    animation.setInterpolator(linearInterpolator);
                    viewHolder.iv_subscribe_loading.startAnimation(animation);
                    // The callback writes to the captured holder and bean, so the result lands on
                    // the views and item bound at click time.
                    DLRequestManger.Api(context).setGameSubscribe(getparMars(resourceBean.getGame_id()), new ResponseCallback<BaseResponse>() {

                        @Override
                        public void onSuccess(BaseResponse mainBean) {
                            // Only status 200 counts as booked; any other status takes the same
                            // restore path as onFail.
                            if (mainBean.getStatus() == 200) {
                                // Marking the bean means a later rebind draws the booked state,
                                // not just these views.
                                resourceBean.setIsSub(1);
                                DLToast.getInsance(context).toast("已为您预约成功");
                                viewHolder.ry_subscribe.setVisibility(View.VISIBLE);
                                viewHolder.iv_subscribe_loading.clearAnimation();
                                viewHolder.iv_subscribe_loading.setVisibility(View.GONE);
                                viewHolder.ry_subscribe.setBackgroundResource(R.drawable.shape_has_subscribe);
                                viewHolder.tv_subscribe_state.setText("已预约");
                                viewHolder.tv_subscribe_state.setTextColor(Color.WHITE);
                                // Reports a "game_appoint" event with the game name under "title".
                                DLAnalyUtil.put(context,"game_appoint","title",resourceBean.getName());
                                //弹出对话框
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Handler is created on the thread running onSuccess,
                                        // and the dialog opens 800 ms after success for this
                                        // game_id.
                                        SubScribeDialog subScribeDialog = new SubScribeDialog(context, resourceBean.getGame_id(), R.style.dl_dialog_style);
                                        subScribeDialog.show();
                                    }
                                }, 800);
                            } else {
                                // Restores the unbooked look so the user can tap again.
                                DLToast.getInsance(context).toast("预约失败，请重试");
                                viewHolder.ry_subscribe.setVisibility(View.VISIBLE);
                                viewHolder.iv_subscribe_loading.clearAnimation();
                                viewHolder.iv_subscribe_loading.setVisibility(View.GONE);
                                viewHolder.tv_subscribe_state.setText("预约");
                                viewHolder.tv_subscribe_state.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                                viewHolder.ry_subscribe.setBackgroundResource(R.drawable.shape_subscribe);
                            }
                        }

                        @Override
                        public void onFail(String message, int code) {
                            // The message and code are not used; the row is reset to unbooked
                            // exactly as for a non-200 status.
                            DLToast.getInsance(context).toast("预约失败，请重试");
                            viewHolder.ry_subscribe.setVisibility(View.VISIBLE);
                            viewHolder.iv_subscribe_loading.clearAnimation();
                            viewHolder.iv_subscribe_loading.setVisibility(View.GONE);
                            viewHolder.tv_subscribe_state.setText("预约");
                            viewHolder.tv_subscribe_state.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                            viewHolder.ry_subscribe.setBackgroundResource(R.drawable.shape_subscribe);
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never asked for a position.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated item so binds reuse the references.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private TextView tv_subscribe_state;
        private LinearLayout line_left;
        private LinearLayout line_right;
        private LinearLayout line_subscribe_normal;
        private LinearLayout line_subscribe_selected;
        private ImageView iv_subscribe_loading;
        private BamLinearLayout ry_subscribe;
        private ImageView iv_bg;

        private TextView tv_personNum;
        private TextView tv_GameName;
        private TextView tv_Time;

        public GameSViewHodel(@NonNull View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_subscribe_bg);
            ry_subscribe = itemView.findViewById(R.id.ry_subscribe);
            tv_Time = itemView.findViewById(R.id.subscribe_time);
            tv_GameName = itemView.findViewById(R.id.tv_subscribe_game_name);
            tv_personNum = itemView.findViewById(R.id.tv_subscribe_game_count);
            line_left = itemView.findViewById(R.id.line_subscribe_left);
            line_right = itemView.findViewById(R.id.line_subscribe_right);
            iv_subscribe_loading = itemView.findViewById(R.id.iv_subscribe_loading);
            tv_subscribe_state = itemView.findViewById(R.id.tv_subscribe_state);
            line_subscribe_normal = itemView.findViewById(R.id.line_subscribe_normal);
            line_subscribe_selected = itemView.findViewById(R.id.line_subscribe_selected);
        }
    }

    /**
     * Builds the booking request. It holds uname from the stored "user_name" (default ""), the
     * given game_id and an empty mobile. auth is added last as the MD5 of AuthUtil.getAuth over
     * the map as it stands with those three entries. For game "g1", getAuth sees uname,
     * game_id="g1" and mobile="", and auth becomes the fourth key. Putting auth earlier would
     * change what the signature covers.
     */
    private HashMap<String, String> getparMars(String gID) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uname", (String) SPUtils.get(context, "user_name", ""));
        hashMap.put("game_id", gID);
        hashMap.put("mobile", "");
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }

}
