/*
 * Two-field bean for a failed answer's body; it has no data field, so any data a failure carries
 * is not read into it.
 */
package com.lornelia.netbar.network;

/**
 * A failed answer: its status and the server's message, turned into a ResultException.
 */
public class ErrorResponse {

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
