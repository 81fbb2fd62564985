/*
 * Fills a RecyclerView with one tile per saved AccountDB, showing the game name and image and
 * highlighting the tile whose game id equals BaseData.currSelectedGameID. Taps on the image go to
 * an optional OnItemClickListener, together with the position and the AccountDB at that position.
 * The list comes by reference from the constructor and is never replaced here.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseData;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<AccountDB> list;
    private Context context;

    /**
     * Passing null clears the callback; image taps are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**点击事件*/
    public OnItemClickListener itemClickListener;


    public AccountListAdapter(List<AccountDB> list, Context context){
        this.list=list;
        this.context=context;
    }


    @Override
    public AccountListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect,
                false, 1398, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        View view= LayoutInflater.from(context).inflate(R.layout.item_game_account_list,viewGroup,false);
        return new AccountListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1399,
                new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // list needs no null check here, because getItemCount returns 0 for a null list and no
        // bind then takes place.
        AccountDB db=list.get(position);
        // Checked after the get, so a null element skips the whole bind and the recycled row keeps
        // its previous name, image and listener.
        if (db==null||holder==null)return;
        holder.tvName.setText(db.getGamgName());
        // Without an image URL the tile falls back to the shape_btn_account background. With a
        // URL, GlideUtils loads the image using 36 passed through Utils.px2dip.
        if (!TextUtils.isEmpty(db.getGameImgUrl()))
        GlideUtils.loadRadiosBg(context,db.getGameImgUrl(),holder.ivBg, Utils.px2dip(context, 36));
        else{
            holder.ivBg.setBackgroundResource(R.drawable.shape_btn_account);
        }
        // Both branches set both views, because recycled holders keep the visibility an earlier
        // row gave them. For example, a tile shown as selected and then reused for an unselected
        // account would otherwise stay highlighted.
        if (BaseData.currSelectedGameID.equals(db.getGameId())){
            holder.view_account_bg.setVisibility(View.GONE);
            holder.view_account_bg_select.setVisibility(View.VISIBLE);
        }else{
            holder.view_account_bg_select.setVisibility(View.GONE);
            holder.view_account_bg.setVisibility(View.VISIBLE);
        }

        holder.ivBg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1404,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Reads the account again at click time, using the position captured at bind time,
                // and does nothing if the listener or the list is null.
                if (itemClickListener!=null&&list!=null){
                    itemClickListener.onItemClick(v,position,list.get(position));
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1401,
                new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Falls back to the RecyclerView.Adapter default, which returns NO_ID for every position.
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return list!=null?list.size():0;
    }

    /**
     * Public fields let the bind code reach the views directly; they are looked up once per
     * inflated tile.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivBg;
        public TextView tvName;
        public View view_account_bg;
        public View view_account_bg_select;
        public ViewHolder(View itemView) {
            super(itemView);
            ivBg=itemView.findViewById(R.id.iv_account_bg);
            tvName=itemView.findViewById(R.id.tv_account_name);
            view_account_bg=itemView.findViewById(R.id.view_account_bg);
            view_account_bg_select=itemView.findViewById(R.id.view_account_bg_select);
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped image view, the bind-time position and the AccountDB found at that
         * position when the tap happens.
         */
        void onItemClick(View view,int position,AccountDB accountDB);
    }

}
