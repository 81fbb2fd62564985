/*
 * Hand-over parameters: an int cid, a long playTime, the user session, a message, protoData and
 * the platform.
 */
package com.privilin.hmcp.beans;

/** Action 214: hand the running instance over to another game user id. */
public class UpdateGameUidRequest extends RequestParams {
    public long playTime;
    public UserSession userInfo;
    public int cid;
    public String message;
    public String protoData;
    public int platform;
}
