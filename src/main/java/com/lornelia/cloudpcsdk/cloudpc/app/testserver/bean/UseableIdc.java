/*
 * An immutable record of one reachable line (its group, IDC id and delay), fixed at construction
 * with no setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * A line found reachable by the network test, with its measured delay (ms).
 */
public class UseableIdc implements INoProGuard {

    private String resid;
    private String idc;
    /**
     * Taken as given; the constructor does not check for negative or zero values.
     */
    private int delay;

    public UseableIdc(String resid, String idc, int delay) {
        this.resid = resid;
        this.idc = idc;
        this.delay = delay;
    }

    public String getResid() {
        return resid;
    }

    public String getIdc() {
        return idc;
    }

    public int getDelay() {
        return delay;
    }
}
