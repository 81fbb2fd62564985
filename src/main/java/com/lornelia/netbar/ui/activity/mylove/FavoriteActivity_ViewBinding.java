/*
 * Connects FavoriteActivity's three bound fields (the list, the empty-state text and the refresh
 * layout) to their views, and clears them again on unbind. The one-argument constructor searches
 * from the activity window's decor view, and the two-argument one accepts any root view.
 */
package com.lornelia.netbar.ui.activity.mylove;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FavoriteActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FavoriteActivity target;

    @UiThread
    public FavoriteActivity_ViewBinding(FavoriteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has the wrong type,
        // and the message names the field that failed.
        target.mRecycleTabs = Utils.findRequiredViewAsType(source, R.id.recycleView_favorites, "field 'mRecycleTabs'", RecyclerView.class);
        target.mTvNOGame = Utils.findRequiredViewAsType(source, R.id.tv_no_game, "field 'mTvNOGame'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the dispatch through changeQuickRedirect reports the call as supported, unbind
        // returns at once and all three fields stay bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FavoriteActivity target = this.target;
        // target is set to null before the fields are cleared, so a repeated unbind always reaches
        // this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecycleTabs = null;
        target.mTvNOGame = null;
        target.smartRefreshLayout = null;
    }
}
