package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;

/**
 * What the host app hears of a connection and of the queue for a machine (registered through
 * DLProviderIntefaceManager). Called on the main thread.
 */
public interface OnServiceConnectListener {

    /**
     * A cloud PC was connected (or failed to); orderNo is the platform's order of the session.
     */
    void onServiceConnectResult(Context context, boolean isConnected, String orderNo);

    /**
     * The user waits in the queue; called on every update of the place.
     */
    void onQueueStateResult(Context context, QueueInfoData queueInfoData);

    /**
     * The wait is over: a machine was given or the queue was left.
     */
    void onQueueFinish();

    /**
     * The user closed the queue page while still waiting.
     */
    void onCloseWaitPage();
}
