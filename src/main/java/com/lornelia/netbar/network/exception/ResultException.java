/*
 * Unchecked exception for a server reply that reports failure, holding the reply's status code and
 * message; the two-argument constructor also passes the message to RuntimeException, so getMessage
 * returns it too.
 */
package com.lornelia.netbar.network.exception;

/***
 *  服务器应答的异常类
 */
public class ResultException extends RuntimeException {

    private int code;
    private String mMessage;

    public ResultException() {
    }

    public ResultException(int code, String msg) {
        super(msg);
        this.code = code;
        this.mMessage = msg;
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
