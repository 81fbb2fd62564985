/*
 * Adds the app channel, name, extra data and the user's session to the common request parameters.
 */
package com.privilin.hmcp.beans;

/** Actions 112/113: save-game state of a game for a user. */
public class ArchiveRequest extends RequestParams {
    public String appChannel;
    public String extra;
    public String appName;
    public UserSession userInfo;
}
