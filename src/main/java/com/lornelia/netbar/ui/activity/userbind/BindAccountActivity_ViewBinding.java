/*
 * Fills BindAccountActivity's view fields by looking up layout ids with their expected types, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * unbind first consults PatchProxy and returns early if the proxy reports the call as supported.
 */
package com.lornelia.netbar.ui.activity.userbind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindAccountActivity_ViewBinding implements Unbinder {
    /**
     * Static redirect handle passed to PatchProxy.proxy on each unbind call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BindAccountActivity           target;

    public BindAccountActivity_ViewBinding(BindAccountActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Each lookup requires the view to exist with the given type; the quoted field name is used in
     * the error message when it does not.
     */
    public BindAccountActivity_ViewBinding(BindAccountActivity target, View view) {
        this.target = target;
        target.bindPhone = Utils.findRequiredViewAsType(view, R.id.ly_bindPhone, "field 'bindPhone'", LinearLayout.class);
        target.bindQQ = Utils.findRequiredViewAsType(view, R.id.ly_bindQQ, "field 'bindQQ'", LinearLayout.class);
        target.bindWX = Utils.findRequiredViewAsType(view, R.id.ly_bindWX, "field 'bindWX'", LinearLayout.class);
        target.mTvPhone = Utils.findRequiredViewAsType(view, R.id.tv_account_phone, "field 'mTvPhone'", TextView.class);
        target.mTvQQ = Utils.findRequiredViewAsType(view, R.id.tv_qq_nickName, "field 'mTvQQ'", TextView.class);
        target.mTvWX = Utils.findRequiredViewAsType(view, R.id.tv_wx_nickName, "field 'mTvWX'", TextView.class);
        target.mPhoneloading = Utils.findRequiredViewAsType(view, R.id.iv_phone_loading, "field 'mPhoneloading'", ImageView.class);
        target.mQQloading = Utils.findRequiredViewAsType(view, R.id.iv_qq_loading, "field 'mQQloading'", ImageView.class);
        target.mWxloading = Utils.findRequiredViewAsType(view, R.id.iv_wx_loading, "field 'mWxloading'", ImageView.class);
        target.mScroll = Utils.findRequiredViewAsType(view, R.id.scroll_bind, "field 'mScroll'", ScrollView.class);
    }

    @Override
    public void unbind() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BindAccountActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of repeating the
        // work.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Fields are nulled so the activity no longer holds the views after unbinding.
            this.target = null;
            target.bindPhone = null;
            target.bindQQ = null;
            target.bindWX = null;
            target.mTvPhone = null;
            target.mTvQQ = null;
            target.mTvWX = null;
            target.mPhoneloading = null;
            target.mQQloading = null;
            target.mWxloading = null;
            target.mScroll = null;
        }
    }
}
