/*
 * Sits between the About activity and AboutModel. It creates the model with the given context and
 * passes it the stored callback for update checks, and it forwards update data to the model only
 * when that data is present.
 */
package com.lornelia.netbar.ui.activity.adout;

import android.content.Context;

import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.Update;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutPresent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private BaseCallBack.AboutInfoCallBack callBack;
    private AboutModel model;

    public AboutPresent(Context context, BaseCallBack.AboutInfoCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        model = new AboutModel(context);
    }

    public void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        model.checkUpdate(callBack);
    }

    public void showUpdateDialog(Update.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 505, new Class[]{Update.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // mUpdate is still null when no successful check has arrived, so a tap at that point does
        // nothing.
        if (data == null) {
            return;
        } else {
            model.doUpdate(data);
        }
    }
}
