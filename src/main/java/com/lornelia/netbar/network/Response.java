/*
 * Holds only status, so parsing an answer into it ignores message and data, whatever their shape.
 */
package com.lornelia.netbar.network;

/**
 * The status alone, read first by GsonResponseBodyConverter to tell success (200) from failure.
 */
public class Response {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
