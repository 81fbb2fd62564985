/*
 * Empty reply type for the release request, with only the shared response fields.
 */
package com.privilin.hmcp.beans;

public class ReleaseCidResponse extends BaseResponse {
}
