/*
 * Sent in clear beside the encrypted parts. action and platform are ints; requestId, did,
 * sdkVersion and keyId are strings.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Plain (not encrypted) part of a request envelope: the action number and who sends it.
 */
public class RequestMeta implements Serializable {
    public String extra;
    public String requestId;
    public int action;
    public String did;
    public int platform;
    public String sdkVersion;
    public String keyId;
}
