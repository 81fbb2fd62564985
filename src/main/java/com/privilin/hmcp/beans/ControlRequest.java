/*
 * Parameters naming the device and the game to take control of.
 */
package com.privilin.hmcp.beans;

/** Action 221: take control of a game running on another device. */
public class ControlRequest extends RequestParams {
    public String deviceId;
    public String appId;
}
