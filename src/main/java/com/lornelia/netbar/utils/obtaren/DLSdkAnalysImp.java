/*
 * Implements the cloud PC SDK's listener by passing its track events to DLAnalyUtil.putMap, which
 * drops empty events and null maps.
 */
package com.lornelia.netbar.utils.obtaren;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkListener;

import java.util.Map;

public class DLSdkAnalysImp implements DLCloudSdkListener {
    @Override
    public void ObtarenTrack(Context context, String id, Map<String, Object> map) {
        DLAnalyUtil.putMap(context, id, map);

    }
}
