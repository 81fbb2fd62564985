/*
 * Reply to the speed-test request: a url and an ip, both text.
 */
package com.privilin.hmcp.beans;

public class SpecialInfoResponse extends BaseResponse {
    public String url;
    public String ip;
}
