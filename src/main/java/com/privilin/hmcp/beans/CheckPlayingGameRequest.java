/*
 * Parameters of the playing-games check: an extra string and the user session.
 */
package com.privilin.hmcp.beans;

/** Action 217: the user's games still running in the cloud. */
public class CheckPlayingGameRequest extends RequestParams {
    public String extra;
    public UserSession userInfo;
}
