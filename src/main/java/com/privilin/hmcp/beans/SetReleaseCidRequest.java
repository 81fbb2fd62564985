/*
 * Parameters of the release request: a long releaseTime, cid as text, the user session, reason,
 * notice and env type.
 */
package com.privilin.hmcp.beans;

/** Action 218: when the service may release a cloud instance. */
public class SetReleaseCidRequest extends RequestParams {
    public long releaseTime;
    public String reason;
    public String cid;
    public UserSession userInfo;
    public String notice;
    public String envType;
}
