/*
 * Linear layout that sets its own height to 44 dp and its width to match the parent once attached,
 * whichever constructor built it.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kf5.sdk.im.utils.DisplayUtils;

/**
 * usage：titlebar linear layout
 */
public class KF5TitlebarLinearLayout extends LinearLayout {

    public KF5TitlebarLinearLayout(Context context) {
        super(context);
        applyTitlebarSize(context);
    }

    public KF5TitlebarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTitlebarSize(context);
    }

    public KF5TitlebarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTitlebarSize(context);
    }

    private void applyTitlebarSize(final Context context) {
        // Posted rather than run at once, because layout params that the parent assigns, for
        // example during inflation, are not yet present in the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                // Only RelativeLayout or LinearLayout params are replaced, and any other type is
                // left unchanged. The new params drop any margins, weight or rules set before.
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 44.0F)));
                } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 44.0F)));
                }
            }
        });
    }
}
