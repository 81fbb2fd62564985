/*
 * Empty reply type for stopping the cloud instance.
 */
package com.privilin.hmcp.beans;

public class StopCloudResponse extends BaseResponse {
}
