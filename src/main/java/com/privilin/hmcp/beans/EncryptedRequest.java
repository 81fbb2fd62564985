/*
 * Four fields only. VolleyRequestManager turns the whole envelope into JSON with fastjson and
 * posts it as the request body.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Request envelope: the meta in clear, the header, device info and params each encrypted with the
 * key the meta's keyId names.
 */
public class EncryptedRequest implements Serializable {
    public RequestMeta meta;
    public String header;
    public String deviceInfo;
    public String params;
}
