/*
 * Receives the whole BaseResponse, not its data, so the caller unwraps the month's records itself.
 */
package com.lornelia.netbar.app.account;

import com.lornelia.netbar.entities.ExpensesRecordDetail;
import com.lornelia.netbar.network.BaseResponse;

/**
 * One month of expenses records, or false and null.
 */
public interface OnExpensesRecordListener {
    void onResult(boolean isSuccess, BaseResponse<ExpensesRecordDetail> response);
}
