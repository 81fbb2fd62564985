/*
 * Parameters of the release action: cid as text and an extra string.
 */
package com.privilin.hmcp.beans;

/** Action 202: release the cloud instance. */
public class StopCloudRequest extends RequestParams {
    public String cid;
    public String extra;
}
