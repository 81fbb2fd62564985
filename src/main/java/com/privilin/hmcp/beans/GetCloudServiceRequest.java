/*
 * Parameters that confirm, refresh or change the running cloud instance, with no logic. cid
 * travels here as text, unlike the long cid of CloudServiceResponse, and appId is an int. Unset
 * ints stay 0 and unset strings stay null.
 */
package com.privilin.hmcp.beans;

/** Action 201: confirm, refresh or change (resolution) the running cloud instance. */
public class GetCloudServiceRequest extends RequestParams {
    public String cid;
    public int appId;
    public String appName;
    public String appChannel;
    public String sign;
    public int playTime;
    public int priority;
    public int confirm;
    public String resolutionId;
    public String extra;
    public int opType;
    public String payStr;
    public int bitRate;
    public int platform;
    public int orientation;
    public String envType;
    public boolean archived;
    public boolean newApi;
    public String extraParam1;
    public String extraParam2;
    public String extraParam3;
    public String viewResolution;
    public String userIpv4;
}
