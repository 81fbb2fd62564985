/*
 * Reply to a control request: access socket server, game name, sign, key and cid.
 */
package com.privilin.hmcp.beans;

public class ControlResponse extends BaseResponse {
    public MessageServerInfo messageServer;
    public String appName;
    public String sign;
    public String secretKey;
    public long cid;
}
