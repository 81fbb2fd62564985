/*
 * Starts the Robust hot-patch flow: a lazily created singleton checks a stored boolean flag and,
 * if it is set, runs PatchExecutor with PatchManipulateImp to fetch, verify and apply patches. The
 * inner callBack receives the executor's progress, logs each stage, and saves the first fetched
 * patch's URL under key_hot_fix_url in shared preferences. PatchManipulateImp later compares the
 * server's URL against that saved URL to decide whether to download again.
 */
package com.lornelia.netbar.utils.hotfix;

import android.content.Context;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.RobustCallBack;

import java.util.List;

/**
 * <p>描述：热更新管理类</p>
 */
public class HotFixManager {
    /**
     * Shared singleton; it keeps the Context from the first getInstance call, and contexts passed
     * later are ignored.
     */
    private static HotFixManager instance;

    /**
     * When a loaded Robust patch sets this redirect, each method's PatchProxy.proxy check reports
     * isSupported, and the patched body runs in place of the rest of the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    private class callBack implements RobustCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            if (PatchProxy.proxy(new Object[]{result ? (byte) 1 : (byte) 0, isNet ? (byte) 1 : (byte) 0, patches}, this, changeQuickRedirect, false, 2397, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Saves only the first patch's URL, and only on success with a non-empty list, so a
            // failed or empty fetch keeps the previously saved URL.
            if (result && !patches.isEmpty()) {
                SPUtils.put(context, "key_hot_fix_url", patches.get(0).getUrl());
            }
            DLog.d("HotFixManager", "onPatchListFetched result is " + result + " data is " + GsonUtil.ToJsonString(patches));
        }

        @Override
        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            if (PatchProxy.proxy(new Object[]{result ? (byte) 1 : (byte) 0, isNet ? (byte) 1 : (byte) 0, patch}, this, changeQuickRedirect, false, 2398, new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                return;
            }
            DLog.d("HotFixManager", "onPatchFetched result is " + result);
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            if (PatchProxy.proxy(new Object[]{result ? (byte) 1 : (byte) 0, patch}, this, changeQuickRedirect, false, 2399, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                return;
            }
            DLog.d("HotFixManager", "onPatchApplied result is " + result);
        }

        @Override
        public void logNotify(String log, String where) {
            if (PatchProxy.proxy(new Object[]{log, where}, this, changeQuickRedirect, false, 2400, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            DLog.d("HotFixManager", "logNotify log is " + log);
        }

        @Override
        public void exceptionNotify(Throwable e, String where) {
        }
    }

    /**
     * The constructor is public, so instances can also be created outside getInstance.
     */
    public HotFixManager(Context context) {
        this.context = context;
    }

    public static HotFixManager getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2395, new Class[]{Context.class}, HotFixManager.class);
        if (proxyResult.isSupported) {
            return (HotFixManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new HotFixManager(context);
        }
        return instance;
    }

    public void getPatchData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Patching starts only when key_is_fix is true; the default of false means a missing flag
        // turns it off. start() launches the executor with this class's patch source and callback.
        if (SPController.getInstance().getBooleanValue("key_is_fix", false)) {
            new PatchExecutor(context, new PatchManipulateImp(), new callBack()).start();
        }
    }
}
