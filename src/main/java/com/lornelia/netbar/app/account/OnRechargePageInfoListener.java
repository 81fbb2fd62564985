/*
 * Receives the unwrapped page info, not the response; callers check isSuccess before using it.
 */
package com.lornelia.netbar.app.account;

import com.lornelia.netbar.entities.RechargePageInfo;

/**
 * The recharge page's offers, or false and null.
 */
public interface OnRechargePageInfoListener {
    void onResult(boolean isSuccess, RechargePageInfo rechargePageInfo);
}
