/*
 * Four string fields copied as they are into the request parameters, none checked here.
 */
package com.privilin.hmcp.beans;

/** Action 108: the configuration for an access key (and game, when appName is set). */
public class ConfigureRequest extends RequestParams {
    public String accessKeyId;
    public String appName;
    public String appChannel;
    public String envType;
}
