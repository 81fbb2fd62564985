/*
 * Thin presenter that hands permission questions for the private settings screen to a
 * PrivateSettingModel built from the same Context. Both methods pass their arguments through
 * unchanged and use the model's result unless PatchProxy reports a replacement.
 */
package com.lornelia.netbar.ui.activity.privatesetting;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PrivateSettingPresent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PrivateSettingModel model;
    private Context context;

    public PrivateSettingPresent(Context c) {
        context = c;
        model = new PrivateSettingModel(context);
    }

    public void openSettingPrimission(String whitch, String packname) {
        if (PatchProxy.proxy(new Object[]{whitch, packname}, this, changeQuickRedirect, false, 1081, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        model.goIntentSetting(whitch, packname);
    }

    public boolean ifOnPrimission(String whitch) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{whitch}, this, changeQuickRedirect, false, 1082, new Class[]{String.class}, Boolean.TYPE);
        // When the proxy result reports isSupported, its boxed Boolean is returned instead of
        // asking the model.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : model.getPrimissionIsOn(whitch);
    }

}
