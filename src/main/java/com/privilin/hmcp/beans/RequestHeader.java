/*
 * Plain request header: the access key, package name, system info and channel id, all as text.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class RequestHeader implements Serializable {
    public String accessKeyId;
    public String packageName;
    public String systemInfo;
    public String channelId;
}
