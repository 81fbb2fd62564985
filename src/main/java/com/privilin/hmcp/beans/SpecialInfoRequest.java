/*
 * Parameters of the speed-test request: an int type and four strings, none checked.
 */
package com.privilin.hmcp.beans;

/** Action 110: the speed-test address for an activity. */
public class SpecialInfoRequest extends RequestParams {
    public int type;
    public String key;
    public String keyId;
    public String channelId;
    public String activityId;
}
