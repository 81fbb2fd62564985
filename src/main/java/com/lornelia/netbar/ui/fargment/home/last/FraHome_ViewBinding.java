/*
 * Looks up three views of a FraHome by ID and stores them in its fields: the network-error layout,
 * the list and its refresh layout. unbind drops all three again.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FraHome_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FraHome target;

    public FraHome_ViewBinding(FraHome target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing ID or a view of the wrong type stops
        // binding with an exception instead of leaving a null field.
        target.mRyNetErr = Utils.findRequiredViewAsType(source, R.id.ry_home_net_err, "field 'mRyNetErr'", RelativeLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_fra_home, "field 'mRecycleView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_home_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraHome target = this.target;
        // target is cleared before the fields are nulled, so a second unbind on the same binding
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRyNetErr = null;
        target.mRecycleView = null;
        target.smartRefreshLayout = null;
    }
}
