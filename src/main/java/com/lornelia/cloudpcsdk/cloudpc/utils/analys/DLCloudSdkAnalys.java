/*
 * One process-wide tracker that forwards each event to whichever listener the host set last.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.analys;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's tracking front: events go to the host's listener; without one they are dropped.
 */
public class DLCloudSdkAnalys {

    /**
     * Created eagerly at class load; the listener is a plain field with no synchronization.
     */
    private static final DLCloudSdkAnalys INSTANCE = new DLCloudSdkAnalys();
    private DLCloudSdkListener mListener;

    private DLCloudSdkAnalys() {
    }

    public static DLCloudSdkAnalys getInstance() {
        return INSTANCE;
    }

    public void setAnalysListener(DLCloudSdkListener listener) {
        // Replaces any earlier listener; passing null turns tracking off.
        mListener = listener;
    }

    public void track(Context context, String id, Map<String, Object> map) {
        // Without a listener the event is dropped at once, not queued for later.
        if (mListener != null) {
            mListener.ObtarenTrack(context, id, map);
        }
    }
}
