/*
 * Reply to the hand-over request, adding only a sign string.
 */
package com.privilin.hmcp.beans;

public class UpdateGameUidResponse extends BaseResponse {
    public String sign;
}
