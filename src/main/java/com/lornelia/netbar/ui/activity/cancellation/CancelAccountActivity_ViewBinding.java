/*
 * Connects the account-cancellation screen's fields to the views of its layout and later clears
 * them. The two-argument constructor looks up each required view by id under the given root view
 * and stores it, cast to the expected class, in the activity's matching field; the one-argument
 * form uses the activity window's decor view as that root. unbind() must follow construction and
 * succeed only once: it nulls every field and its own target, so a second call throws.
 */
package com.lornelia.netbar.ui.activity.cancellation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelAccountActivity_ViewBinding implements Unbinder {
    /**
     * Patch hook passed to PatchProxy; when PatchProxy reports the call as supported, unbind()
     * returns before touching any field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CancelAccountActivity target;

    public CancelAccountActivity_ViewBinding(CancelAccountActivity activity) {
        // The decor view is the window's root, so the lookups only find views once the activity's
        // content view has been set.
        this(activity, activity.getWindow().getDecorView());
    }

    public CancelAccountActivity_ViewBinding(CancelAccountActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted text names the field in that error.
        target.ly_add_pic = Utils.findRequiredViewAsType(source, R.id.ly_add_pic, "field 'ly_add_pic'", LinearLayout.class);
        target.btn_connect_kf = Utils.findRequiredViewAsType(source, R.id.btn_connect_kf, "field 'btn_connect_kf'", Button.class);
        target.btn_cancel_logout = Utils.findRequiredViewAsType(source, R.id.btn_cancel_logout, "field 'btn_cancel_logout'", Button.class);
        target.iv_add_pic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'iv_add_pic'", ImageView.class);
        target.recycleViewImgSelected = Utils.findRequiredViewAsType(source, R.id.ry_img_selected, "field 'recycleViewImgSelected'", RecyclerView.class);
        target.ed_logout_phone = Utils.findRequiredViewAsType(source, R.id.ed_logout_phone, "field 'ed_logout_phone'", EditText.class);
        target.ed_logout_code = Utils.findRequiredViewAsType(source, R.id.ed_logout_code, "field 'ed_logout_code'", EditText.class);
        target.ly_has_logout = Utils.findRequiredViewAsType(source, R.id.ly_has_logout, "field 'ly_has_logout'", LinearLayout.class);
        target.ly_logout_page = Utils.findRequiredViewAsType(source, R.id.ly_logout_page, "field 'ly_logout_page'", LinearLayout.class);
        target.tv_send_code = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tv_send_code'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_private_hint, "field 'mTvHint'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copying to a local lets the stored target be cleared first while the views are still
        // released through the copy.
        CancelAccountActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.ly_add_pic = null;
            target.btn_connect_kf = null;
            target.btn_cancel_logout = null;
            target.iv_add_pic = null;
            target.recycleViewImgSelected = null;
            target.ed_logout_phone = null;
            target.ed_logout_code = null;
            target.ly_has_logout = null;
            target.ly_logout_page = null;
            target.tv_send_code = null;
            target.mTitleBar = null;
            target.mTvHint = null;
            return;
        }
        // Reached only when target is already null, that is on a repeated call to unbind().
        throw new IllegalStateException("Bindings already cleared.");
    }
}
