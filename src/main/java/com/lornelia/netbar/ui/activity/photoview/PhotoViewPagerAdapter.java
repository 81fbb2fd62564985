/*
 * Pager adapter that builds one zoomable PhotoView per URL as pages are needed, loads it through
 * GlideUtils and removes it when the pager drops the page. The page view itself is the key object
 * returned to the pager, so isViewFromObject compares by identity. Long presses are passed, with
 * that page's URL, to the listener set through setOnImageClickListener.
 */
package com.lornelia.netbar.ui.activity.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelia.base.widget.photoview.PhotoView;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Held as given, not copied; getCount and instantiateItem read it each time they run.
     */
    private List<String> imageList;
    /**
     * May be null; long presses are then consumed without any callback.
     */
    private onImageLayoutOnClickListener mOnClickListener;

    public PhotoViewPagerAdapter(Context context, List<String> imageList){
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        PatchProxyResult q=PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1057,new Class[0],Integer.TYPE);
        if(q.isSupported)return((Integer)q.result).intValue();
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult r=PatchProxy.proxy(new Object[]{container,Integer.valueOf(position)},this,changeQuickRedirect,false,1058,new Class[]{ViewGroup.class,Integer.TYPE},Object.class);
        if(r.isSupported)return r.result;
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Final so the long-press listener keeps the URL of this page rather than reading the list
        // again later.
        final String imgUrl = imageList.get(position);
        GlideUtils.loadUrl(context,imgUrl,photoView);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult r=PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,1060,new Class[]{View.class},Boolean.TYPE);
                if(r.isSupported)return((Boolean)r.result).booleanValue();
                if (mOnClickListener != null) {
                    mOnClickListener.setLongClick(imgUrl);
                }
                // Returns true whether or not a listener is set, so the long press is always
                // consumed.
                return true;
            }
        });
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(photoView);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!PatchProxy.proxy(new Object[]{container,Integer.valueOf(position),object},this,changeQuickRedirect,false,1059,new Class[]{ViewGroup.class,Integer.TYPE,Object.class},Void.TYPE).isSupported) {
            // object is the PhotoView returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }
    }

    public void setOnImageClickListener(onImageLayoutOnClickListener onImageClickListener) {
        mOnClickListener = onImageClickListener;
    }

    /**
     * Page gesture callbacks; this adapter calls only setLongClick.
     */
    public interface onImageLayoutOnClickListener {
        void setOnImageOnClik();
        void setLongClick(String clickImageUrl);
    }
}
