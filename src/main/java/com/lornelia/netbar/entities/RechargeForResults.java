/*
 * Response body for a recharge request: it extends BaseResponse typed with itself and carries an
 * int code, an int paytype, a paycode string, a WxData object and an alipaydata string.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;

public class RechargeForResults extends BaseResponse<RechargeForResults> {
    private int code;
    private int paytype;
    private String paycode;
    /**
     * The two payment payloads are separate fields; nothing here ties which one is filled to
     * paytype.
     */
    private WxData wxdata;
    private String alipaydata;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public WxData getWxdata() {
        return wxdata;
    }

    public void setWxdata(WxData wxdata) {
        this.wxdata = wxdata;
    }

    public String getAlipaydata() {
        return alipaydata;
    }

    public void setAlipaydata(String alipaydata) {
        this.alipaydata = alipaydata;
    }
}
