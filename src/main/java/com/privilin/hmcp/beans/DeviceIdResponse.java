/*
 * Reply to the device-id request: the id as a long and three string settings.
 */
package com.privilin.hmcp.beans;

public class DeviceIdResponse extends BaseResponse {
    public long did;
    public String countlyKey;
    public String countlyServer;
    public String host;
}
