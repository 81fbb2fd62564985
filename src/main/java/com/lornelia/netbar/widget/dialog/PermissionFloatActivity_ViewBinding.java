/*
 * Fills PermissionFloatActivity's three package-visible view fields by id from a source view, and
 * clears them again on unbind. ButterKnife.bind in the activity locates and constructs this class
 * by name.
 */
package com.lornelia.netbar.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionFloatActivity_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionFloatActivity target;

    public PermissionFloatActivity_ViewBinding(PermissionFloatActivity target) {
        // With no explicit source, the activity's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public PermissionFloatActivity_ViewBinding(PermissionFloatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close_queue_dialog, "field 'mIvClose'", ImageView.class);
        target.mBtnCannel = Utils.findRequiredViewAsType(source, R.id.cancelOpen, "field 'mBtnCannel'", Button.class);
        target.mBtnOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'mBtnOpen'", Button.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PermissionFloatActivity target = this.target;
        // A second unbind fails fast instead of silently clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mBtnCannel = null;
        target.mBtnOpen = null;
    }
}
