/*
 * Generic holder whose T comes from the Api method's declared return type, so Gson parses data as
 * that type; raw uses such as Observable<BaseResponse> leave data in Gson's default objects (maps,
 * lists, numbers, strings).
 */
package com.lornelia.netbar.network;

/**
 * The envelope of the older screens' requests: {status, message, data}. GsonResponseBodyConverter
 * has already turned every status other than 200 into a ResultException, so a parsed envelope is a
 * success.
 */
public class BaseResponse<T> {

    private int status;
    private String message;
    /**
     * Null when the answer has no data key.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
