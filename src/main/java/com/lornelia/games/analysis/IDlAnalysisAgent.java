/*
 * The contract a host app implements to receive the game module's event, resume, pause, profile
 * and flush calls.
 */
package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/**
 * The analytics back ends the game module reports to, supplied by the host app.
 */
public interface IDlAnalysisAgent {

    void UMMobclickAgentOnEvent(Context context, String id);

    void UMMobclickAgentOnResume(Context context);

    void UMMobclickAgentOnPause(Context context);

    void ObtarenTrack(Context context, String id);

    /**
     * Overload of the plain track call that also carries properties in the map.
     */
    void ObtarenTrack(Context context, String id, Map<String, Object> map);

    void ObtarenProfileSet(Context context, Map<String, Object> map);

    void ObtarenFlush(Context context);
}
