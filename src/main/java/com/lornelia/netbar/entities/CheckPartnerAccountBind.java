/*
 * Keeps code as a String, so the first-login case is a text test such as "200".equals(getCode()),
 * which also returns false on null.
 */
package com.lornelia.netbar.entities;

/**
 * Bind state of a QQ/WeChat account: code "200" means its first login (no phone bound yet).
 */
public class CheckPartnerAccountBind {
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
