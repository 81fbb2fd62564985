/*
 * Keeps one loading dialog for the whole process in a static field and shows or dismisses it for
 * the last context passed. generate stores the context and returns a shared helper. show creates
 * the dialog lazily and shows it only over a live Activity. dismiss closes the dialog and drops
 * it, so the next show builds a new dialog for whatever context was passed last. A dialog that
 * already exists keeps the context it was built with until dismiss drops it.
 */
package com.lornelia.netbar.widget.LoadingView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadingViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LoadingViewUtil mLoadingUtil;
    /**
     * Static, so it holds the last non-null context passed to generate.
     */
    private static Context mContext;
    private static LoadingView loadingView;//全局仅仅有一个实例
    /**
     * Per helper, not static. Only show and dismiss on this same helper change it, so a separate
     * helper made from a null context reports its own state.
     */
    private boolean isShowing = false;

    private static String TAG = "LoadingViewUtil";


    private LoadingViewUtil() {
    }

    /**
     * A null context gives a new, unshared helper and leaves mContext as it was. That helper's
     * show still uses the stored context if one exists.
     */
    public static LoadingViewUtil generate(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2819, new Class[]{Context.class}, LoadingViewUtil.class);
        if (proxyResult.isSupported) {
            return (LoadingViewUtil) proxyResult.result;
        } else if (context == null) {
            return new LoadingViewUtil();
        } else {
            mContext = context;
            if (mLoadingUtil == null) {
                mLoadingUtil = new LoadingViewUtil();
            }

            return mLoadingUtil;
        }
    }

    public LoadingViewUtil canDissmiss(boolean canDissmiss) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(canDissmiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2820, new Class[]{Boolean.TYPE}, LoadingViewUtil.class);
        if (proxyResult.isSupported) {
            return (LoadingViewUtil) proxyResult.result;
        } else {
            // Set before show, the setting goes to the dialog that show then uses.
            if (loadingView == null && mContext != null) {
                loadingView = new LoadingView(mContext);
            }
            if (loadingView != null) {
                loadingView.setCanDissmiss(canDissmiss);
            }
            // Returns the shared instance, not this, so chaining on a helper from a null context
            // switches to the shared one once there is one.
            return mLoadingUtil != null ? mLoadingUtil : this;
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
            Log.d(TAG, "loadingView new" + loadingView.toString());
        }
        // A dialog that is already up is not shown again, and isShowing stays unchanged.
        if (loadingView.isShowing()) {
            return;
        }
        // A dialog can only show over an Activity; with any other context nothing is shown.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        loadingView.show();
        isShowing = true;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "dismiss");
        if (loadingView != null) {
            // Off the main thread the dismiss is posted to the main thread, where the dialog lives.
            if (Utils.isMainThread()) {
                loadingView.dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(loadingView::dismiss);
            }
            // The method reference captured the dialog when it was created, so clearing the field
            // here does not affect the posted dismiss. The next show then creates a new dialog.
            loadingView = null;
            isShowing = false;
        }
    }

    /**
     * Dismiss login loading.
     */
    public void dismissLoginloading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike dismiss, this dismisses on the calling thread directly and writes no log.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
            isShowing = false;
        }
    }

    /**
     * Reflects only the show and dismiss calls made on this helper, not whether the dialog is
     * still on screen, for example after the back key cancels it.
     */
    public boolean getShowState() {
        return isShowing;
    }
}
