/*
 * Unchecked exception carrying a numeric error code and a message. The setters return this so they
 * can be chained.
 */
package com.lornelia.netbar.network.exception;

public class ApiException extends RuntimeException {
    private int code;
    private String mMessage;

    public ApiException() {
    }

    public ApiException(int code,String message){
        this.code=code;
        this.mMessage=message;
    }
    public ApiException setCode(int code) {
        this.code=code;
        return this;
    }

    public ApiException setMessage(String message) {
        mMessage = message;
        return this;
    }


    public int getCode() {
        return code;
    }
    /**
     * Returns the stored message, not one passed to RuntimeException.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }
}
