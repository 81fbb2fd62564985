/*
 * Hands out a DLMainRequest for a Context: Api returns a Robust patch's result when one handles
 * the call, otherwise a new DLMainRequest built from the context on each call, so no instance is
 * cached here.
 */
package com.lornelia.netbar.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DLRequestManger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DLRequestManger() {
    }

    public static DLMainRequest Api(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 320, new Class[]{Context.class}, DLMainRequest.class);
        return proxy.isSupported ? (DLMainRequest) proxy.result : new DLMainRequest(context);
    }
}
