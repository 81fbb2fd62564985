/*
 * Both parts of the failure reason are kept as text after parsing, so code is compared as a
 * string.
 */
package com.lornelia.netbar.entities;

/**
 * Failure reason of the one-key login SDK, given as JSON: its code and message.
 */
public class AliVerificationLoginFailMsg {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
