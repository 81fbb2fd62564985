package com.lornelia.netbar.utils.obtaren;

import android.content.Context;

import com.obtaren.ObtarenAgent;
import com.lornelia.games.analysis.IDlAnalysisAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Routes the game module's analysis calls to Umeng and Obtaren. Only the map-carrying track goes
 * through DLAnalyUtil's guards, so the other calls pass their arguments to the agents unchecked.
 */
public class DLObtarenImp implements IDlAnalysisAgent {

    @Override
    public void UMMobclickAgentOnEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    @Override
    public void UMMobclickAgentOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void UMMobclickAgentOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void ObtarenTrack(Context context, String id) {
        ObtarenAgent.track(context, id);
    }

    @Override
    public void ObtarenTrack(Context context, String id, Map<String, Object> map) {
        // Null or empty id and null map are dropped, and failures are logged instead of thrown.
        DLAnalyUtil.putMap(context, id, map);
    }

    @Override
    public void ObtarenProfileSet(Context context, Map<String, Object> map) {
        ObtarenAgent.profileSet(context, map);
    }

    @Override
    public void ObtarenFlush(Context context) {
        ObtarenAgent.flush(context);
    }

}
