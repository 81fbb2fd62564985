/*
 * Groups one month: add and sub are totals and list holds the records behind them, but nothing
 * here recomputes the totals from the list, so they stay as set.
 */
package com.lornelia.netbar.entities;

import java.util.List;

/**
 * One month of expenses records: income (add) and expense (sub) totals, the month shown and the records.
 */
public class ExpensesRecordDetail {
    private int add;
    private int sub;
    /**
     * date is kept as text for display and is not parsed.
     */
    private String date;
    private List<ExpensesRecordInfo> list;

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ExpensesRecordInfo> getList() {
        return list;
    }

    public void setList(List<ExpensesRecordInfo> list) {
        this.list = list;
    }
}
