/*
 * Fills a RecyclerView with one row per saved AccountDB, showing the game name, the account name
 * and a rounded game image. Each row has play, edit, delete and open-detail actions. Each bind
 * attaches fresh click listeners that report the chosen action to an OnAccountItemClick callback,
 * tagged by one of the type constants: edit, delete and detail pass the row position, and play
 * passes the game id. A delete request for the account whose game id matches
 * BaseData.currSelectedGameID is refused with a toast. The list is held by reference and replaced
 * through setList, and no method here calls notify.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseData;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AccountAdapter extends  RecyclerView.Adapter<AccountAdapter.GameSViewHodel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action codes passed as the first argument of the callbacks: 1 play, 2 edit, 3 delete, 4 open
     * detail. They are public and not final.
     */
    public static int PLAY_TYPE=1;
    public static int EDIT_TYPE=2;
    public static int ENTER_DETAIL_TYPE=4;
    public static int DELETE_TYPE=3;
    private Context context;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up on the
     * next bind.
     */
    private List<AccountDB> list;
    /**
     * Null until setOnAccountItemClick is called. While it is null, every row action is ignored,
     * including the delete refusal toast.
     */
    private OnAccountItemClick onAccountItemClick;


    public AccountAdapter(Context context, List<AccountDB> list) {
        this.list = list;
        this.context=context;
    }
    public void setOnAccountItemClick(OnAccountItemClick onAccountItemClick){
        this.onAccountItemClick = onAccountItemClick;
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 1389, new Class[]{ViewGroup.class, int.class}, GameSViewHodel.class);
        if (result.isSupported) {
            return (GameSViewHodel) result.result;
        }
        View view= LayoutInflater.from(context).inflate(R.layout.item_account_list,parent,false);
        return new GameSViewHodel(view);
    }



    @Override
    public void onBindViewHolder(GameSViewHodel holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1390,
                new Class[]{GameSViewHodel.class, int.class}, void.class).isSupported) {
            return;
        }
        if (list==null)return;
        final AccountDB dataBean=list.get(position);
        // A null element skips the whole bind, so the recycled holder keeps the text, image and
        // listeners its previous row set.
        if (dataBean!=null){
            holder.game_name.setText(dataBean.getGamgName());
            holder.game_content.setText("账号： "+dataBean.getAccountName());
            // The image is rounded using 18 dp converted to pixels by Utils.dip2px, with
            // shape_card_default_placeholder passed as the placeholder drawable.
            GlideUtils.loadRadiosBg(context,dataBean.getGameImgUrl(),holder.iv_icon, Utils.dip2px(context, 18),R.drawable.shape_card_default_placeholder);
            // Listeners are recreated on every bind and capture this bind's position and dataBean.
            // A row that moves without being rebound still reports its old position.
            holder.mLyDelete.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1394,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (onAccountItemClick!=null){
                        // Compares the shared selected id with this row's game id. For example,
                        // with a selected id of "12", row "12" shows the toast and never reaches
                        // the callback, while row "7" reports DELETE_TYPE with its position.
                        if (BaseData.currSelectedGameID.equals(dataBean.getGameId())){
                            DLToast.getInsance(context).toast("当前账号正在使用，不能删除");
                        }else {
                            onAccountItemClick.onAccountItemClick(DELETE_TYPE,position);
                        }
                    }
                }
            });
            holder.mLyPlay.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1395,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (onAccountItemClick!=null){
                        // Play reports the game id rather than the position, so the receiver does
                        // not need to look the row up.
                        onAccountItemClick.onAccountPlayItemClick(PLAY_TYPE,dataBean.getGameId());
                    }
                }
            });
            holder.mLyEdit.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1396,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (onAccountItemClick!=null){
                        onAccountItemClick.onAccountItemClick(EDIT_TYPE,position);
                    }
                }
            });

            holder.mLy_account_main.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1397,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (onAccountItemClick!=null){
                        onAccountItemClick.onAccountItemClick(ENTER_DETAIL_TYPE,position);
                    }
                }
            });
        }

    }

    /**
     * Swaps the backing list only. The caller must notify the adapter afterwards for the
     * RecyclerView to redraw.
     */
    public void setList(List<AccountDB> list){
        this.list=list;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1391, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so no rows are created or bound.
        return list!=null?list.size():0;
    }

    /**
     * Uses the position as the id, so an id identifies a row only while the order stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches each inflated row's views once, so every bind reuses them instead of searching the
     * layout again.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iv_icon;
        private TextView game_name;
        private TextView game_content;
        private LinearLayout mLy_account_main;
        private BamLinearLayout mLyPlay;
        private BamLinearLayout mLyEdit;
        private BamLinearLayout mLyDelete;

        public GameSViewHodel(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_account_bg);
            game_name = itemView.findViewById(R.id.tv_account_name);
            game_content = itemView.findViewById(R.id.tv_account_content);
            mLyPlay=itemView.findViewById(R.id.ly_play_now);
            mLyEdit=itemView.findViewById(R.id.ly_play_edit);
            mLyDelete=itemView.findViewById(R.id.ly_delete);
            mLy_account_main=itemView.findViewById(R.id.ly_account_main);

        }
    }



    /**
     * Implemented by the host screen, which receives one of the type constants above with each
     * callback.
     */
    public interface OnAccountItemClick{
        /**
         * 编辑、删除、进入详情接口
         */
        void onAccountItemClick(int type,int position);

        /**
         * 马上玩
         * @param type
         * @param gameId
         */
        void onAccountPlayItemClick(int type, String gameId);
    }
}
