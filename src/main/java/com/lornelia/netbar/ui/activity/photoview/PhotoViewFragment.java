/*
 * A fragment that shows a single image from a URL. newInstance stores the URL in the arguments
 * bundle; setView reads it back into mImageUrl, and setData passes mImageUrl with the bound
 * ImageView to GlideUtils. setData loads whatever mImageUrl holds at the time it runs, so the
 * argument must have been read first.
 */
package com.lornelia.netbar.ui.activity.photoview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhotoViewFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mImageUrl = "";
    private String mParam2;

    // Bound by PhotoViewFragment_ViewBinding
    ImageView mIvPhotoView;

    /**
     * Android recreates fragments through this no-argument constructor, so the URL must travel in
     * the arguments bundle, as newInstance does, rather than in constructor parameters.
     */
    public PhotoViewFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a fragment that shows the image at the given URL.
     *
     * @param param1 URL of the image.
     * @return A new instance of fragment PhotoViewFragment.
     */
    public static PhotoViewFragment newInstance(String param1) {
        // A patch can supply the returned fragment in place of the one built below.
        PatchProxyResult r=PatchProxy.proxy(new Object[]{param1},null,changeQuickRedirect,true,1053,new Class[]{String.class},PhotoViewFragment.class);
        if(r.isSupported)return(PhotoViewFragment)r.result;
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        // Stored under ARG_PARAM1, the same key setView reads back.
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_photo_view;
    }

    @Override
    public void setView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without arguments, mImageUrl keeps its current value.
        if (getArguments()!=null){
            mImageUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void setData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1055, new Class[0], Void.TYPE).isSupported) {
            // The guard is inverted here: the image loads only when no patch has handled the call.
            GlideUtils.loadUrl(getActivity(),mImageUrl,mIvPhotoView);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
