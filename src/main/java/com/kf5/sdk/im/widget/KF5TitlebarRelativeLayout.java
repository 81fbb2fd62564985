/*
 * Relative layout that fixes its height at 44 dp and matches the parent's width, applied after
 * construction on the view's message queue.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kf5.sdk.im.utils.DisplayUtils;

/**
 * usage：titlebar relative layout
 */
public class KF5TitlebarRelativeLayout extends RelativeLayout {

    public KF5TitlebarRelativeLayout(Context context) {
        super(context);
        applyTitlebarSize(context);
    }

    public KF5TitlebarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTitlebarSize(context);
    }

    public KF5TitlebarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTitlebarSize(context);
    }

    private void applyTitlebarSize(final Context context) {
        // Deferred with post so the layout params given by the parent are set by the time the size
        // is applied.
        post(new Runnable() {
            @Override
            public void run() {
                // Each branch builds fresh params of the parent's type, so rules such as
                // alignments or margins from XML are not carried over. Parents of other types keep
                // their original size.
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 44.0F)));
                } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 44.0F)));
                }
            }
        });
    }
}
