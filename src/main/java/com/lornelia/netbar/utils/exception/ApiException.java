/*
 * An unchecked exception that carries an integer code and its own message, with chainable setters
 * so it can be built step by step.
 */
package com.lornelia.netbar.utils.exception;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * <p>描述：包含code和message的异常类</p>
 */
public class ApiException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String mMessage;

    public ApiException() {
    }

    public ApiException(int code, String message) {
        this.code = code;
        mMessage = message;
    }

    public ApiException setCode(int code) {
        this.code = code;
        return this;
    }

    public ApiException setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the mMessage field instead of Throwable's message, so setMessage changes what
     * callers and toString show; it is null after the no-arg constructor until a setter runs.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }
}
