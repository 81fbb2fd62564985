/*
 * Drives a grid of thumbnails under a home banner; a tap on a cell reports its position to a
 * listener. setIndexSelected moves a white border and an animated gif onto the cell that matches
 * the banner's current page. Selection edits the grid's attached child views instead of rebinding.
 * It therefore needs setRecyclerView to have stored the GridLayoutManager first, and needs child
 * index i to be list item i. The list may be null; until setList supplies one, the grid shows no
 * cells.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BannerIndicatorViewAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set only by setRecyclerView and read by every bind and by setIndexSelected, so that method
     * must run before either.
     */
    private GridLayoutManager gridLayoutManager;
    private List<HomeData.DataBean.ModuleBean.ResourceBean> list;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnIndicatorClickListener mListener;
    private RecyclerView recyclerView;
    private String tabId;
    private String tabName;

    public interface OnIndicatorClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 1418, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Narrows the holder type and hands off to the typed overload below, which does the real
        // binding.
        onBindViewHolder((GameSViewHodel) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 1419, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return onCreateViewHolder_2(viewGroup, viewType);
    }

    public BannerIndicatorViewAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> list, String tabName, String tabId, Context context) {
        this.context = context;
        this.list = list;
        this.tabId = tabId;
        this.tabName = tabName;
    }

    /**
     * Leaves list null, so getItemCount reports 0 and binding returns early until setList is
     * called.
     */
    public BannerIndicatorViewAdapter(Context context, String tabName) {
        this.context = context;
        this.tabName = tabName;
    }

    public void setIndicatorClickListener(OnIndicatorClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the grid to redraw.
     */
    public void setList(List<HomeData.DataBean.ModuleBean.ResourceBean> enity) {
        this.list = enity;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1412, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.recyclerView = recyclerView;
        // Throws ClassCastException unless the RecyclerView already has a GridLayoutManager, so
        // the layout manager must be set before this call.
        this.gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    }

    public GameSViewHodel onCreateViewHolder_2(ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 1413, new Class[]{ViewGroup.class, Integer.TYPE}, GameSViewHodel.class);
        if (proxy.isSupported) {
            return (GameSViewHodel) proxy.result;
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_banner_indic, viewGroup, false);
        return new GameSViewHodel(inflate);
    }

    public void onBindViewHolder(GameSViewHodel holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1414, new Class[]{GameSViewHodel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<HomeData.DataBean.ModuleBean.ResourceBean> list = this.list;
        if (list == null) {
            return;
        }
        HomeData.DataBean.ModuleBean.ResourceBean entity = list.get(position);
        if (entity != null) {
            // The static small image goes into the default image view with 8dp corners. The
            // selected-state view is filled only by the first-child step below and by
            // setIndexSelected.
            GlideUtils.loadRadiosBg(this.context, entity.getSmall_img(), holder.iv_banner_indic_default, Utils.dip2px(this.context, 8.0f), R.drawable.shape_recent_default_placeholder);
            // Every bind marks the first attached child as selected, with the white border and, if
            // list item 0 has a gif, that gif at 7dp corners. This makes index 0 the starting
            // selection. Before any child is attached, getChildAt returns null and the step is
            // skipped.
            RelativeLayout rayout = (RelativeLayout) this.gridLayoutManager.getChildAt(0);
            if (rayout != null) {
                rayout.setBackground(this.context.getResources().getDrawable(R.drawable.border_white_4px));
                HomeData.DataBean.ModuleBean.ResourceBean bean = this.list.get(0);
                ImageView imageView = (ImageView) rayout.findViewById(R.id.iv_banner_indic);
                if (imageView != null && !TextUtils.isEmpty(bean.getGif_img())) {
                    GlideUtils.loadGif(this.context, bean.getGif_img(), imageView, Utils.dip2px(this.context, 7.0f));
                }
            }
            holder.ry_main.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1420, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mListener != null) {
                        // Reports the position captured when this cell was bound.
                        mListener.onItemClick(position + 0);
                    }
                }
            });
        }
    }

    /**
     * Walks the list and the attached children together by index. Example with four items and
     * bannerPosition 2: child 2 gets the border and, if item 2 has a gif, that gif. Children 0, 1
     * and 3 lose the border and show their small images. The walk stops at the first index with no
     * attached child or no iv_banner_indic, so later cells keep their old state.
     */
    public void setIndexSelected(int bannerPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(bannerPosition)}, this, changeQuickRedirect, false, 1415, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < this.list.size(); i++) {
            final HomeData.DataBean.ModuleBean.ResourceBean entity = this.list.get(i);
            RelativeLayout rayout = (RelativeLayout) this.gridLayoutManager.getChildAt(i);
            if (rayout == null) {
                return;
            }
            final ImageView imageView = (ImageView) rayout.findViewById(R.id.iv_banner_indic);
            if (imageView == null) {
                return;
            }
            if (i == bannerPosition) {
                rayout.setBackground(this.context.getResources().getDrawable(R.drawable.border_white_4px));
            } else {
                rayout.setBackground(null);
            }
            // A gif is shown only in the selected cell and only when its gif URL is non-empty;
            // otherwise the small image is loaded at 8dp corners.
            if (TextUtils.isEmpty(entity.getGif_img()) || bannerPosition != i) {
                GlideUtils.loadRadiosBg(this.context, entity.getSmall_img(), imageView, Utils.dip2px(this.context, 8.0f), R.drawable.shape_recent_default_placeholder);
            } else {
                GlideUtils.loadGif(this.context, entity.getGif_img(), imageView, Utils.dip2px(this.context, 7.0f));
            }
        }
    }

    @Override 
    public long getItemId(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1416, new Class[]{Integer.TYPE}, Long.TYPE);
        // Unpatched, this returns the base adapter's NO_ID.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1417, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        List<HomeData.DataBean.ModuleBean.ResourceBean> list = this.list;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class GameSViewHodel extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Selected-state image, filled with the gif or the small image by setIndexSelected.
         */
        private ImageView iv_banner_indic;
        /**
         * Static thumbnail, filled on every bind.
         */
        private ImageView iv_banner_indic_default;
        private RelativeLayout ry_main;

        public GameSViewHodel(View itemView) {
            super(itemView);
            this.iv_banner_indic = (ImageView) itemView.findViewById(R.id.iv_banner_indic);
            this.ry_main = (RelativeLayout) itemView.findViewById(R.id.ly_banner_indic);
            this.iv_banner_indic_default = (ImageView) itemView.findViewById(R.id.iv_banner_indic_default);
        }
    }
}
