/*
 * Reply to the cloud-instance calls. It adds the instance id (a long), sign, key, access socket
 * server and stream details to the shared response fields.
 */
package com.privilin.hmcp.beans;

public class CloudServiceResponse extends BaseResponse {
    public String apkType;
    public String sign;
    public String extraInfo;
    public long cid;
    public String secretKey;
    public MessageServerInfo messageServer;
    public StreamConfig streamConfig;
    public AddressInfo addressInfo;

    /**
     * Adds only apkType and cid to the base text, so sign, secretKey and the nested objects are
     * never written into this string.
     */
    @Override
    public String toString() {
        return "CloudServiceResponse{" + super.toString() + ", apkType=" + apkType + ", cid=" + cid + "}";
    }
}
