/*
 * Builds one full-size ImageView for each banner item, stretching the image with FIT_XY and
 * loading it through GlideUtils. The item is treated as a URL string, whatever its type.
 * PatchProxy is consulted first and can supply the view instead.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;

/**
 * <p>描述：轮播图 适配器</p>
 */
public class BannerDialogAdapter implements HolderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(Context context, int i, Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(i), object}, this, changeQuickRedirect, false, 1405, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // String.valueOf turns any item into text; a null item becomes the literal string null.
        GlideUtils.loadUrl(context, String.valueOf(object), imageView);
        // The listener's onClick body is empty, so tapping the image triggers no action of its
        // own.
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
            }
        });
        view = imageView;
        return view;
    }
}
