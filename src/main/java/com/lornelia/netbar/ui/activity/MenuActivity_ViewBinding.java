/*
 * Finds MenuActivity's bottom bar and view pager by resource id under a root view and stores them
 * in the activity's fields. unbind sets both fields back to null. One of the constructors must run
 * before unbind. unbind works only once, because a second call finds target null and throws.
 */
package com.lornelia.netbar.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bottombar.DLBottomBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MenuActivity target;


    /**
     * Uses the window's decor view as the search root, so both ids must be somewhere in the
     * activity's content.
     */
    public MenuActivity_ViewBinding(MenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails here instead of later. The quoted string names the field in that
        // error.
        target.bottomBar = Utils.findRequiredViewAsType(source,
                R.id.bottombar, "field 'bottomBar'", DLBottomBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.vp_menu, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MenuActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bottomBar = null;
        target.mViewPager = null;
    }
}
