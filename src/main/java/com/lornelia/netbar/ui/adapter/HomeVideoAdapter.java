/*
 * Shows video tutorial entries in a RecyclerView, one row per list element with its title and a
 * cover image loaded from its image URL. A click on either the image or the title goes through the
 * holder to the adapter's itemClickListener with the holder's position. Because the listener is
 * read at click time, it can be set before or after rows exist. Every overridden method first lets
 * PatchProxy supply the result and only runs its own body when the proxy reports the call
 * unsupported.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.VideoTutorial;
import com.lornelia.netbar.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.VideoViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by reference; callers that change it must notify the adapter themselves.
     */
    private List<VideoTutorial.DataBean> list;
    /**
     * Read by each holder when a click happens, so while it is null clicks do nothing.
     */
    public OnItemClickListener itemClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomeVideoAdapter(List<VideoTutorial.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
               false, 1550, new Class[]{ViewGroup.class, int.class}, VideoViewHolder.class);
       if (result.isSupported) {
           return (VideoViewHolder) result.result;
       }
        // Inflated without a parent view; the RecyclerView attaches the row afterwards.
        View videoView = LayoutInflater.from(context).inflate(R.layout.item_video_zoom,null,false);
        return new VideoViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1551,
                new Class[]{VideoViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The null check comes after get, so a null entry returns early and leaves a recycled row
        // showing what it was last bound to.
        VideoTutorial.DataBean dataBean = list.get(position);
        if(dataBean==null||holder==null) return;
        holder.title.setText(dataBean.getTitle());
        // Loads the entry's image URL into the rounded icon through GlideUtils.
        GlideUtils.loadUrl(context,dataBean.getImage(),holder.icon);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1552, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1553,
                new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // No stable ids are defined, so the RecyclerView default of NO_ID is returned.
        return super.getItemId(position);
    }

    /**
     * An inner, non-static class, so onClick can reach the adapter's current itemClickListener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView title;
        public RoundedImageView icon;
        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_video_zone_title);
            icon = itemView.findViewById(R.id.item_video_zone_image);
            // Both views share this handler, and the tapped view is passed on as the View argument
            // so the listener can tell them apart.
            icon.setOnClickListener(this);
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
           if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1556, new Class[]{View.class},
                   void.class).isSupported) {
               return;
           }
            if(itemClickListener!=null){
                // getPosition gives the holder's current row, so a tap on the row at index 3 calls
                // onItemClick with the tapped view and 3.
                itemClickListener.onItemClick(v,getPosition());
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
