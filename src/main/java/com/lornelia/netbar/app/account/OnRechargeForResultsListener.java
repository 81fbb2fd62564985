/*
 * Receives the order itself, not the response wrapper, so callers read its fields directly.
 */
package com.lornelia.netbar.app.account;

import com.lornelia.netbar.entities.RechargeForResults;

/**
 * The order made for a payment (pay type, pay code and the pay data), or false and null.
 */
public interface OnRechargeForResultsListener {
    void onResult(boolean isSuccess, RechargeForResults rechargeForResults);
}
