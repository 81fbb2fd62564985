/*
 * Presenter that loads one month of expense records for its view, keeping the current year and
 * month as state that starts at today's date from DateEx. getExpensesRecord fetches the stored
 * month. refresh moves back one month before fetching and restores the previous month if the
 * request fails, so repeated refreshes walk backwards through history. Each month is sent to
 * ExpensesRecordApi as a Unix timestamp in seconds built by getTime.
 */
package com.lornelia.netbar.presenter;

import android.content.Context;

import com.lornelia.netbar.Contract.ExpensesRecordContract;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.OnExpensesRecordListener;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.record.ExpensesRecordApi;
import com.lornelia.netbar.entities.ExpensesRecordDetail;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.utils.DateEx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpensesRecordActivityP extends BasePresenter<ExpensesRecordContract.View> implements ExpensesRecordContract.Presenter {

    private ExpensesRecordApi expensesRecordApi;
    private int year;
    private int month;
    private String time;

    @Override
    protected void onCreate() {
        super.onCreate();
        expensesRecordApi = new ExpensesRecordApi();
        year = new DateEx().getYear();
        month = new DateEx().getMonth();
    }

    @Override
    public void getExpensesRecord(Context context) {
        // Uses the stored month, so after a successful refresh this reloads the month last
        // reached, not the current one.
        time = getTime(year, month);
        // The view is cast to Context here, so the view implementation must be a Context; the
        // context parameter is not used.
        expensesRecordApi.getExpensesRecord((Context) getView(), time, new OnExpensesRecordListener() {
            @Override
            public void onResult(boolean isSuccess, BaseResponse<ExpensesRecordDetail> expensesRecordDetailBaseResponse) {
                if (isSuccess) {
                    if (isViewAttached()){
                        getView().loadData(expensesRecordDetailBaseResponse.getData());
                    }
                }
            }
        });
    }

    @Override
    public void refresh(Context context, boolean isRefresh) {
        // Steps back one month before each refresh; months are 1-based, so January steps back to
        // December of the year before.
        final int prevYear = year;
        final int prevMonth = month;
        if (month == 1) {
            month = 12;
            year--;
        }else {
            month--;
        }

        time = getTime(year, month);
        // The month asked for is shown on success; refreshFinish is reported with the isRefresh
        // flag passed through.
        expensesRecordApi.getExpensesRecord((Context) getView(), time, new OnExpensesRecordListener() {
            @Override
            public void onResult(boolean isSuccess, BaseResponse<ExpensesRecordDetail> expensesRecordDetailBaseResponse) {
                if (!isSuccess) {
                    // Undoing the step keeps year and month on the last month that loaded, so a
                    // failed refresh is retried on the same month.
                    year = prevYear;
                    month = prevMonth;
                }
                if (isViewAttached()) {
                    if (isSuccess) {
                        getView().loadData(expensesRecordDetailBaseResponse.getData());
                    }
                    if (isRefresh) {
                        getView().refreshFinish(true);
                    } else {
                        getView().refreshFinish(false);
                    }
                }
            }
        });
    }

    private String getTime(int year, int month) {
        // The text is the year, a dash and the month, for example year Y and month 3 give Y-3,
        // followed by the day_hh_mm_ss resource; the whole must match yyyy-MM-dd HH:mm:ss or
        // parsing fails. The intermediate text is also written into the time field, which callers
        // then overwrite with the returned value.
        time = year + "-" + month + getView().getContext().getResources().getString(R.string.day_hh_mm_ss);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Date.getTime is in milliseconds, so dividing by 1000 gives seconds, in the device's
        // default time zone; a parse failure yields an empty string.
        return d != null ? String.valueOf(d.getTime() / 1000) : "";

    }
}
