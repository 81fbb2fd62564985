/*
 * Holds the admin service's answer as two plain fields; it does not extend BaseResponse, so
 * success and msg are all the answer gives.
 */
package com.lornelia.netbar.bean;

/**
 * Answer of the cloud PC admin service: whether it succeeded and its message.
 */
public class ServiceState {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
