/*
 * Single callback the host implements to receive each tracking event with its context, id and
 * parameter map.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.analys;

import android.content.Context;

import java.util.Map;

/**
 * Where the SDK sends its tracking events; supplied by the host.
 */
public interface DLCloudSdkListener {
    void ObtarenTrack(Context context, String id, Map<String, Object> map);
}
