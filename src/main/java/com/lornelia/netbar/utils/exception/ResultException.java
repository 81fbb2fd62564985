/*
 * An unchecked exception with an integer code and a message; the two-argument constructor also
 * passes the message to RuntimeException, while setmMessage only updates the separate field that
 * getmMessage reads.
 */
package com.lornelia.netbar.utils.exception;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * <p>描述：包含code和message的异常类</p>
 */
public class ResultException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String mMessage;

    /**
     * Leaves code at 0 and both message values null.
     */
    public ResultException() {
    }

    public ResultException(int code, String mMessage) {
        super(mMessage);
        this.code = code;
        this.mMessage = mMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getCode() {
        return code;
    }

    public String getmMessage() {
        return mMessage;
    }
}
