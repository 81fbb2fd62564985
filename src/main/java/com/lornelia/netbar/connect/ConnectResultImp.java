/*
 * Receives cloud-PC service callbacks: a connection result is forwarded as game notes to the
 * shared connect-service manager for upload, and a finished queue tears down the two
 * floating-window managers. Each callback with a body first offers the call to Robust's
 * PatchProxy, and runs its own body only when no patch reports the call as handled.
 */
package com.lornelia.netbar.connect;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnServiceConnectListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.lornelia.netbar.widget.floatball.FloatQueueMananer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectResultImp implements OnServiceConnectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QueueInfoData mQueueInfoData;
    private int tag = 0;
    private String imgUrl = "";

    public ConnectResultImp() {
    }

    public void onServiceConnectResult(Context context, boolean isConnectSuccess, String gameNotes) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array; the upload runs
        // on either connect outcome, since isConnectSuccess is never checked.
        if (!PatchProxy.proxy(new Object[]{context, new Byte(isConnectSuccess ? (byte) 1 : 0), gameNotes}, this, changeQuickRedirect, false, 181, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            ConnectServiceMannger.getManger(context).uploadUseGameData(gameNotes);
        }
    }

    public void onQueueStateResult(Context context, QueueInfoData queueInfoData) {
    }

    public void onQueueFinish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            try {
                // Each manager is fetched again for its destroy call and skipped when null; an
                // exception from the first destroy is only logged and skips the second.
                if (FloatQueueMananer.getInstance() != null) {
                    FloatQueueMananer.getInstance().destory();
                }

                if (FloatMananer.getInstance() != null) {
                    FloatMananer.getInstance().destory();
                }
            } catch (Exception e) {
                Log.d("lmmqueue", e.toString());
            }

            // Sits after the try block, so the reset happens even when destroying a floating
            // window throws.
            this.tag = 0;
        }
    }

    public void onCloseWaitPage() {
    }
}
