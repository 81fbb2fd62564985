/*
 * Immutable value handed to OnLogListener.onLogFailed by LogUploader: code holds the platform's
 * status or the HTTP code, and message holds the text that goes with it.
 */
package com.lornelia.base.io;

/**
 * Why a log upload of the modules failed: an HTTP-like code (-1 when the request never got an
 * answer) and a message.
 */
public class DLFailLog {

    private final int code;
    private final String message;

    public DLFailLog(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DLFailLog{code=" + code + ", message=" + message + "}";
    }
}
