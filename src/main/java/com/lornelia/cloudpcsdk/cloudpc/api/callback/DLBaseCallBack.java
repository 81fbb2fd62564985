/*
 * Holds one static flag and one listener type that the SDK's pages share; the flag is plain static
 * state with no synchronisation.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;

/**
 * Callbacks and flags the SDK's own pages share with the host.
 */
public class DLBaseCallBack {

    /**
     * True while the queue page is open.
     */
    public static boolean ifWaitAlive = false;

    /**
     * Receives each fresh queue place.
     */
    public interface onQueueInfoListener {
        void onResult(QueueInfoData queueInfoData);
    }
}
