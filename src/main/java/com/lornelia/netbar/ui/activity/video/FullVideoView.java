/*
 * VideoView variant that takes exactly the size its parent offers, instead of fitting the video's
 * proportions. FullVideoPlayActivity casts its videoview to this type.
 */
package com.lornelia.netbar.ui.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullVideoView extends VideoView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses only the size part of each spec and ignores the mode, and never calls super.onMeasure.
     * For example, a 1280x720 video in a 1080x2340 slot measures 1080x2340 and is stretched. An
     * UNSPECIFIED spec passes its raw size through.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 1312, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Fill the whole space given by the parent, ignoring the video's aspect ratio
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
