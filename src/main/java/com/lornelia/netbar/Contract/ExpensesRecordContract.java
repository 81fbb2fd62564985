/*
 * Pairs the expenses screen's view and presenter. The presenter fetches records and hands them to
 * loadData, and every refresh ends in refreshFinish with its success or failure.
 */
package com.lornelia.netbar.Contract;

import android.content.Context;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.ExpensesRecordDetail;

/**
 * Expenses record screen: one month of records at a time; refresh steps one month back.
 */
public interface ExpensesRecordContract {

    interface View extends BasePV {
        void loadData(ExpensesRecordDetail expensesRecordDetail);

        void refreshFinish(boolean isSuccess);
    }

    interface Presenter {
        void getExpensesRecord(Context context);

        void refresh(Context context, boolean isRefresh);
    }
}
