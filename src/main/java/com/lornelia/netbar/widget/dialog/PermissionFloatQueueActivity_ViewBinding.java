/*
 * Binds PermissionFloatQueueActivity's close icon and its cancel and open buttons by id from a
 * source view, and nulls them on unbind. ButterKnife.bind in the activity finds this class by the
 * activity's name and constructs it.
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

public class PermissionFloatQueueActivity_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionFloatQueueActivity target;

    public PermissionFloatQueueActivity_ViewBinding(PermissionFloatQueueActivity target) {
        // Defaults the search root to the decor view, which only holds the layout after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public PermissionFloatQueueActivity_ViewBinding(PermissionFloatQueueActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested type, and
        // names the field in the message.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close_queue_dialog, "field 'mIvClose'", ImageView.class);
        target.mBtnCannel = Utils.findRequiredViewAsType(source, R.id.cancelOpen, "field 'mBtnCannel'", Button.class);
        target.mBtnOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'mBtnOpen'", Button.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PermissionFloatQueueActivity target = this.target;
        // Guards against double unbind: once target is cleared, any further call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mBtnCannel = null;
        target.mBtnOpen = null;
    }
}
