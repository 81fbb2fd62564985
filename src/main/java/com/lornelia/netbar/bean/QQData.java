/*
 * Holds the fields of a QQ authorisation answer with plain accessors and no logic, so any check of
 * ret is made by the caller.
 */
package com.lornelia.netbar.bean;

/**
 * QQ authorisation answer: ret 0 = authorised; the openid, token and its lifetime.
 */
public class QQData {
    /**
     * An int that reads 0 if never set, which is the same value as authorised.
     */
    private int ret;
    private String openid;
    private String access_token;
    private String expires_in;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
