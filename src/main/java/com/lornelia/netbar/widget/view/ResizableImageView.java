/*
 * Measures an image view so that its height follows the drawable's aspect ratio at the width it is
 * given; without a drawable it measures as a normal image view.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按图片宽高比，根据宽度计算高度
 */
public class ResizableImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3714, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Drawable d = getDrawable();
        if(d!=null){
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: height = ceil(width × intrinsicHeight / intrinsicWidth),
            // e.g. width 1080 with a 600 × 400 drawable gives ceil(720.0) = 720, and ceil rounds
            // any fraction up so the image is not cut short.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
