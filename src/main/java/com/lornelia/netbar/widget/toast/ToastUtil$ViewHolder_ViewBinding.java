/*
 * Connects the toast layout's text view to a ToastUtil.ViewHolder. The constructor finds
 * R.id.toast_tv in the given root view and stores it in the holder. unbind clears both the holder
 * reference and its field. It may succeed only once: a second call throws IllegalStateException.
 */
package com.lornelia.netbar.widget.toast;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ToastUtil$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ToastUtil.ViewHolder target;

    public ToastUtil$ViewHolder_ViewBinding(ToastUtil.ViewHolder target, View source) {
        this.target = target;
        // Fails if the view is missing or not a TextView. The quoted field name appears in that
        // error.
        target.toastTv = Utils.findRequiredViewAsType(source, R.id.toast_tv, "field 'toastTv'", TextView.class);
    }

    public void unbind() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3663, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        ToastUtil.ViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.toastTv = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
