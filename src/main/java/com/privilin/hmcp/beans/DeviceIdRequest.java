/*
 * Parameters asking for a device id: the platform number and an extra string.
 */
package com.privilin.hmcp.beans;

/** Action 104: asks for a device id. */
public class DeviceIdRequest extends RequestParams {
    public int platform;
    public String extra;
}
