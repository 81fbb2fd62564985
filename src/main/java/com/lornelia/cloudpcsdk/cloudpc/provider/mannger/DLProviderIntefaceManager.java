/*
 * Relays connection and queue events to the one listener currently registered, running each on the
 * main thread. Events fired on the main thread run at once; events from other threads are posted
 * to a main-looper handler. The listener is read when the event runs, not when it was fired.
 * Registering a new listener therefore redirects events still waiting in the handler.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider.mannger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnServiceConnectListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;

/**
 * Passes connection and queue events of the SDK to the host's listener (the screen in front
 * registers itself), always on the main thread. The end of a queue also goes to ConnectService,
 * which then finishes the waiting connect.
 */
public class DLProviderIntefaceManager {

    private static final DLProviderIntefaceManager INSTANCE = new DLProviderIntefaceManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is kept; setting another replaces it, and setting null makes the events
     * below do nothing for the host.
     */
    private OnServiceConnectListener mListener;

    private DLProviderIntefaceManager() {
    }

    public static DLProviderIntefaceManager getInstance() {
        return INSTANCE;
    }

    public void setServiceConnectListener(OnServiceConnectListener listener) {
        mListener = listener;
    }

    public void setServiceConnectResult(final Context context, final boolean isConnected, final String orderNo) {
        post(new Runnable() {
            @Override
            public void run() {
                // An event with no listener is dropped, not kept for a later listener.
                if (mListener != null) {
                    mListener.onServiceConnectResult(context, isConnected, orderNo);
                }
            }
        });
    }

    public void setQueueState(final Context context, final QueueInfoData queueInfoData) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onQueueStateResult(context, queueInfoData);
                }
            }
        });
    }

    public void setQueueFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onQueueFinish();
                }
                // Runs even when no listener is set, so the waiting connect is finished whether or
                // not a screen is listening.
                ConnectService.onQueueFinished();
            }
        });
    }

    public void setCloseWaitPage() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCloseWaitPage();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        // Running inline on the main thread keeps events in the order they were fired there,
        // without an extra handler round trip.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
