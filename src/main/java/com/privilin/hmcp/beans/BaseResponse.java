/*
 * Shared reply fields that every response type inherits.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Common part of every reply of the streaming service; code 0 means success.
 */
public class BaseResponse implements Serializable {
    /**
     * Starts at -1, so a reply that sets no code does not read as success.
     */
    public int code = -1;
    public String msg;
    public String errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg;
    }
}
