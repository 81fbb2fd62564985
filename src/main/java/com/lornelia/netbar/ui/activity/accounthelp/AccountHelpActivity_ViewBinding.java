/*
 * Finds AccountHelpActivity's four views by id under a root view and assigns them to its
 * package-private fields: three BamLinearLayouts and the RecyclerView. unbind nulls them again.
 * The activity reaches this class through ButterKnife.bind in initView, which must run before
 * mRecycleView is used.
 */
package com.lornelia.netbar.ui.activity.accounthelp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountHelpActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AccountHelpActivity target;


    /**
     * Delegates with the window's decor view, so all four ids must be in the activity's content.
     */
    public AccountHelpActivity_ViewBinding(AccountHelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountHelpActivity_ViewBinding(AccountHelpActivity target, View source) {
        this.target = target;

        target.mLyAddGame = Utils.findRequiredViewAsType(source,
                R.id.ly_add_game, "field 'mLyAddGame'", BamLinearLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source,
                R.id.ry_account_list, "field 'mRecycleView'", RecyclerView.class);
        // iv_click_back is the id onClickEvent handles by calling finish. It is bound here as a
        // BamLinearLayout, so the layout must use that type or the lookup throws.
        target.mIvBack = Utils.findRequiredViewAsType(source,
                R.id.iv_click_back, "field 'mIvBack'", BamLinearLayout.class);
        target.mLy_private = Utils.findRequiredViewAsType(source,
                R.id.ly_private, "field 'mLy_private'", BamLinearLayout.class);
    }

    @Override
    public void unbind() {
        // If a Robust patch reports isSupported, the patch has replaced this body and the fields
        // stay set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // target is reset below, so a second unbind finds null and throws instead of clearing
        // again.
        AccountHelpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLyAddGame = null;
        target.mRecycleView = null;
        target.mIvBack = null;
        target.mLy_private = null;
    }
}
