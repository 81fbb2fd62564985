/*
 * A BaseLoading dialog that adds setCanDissmiss to turn back-key cancelling on or off. Its show
 * passes straight through to BaseLoading after its own PatchProxy check.
 */
package com.lornelia.netbar.widget.LoadingView;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends BaseLoading {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
    }

    /**
     * Overrides the cancelable setting that the BaseLoading constructor turns on;
     * LoadingViewUtil.canDissmiss calls this before showing.
     */
    public void setCanDissmiss(boolean canDissmiss) {
        if (PatchProxy.proxy(new Object[]{new Byte(canDissmiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2818, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setCancelable(canDissmiss);
    }
}
