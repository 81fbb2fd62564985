/*
 * Shows a list of image URLs in a RecyclerView, each row loading its image through GlideUtils and
 * offering a close icon. The list comes either from the first constructor or later from setList(),
 * which replaces the reference and refreshes every row; with no list the adapter reports zero
 * rows. A tap on a row's close icon passes that row's position to the listener set through
 * setListener(), and the adapter itself removes nothing.
 */
package com.lornelia.netbar.ui.activity.cancellation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SelectImgAdapter extends RecyclerView.Adapter<SelectImgAdapter.GameSViewHodel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnImgClickListener listener;
    /**
     * Used both to inflate rows and as the context for image loading.
     */
    private Context context;
    private List<String> list;
    private String tabId;
    private String tabName;

    public interface OnImgClickListener {
        void onImgDeleteClick(int position);
    }

    public void setListener(OnImgClickListener listener) {
        this.listener = listener;
    }

    public SelectImgAdapter(List<String> dataList, Context context) {
        this.list = dataList;
        this.context = context;
    }

    public SelectImgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the whole list by reference and redraws every row; passing null leaves the view with
     * zero rows.
     */
    public void setList(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 600, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 601, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class);
        if (proxyResult.isSupported) {
            return (GameSViewHodel) proxyResult.result;
        }
        // Inflates with the stored context and attachToRoot false, so the parent only supplies
        // layout params and RecyclerView adds the row itself.
        return new GameSViewHodel(LayoutInflater.from(context).inflate(R.layout.item_select_img, parent, false));
    }

    public void onBindViewHolder(GameSViewHodel holder, final int position) {
        // The null check matches getItemCount(), which reports 0 rows when no list has been set.
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 602, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE).isSupported && this.list != null) {
            String info = this.list.get(position);
            if (info != null) {
                GlideUtils.loadUrl(this.context, info, holder.iv_bg);
                // A new listener is set on each bind, replacing the one left on a recycled holder
                // by its previous row.
                holder.iv_close.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 607, new Class[]{View.class}, Void.TYPE).isSupported && SelectImgAdapter.this.listener != null) {
                            // Reports the position this row had when it was bound, not one looked
                            // up at tap time.
                            SelectImgAdapter.this.listener.onImgDeleteClick(position);
                        }
                    }
                });
            }
        }
    }

    public long getItemId(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 603, new Class[]{Integer.TYPE}, Long.TYPE);
        // Falls back to the RecyclerView default, which returns NO_ID unless stable ids are in
        // use.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : super.getItemId(position);
    }

    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // With a list of three URLs this returns 3; a null list gives 0 instead of throwing.
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }

    /**
     * Non-static inner holder that caches the row's image view (iv_pic) and close icon (iv_cha),
     * so binding avoids repeated findViewById calls.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iv_bg;
        private ImageView iv_close;
        private RelativeLayout ry_pic;

        public GameSViewHodel(View itemView) {
            super(itemView);
            this.iv_bg = (ImageView) itemView.findViewById(R.id.iv_pic);
            this.iv_close = (ImageView) itemView.findViewById(R.id.iv_cha);
            this.ry_pic = (RelativeLayout) itemView.findViewById(R.id.ry_pic_3);
        }
    }
}
