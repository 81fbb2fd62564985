/*
 * Subclass of the imported WebView, not the android.webkit one, whose only change is to measure
 * height with a near-unbounded limit, so it takes its full content height instead of being capped
 * by its parent.
 */
package com.lornelia.netbar.ui.activity.rich;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;

public class RichWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichWebView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1095, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // MAX_VALUE >> 2 is 536870911, which fits in the 30-bit size part of a MeasureSpec;
            // with AT_MOST the view may grow up to its content height, while the width spec passes
            // through unchanged.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

}
