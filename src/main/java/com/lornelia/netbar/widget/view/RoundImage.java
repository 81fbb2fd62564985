/*
 * Draws an image view clipped to a rounded outline whose corner size is 12 dp in pixels. onLayout
 * caches the view's width and height, and onDraw builds the clip path from them, so a layout pass
 * must come before the first draw. Each method first lets PatchProxy take over the call when a
 * patch reports isSupported.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：圆角图片
 */

public class RoundImage extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int width;
    private int height;
    /**
     * Corner size in pixels, converted once from 12 dp by Utils.dip2px in init and used for both
     * the straight edges and the curves.
     */
    private int angle;
    public RoundImage(Context context) {
        super(context, null);
        init(context);
    }

    public RoundImage(Context context, AttributeSet attrs) {
        super(context, attrs,1);
        init(context);
    }

    public RoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3715, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        angle = Utils.dip2px(context,12);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 3716, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Cached here and not read in onDraw; both stay 0 until the first layout pass.
        width = getWidth();
        height = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3717, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3718, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Traces the outline from (angle, 0); e.g. with width 300, height 200 and angle 36 it runs
        // along the top to (264, 0), curves to (300, 36), goes down to (300, 164), curves to (264,
        // 200), runs along the bottom to (36, 200) and curves to (0, 164), with each curve's
        // control point at the corner.
        Path path = new Path();
        path.moveTo(angle, 0);
        path.lineTo(width - angle, 0);
        path.quadTo(width,0,width, angle);
        path.lineTo(width, height - angle);
        path.quadTo(width, height, width - angle, height);
        path.lineTo(angle, height);
        path.quadTo(0, height, 0, height - angle);
        path.lineTo(0, 0);
        path.quadTo(0, 0, 0, 0);

        // Clipping before super.onDraw keeps the image's own drawing inside the path; the path is
        // rebuilt on every draw from the cached size.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
