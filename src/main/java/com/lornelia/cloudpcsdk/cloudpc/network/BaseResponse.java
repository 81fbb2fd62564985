/*
 * Base type every Gson-mapped answer extends, so shared code can read status and message from any
 * of them. isSuccess compares status alone, so an absent status reads 0 and fails.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import com.google.gson.annotations.SerializedName;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Envelope of every answer of the cloud-PC platform: {"status":200,"message":"..","data":..};
 * status 200 means success. Older services send the text as "msg".
 */
public class BaseResponse implements INoProGuard {

    public static final int STATUS_OK = 200;

    private int status;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return status == STATUS_OK;
    }
}
