/*
 * Looks up the fragment's refresh layout and game list by view ID and stores them in its fields;
 * unbind clears them again.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FraGamesContent_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FraGamesContent target;

    public FraGamesContent_ViewBinding(FraGamesContent target, View source) {
        this.target = target;

        // Both lookups are required and typed, so a missing ID or a view of another type makes
        // binding throw here rather than failing later.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_all_game_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_game_all_type, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraGamesContent target = this.target;
        // unbind may run only once: target is cleared first, so a second call throws, and the view
        // fields are then nulled so the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.mRecycleView = null;
    }
}
