/*
 * Gson-mapped answer whose result reads 0 when the key is absent, so check isSuccess before
 * relying on it.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

/**
 * Whether the user may use a product; result is one of DLPcCallBack.GetUserServiceState's
 * Result_ constants.
 */
public class UserServiceState extends BaseResponse {

    private int result;

    public int getResult() {
        return result;
    }
}
