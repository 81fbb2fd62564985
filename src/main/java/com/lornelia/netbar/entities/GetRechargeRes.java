/*
 * Typed with its own class, so getData() yields another GetRechargeRes, which also carries a
 * paycode field.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;

/**
 * Order lookup after a payment. A non-200 status has already become a failure in the converter,
 * so a parsed answer means the order is paid; paycode is the order looked up.
 */
public class GetRechargeRes extends BaseResponse<GetRechargeRes> {
    private String paycode;

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }
}
