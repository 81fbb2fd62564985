/*
 * Banner image loader that passes each item's path, cast to String, to GlideUtils.loadAdImg
 * together with the IDialog.loadDataListener given at construction. The View overload casts to
 * ImageView and delegates, so items must be String paths shown in ImageViews.
 */
package com.lornelia.netbar.utils.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.youth.banner.loader.ImageLoader;

public class ADGlideLoad extends ImageLoader {
    private IDialog.loadDataListener loadDataListener;
    public ADGlideLoad(IDialog.loadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.loadAdImg(context, (String) path, imageView,loadDataListener);
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        displayImage(context,path, ( ImageView ) imageView);
    }
}
