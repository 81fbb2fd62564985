/*
 * Parameters of living: the control code and the device's id and name.
 */
package com.privilin.hmcp.beans;

/** Actions 219/223: start and stop living (live control) of a game. */
public class LivingRequest extends RequestParams {
    public String controlCode;
    public String deviceId;
    public String deviceName;
}
