/*
 * Presenter for the mine screen that forwards each request to one MineModel built in its
 * constructor. It hands the same callback to every data request, so profile, QQ-state and
 * message-count results all arrive at one place.
 */
package com.lornelia.netbar.ui.fargment.mine;

import android.content.Context;

import com.lornelia.netbar.base.BaseCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MinePresent {

    private Context context;
    /**
     * The single receiver for user info, QQ state and message count results.
     */
    private BaseCallBack.UserInfoCallBack callBack;
    private MineModel model;

    public MinePresent(Context context, BaseCallBack.UserInfoCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        model = new MineModel(context);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public void getUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        model.getUserInfo(callBack);
    }

    public void toAppStore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No callback is involved; the dialog handles its own button actions.
        model.toAppStore();
    }

    public void getQQState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        model.getQQStateInfo(callBack);
    }

    public void getMessageCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        model.getNotReadMessageCount(callBack);
    }

}
