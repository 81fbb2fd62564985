/*
 * Holds the status code and message that every JSON answer carries, and subclasses add their
 * payload beside them.
 */
package com.lornelia.netbar.base;

/**
 * The envelope every DLApi answer shares: {status, message}. Beans add their own data field;
 * ResponseCallback hands a refused status to onFail.
 */
public class BaseResponse {

    /**
     * This stays 0 when the body has no status field, and ResponseCallback then treats the body as
     * carrying no envelope.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
