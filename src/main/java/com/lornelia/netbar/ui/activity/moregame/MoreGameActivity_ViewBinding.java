/*
 * Connects MoreGameActivity's single bound RecyclerView field and clears it again on unbind. The
 * one-argument constructor searches from the activity window's decor view, and the two-argument
 * one accepts any root view.
 */
package com.lornelia.netbar.ui.activity.moregame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoreGameActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MoreGameActivity target;

    @UiThread
    public MoreGameActivity_ViewBinding(MoreGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreGameActivity_ViewBinding(MoreGameActivity target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or the view is not a RecyclerView, and the
        // message names the field.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_more_game_type, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the dispatch through changeQuickRedirect reports the call as supported, unbind
        // returns at once and the field stays bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MoreGameActivity target = this.target;
        // target is set to null on the first unbind, so any second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecycleView = null;
    }
}
