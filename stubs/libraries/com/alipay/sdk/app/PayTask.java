/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service: a plain stand-in.
 * No Alipay client or gateway is reachable here, so every payment ends as the SDK reports a payment
 * the user backed out of: resultStatus "6001" (cancelled), i.e. unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers as payV2 does, with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
