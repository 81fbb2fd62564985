/*
 * Carries a cycle type string as an immutable event object.
 */
package com.lornelia.gamestream.core.bean;

/**
 * EventBus event telling background workers of a stream that the stream's life cycle changed.
 */
public class LifeCycleBean implements INoProguard {

    /**
     * The one type named here; receivers compare getCycleType against it.
     */
    public static final String STOP_CYCLE = "stop_cycle";

    private final String cycleType;

    public LifeCycleBean(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycleType() {
        return cycleType;
    }
}
