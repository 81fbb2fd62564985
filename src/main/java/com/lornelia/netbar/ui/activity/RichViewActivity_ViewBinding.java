/*
 * Connects RichViewActivity's four view fields to views found by id. The constructor looks each
 * one up in a source view and assigns it, and unbind clears them all.
 */
package com.lornelia.netbar.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.tencent.smtt.sdk.WebView;

public class RichViewActivity_ViewBinding implements Unbinder {
    private RichViewActivity target;

    @UiThread
    public RichViewActivity_ViewBinding(RichViewActivity target) {
        // Defaults the search root to the activity window's decor view, so the layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RichViewActivity_ViewBinding(RichViewActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.rich_webViewx, "field 'mWebView'", WebView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_rich_title, "field 'mTvDesc'", TextView.class);
        target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_rich_times, "field 'mTvTimes'", TextView.class);
        target.mTvViews = Utils.findRequiredViewAsType(source, R.id.tv_rich_views, "field 'mTvViews'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RichViewActivity target = this.target;
        // A second call throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mTvDesc = null;
        target.mTvTimes = null;
        target.mTvViews = null;
    }
}
