/*
 * Reply carrying an extra info string, the stream configuration and address info.
 */
package com.privilin.hmcp.beans;

public class ServiceStatusResponse extends BaseResponse {
    public String extraInfo;
    public StreamConfig streamConfig;
    public AddressInfo addressInfo;
}
