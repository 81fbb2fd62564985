/*
 * Sits between the discover screen and DiscoverModel. It owns one model built from the same
 * context and forwards feed requests with the callback given at construction. It also filters view
 * reports and wraps toasts and the loading overlay. Feed results never pass back through this
 * class, because the model calls the stored callback directly.
 */
package com.lornelia.netbar.ui.fargment.discover;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiscoverPresent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Held for the presenter's lifetime and handed to every model request, so every page's result
     * reaches the same listener.
     */
    private BaseCallBack.OnDiscoverCallBack callBack;
    private DiscoverModel model;

    public DiscoverPresent(Context context, BaseCallBack.OnDiscoverCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        model = new DiscoverModel(context);
    }

    public void getDiscoverInfo(String page, String pageSize) {
        if (PatchProxy.proxy(new Object[]{page, pageSize}, this, changeQuickRedirect, false, 1671, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        model.getDiscoverInfo(page, pageSize, callBack);
    }

    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil loadingViewUtil = LoadingViewUtil.generate(context);
        loadingViewUtil.dismiss();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread. The overlay is dismissed 300 ms later.
     */
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1676, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LoadingViewUtil loadingViewUtil = LoadingViewUtil.generate(context);
                loadingViewUtil.dismiss();
            }
        }, 300);
    }

    public void uploadViewData(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1674, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so neither reaches the server.
        if (!TextUtils.isEmpty(id)) {
            model.uploadViewData(id);
        }
    }

    public void toast(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1675, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLToast.getInsance(context).toast(s);
    }
}
