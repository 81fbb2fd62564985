/*
 * Extends BaseResponse with one typed data field, which stays null unless the response parser
 * fills it.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * The envelope with a typed data part.
 */
public class ApiResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
