/*
 * Flat parameter bean for applying for a cloud instance, with no logic and no checks. Fields the
 * caller never sets keep Java defaults: 0 for the ints, false for the flags, null for the strings
 * and for the streamTypes list. Everything the service needs to pick and start the instance
 * travels in this one object.
 */
package com.privilin.hmcp.beans;

import java.util.List;

/** Action 211: apply for a cloud instance. */
public class CloudRequest extends RequestParams {
    public boolean skipCid;
    public String cid;
    public String extraId;
    public String appName;
    public String appChannel;
    public UserSession userInfo;
    public String requestToken;
    public String cToken;
    public String envType;
    public int playTime;
    public int priority;
    public String resolutionId;
    public String payStr;
    public int bitRate;
    public int platform;
    public int orientation;
    public boolean archived;
    public String protoData;
    public int noInputLimitTime;
    public String extraParam1;
    public String extraParam2;
    public String extraParam3;
    public boolean newApi;
    public String userIpv4;
    public String viewResolution;
    public List<String> streamTypes;
    public int imeType;
}
