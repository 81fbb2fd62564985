/*
 * Forwards every analytics call to one host-supplied IDlAnalysisAgent, held by a process-wide
 * singleton, and drops calls while none is set.
 */
package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/**
 * Entry point the game module reports events through. The host hands its implementation over with
 * init; until then every report is dropped.
 */
public class DLAnalysisAgent implements IDlAnalysisAgent {

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static final DLAnalysisAgent INSTANCE = new DLAnalysisAgent();
    /**
     * Null until init. Every forwarding method checks it first, so events sent before init are
     * lost rather than queued.
     */
    private IDlAnalysisAgent mAgent;

    private DLAnalysisAgent() {
    }

    public static DLAnalysisAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier agent; passing null turns reporting back off.
     */
    public void init(IDlAnalysisAgent agent) {
        mAgent = agent;
    }

    @Override
    public void UMMobclickAgentOnEvent(Context context, String id) {
        if (mAgent != null) mAgent.UMMobclickAgentOnEvent(context, id);
    }

    @Override
    public void UMMobclickAgentOnResume(Context context) {
        if (mAgent != null) mAgent.UMMobclickAgentOnResume(context);
    }

    @Override
    public void UMMobclickAgentOnPause(Context context) {
        if (mAgent != null) mAgent.UMMobclickAgentOnPause(context);
    }

    @Override
    public void ObtarenTrack(Context context, String id) {
        if (mAgent != null) mAgent.ObtarenTrack(context, id);
    }

    /**
     * Same null check as the other forwards; the same map reference is handed to the host agent.
     */
    @Override
    public void ObtarenTrack(Context context, String id, Map<String, Object> map) {
        if (mAgent != null) mAgent.ObtarenTrack(context, id, map);
    }

    @Override
    public void ObtarenProfileSet(Context context, Map<String, Object> map) {
        if (mAgent != null) mAgent.ObtarenProfileSet(context, map);
    }

    @Override
    public void ObtarenFlush(Context context) {
        if (mAgent != null) mAgent.ObtarenFlush(context);
    }
}
