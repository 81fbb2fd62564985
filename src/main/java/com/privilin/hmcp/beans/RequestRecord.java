/*
 * One timed entry of the request log, filled field by field with no logic. duration is set by
 * whoever records it and is not computed from start and end here.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * One request to the streaming service (or websocket connect) with its timing and result; index is
 * its place in the record list, -1 until it is stored.
 */
public class RequestRecord implements Serializable {
    public String action;
    public String cid;
    public String extraInfo;
    public String url;
    public String sdkVersion;
    public String configure;
    public String status;
    public String info;
    public String traceResult;
    public long startTime;
    public long endTime;
    public long duration;
    public int index = -1;

    @Override
    public String toString() {
        // Action A, status S, duration 120 and url U give "A S 120ms U"; info is appended after a
        // space only when it is not null.
        return action + " " + status + " " + duration + "ms " + url + (info == null ? "" : " " + info);
    }
}
