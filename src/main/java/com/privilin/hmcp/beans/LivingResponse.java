/*
 * Empty reply type, so a caller learns only the shared response fields from it.
 */
package com.privilin.hmcp.beans;

public class LivingResponse extends BaseResponse {
}
