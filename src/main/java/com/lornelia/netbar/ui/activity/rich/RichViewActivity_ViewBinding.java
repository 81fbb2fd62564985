/*
 * Binds the three text fields of RichViewActivity to their views by id and clears them on unbind.
 * The one-argument constructor searches the window's decor view. A second unbind throws because
 * the target reference is already null.
 */
package com.lornelia.netbar.ui.activity.rich;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RichViewActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RichViewActivity target;

    public RichViewActivity_ViewBinding(RichViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RichViewActivity_ViewBinding(RichViewActivity target, View source) {
        this.target = target;

        // The brief is shown in the view with id tv_rich_title; each lookup fails with an error
        // naming the field if the id is missing or the view is not a TextView.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_rich_title, "field 'mTvDesc'", TextView.class);
        target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_rich_times, "field 'mTvTimes'", TextView.class);
        target.mTvViews = Utils.findRequiredViewAsType(source, R.id.tv_rich_views, "field 'mTvViews'", TextView.class);
    }

    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RichViewActivity target = this.target;
        if (target != null) {
            // Clearing target first makes any repeat call reach the exception.
            this.target = null;
            target.mTvDesc = null;
            target.mTvTimes = null;
            target.mTvViews = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
