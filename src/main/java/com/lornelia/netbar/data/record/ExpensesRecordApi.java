/*
 * Fetches one user's expenses record for a given date and reports the outcome through a listener.
 * The stored username and the date go into a parameter map, an MD5 auth value is computed over
 * those two entries and added last, and the request is sent without a loading indicator. The
 * asynchronous callback turns success into onResult(true, response) and failure into
 * onResult(false, null).
 */
package com.lornelia.netbar.data.record;

import android.content.Context;

import com.lornelia.netbar.app.account.OnExpensesRecordListener;
import com.lornelia.netbar.entities.ExpensesRecordDetail;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

/**
 * 消费记录
 */
public class ExpensesRecordApi {

    /**
     * 获取消费记录
     * @param ctx
     * @param date
     * @param listener
     */
    public void getExpensesRecord(Context ctx, String date, OnExpensesRecordListener listener){
        HashMap<String,String> map = new HashMap<>();
        map.put("username", (String) SPUtils.get(ctx,"username", ""));
        map.put("date", date);
        // getAuth is given the map while it holds only username and date, so any new parameter
        // must be put before this line to be covered by auth.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        ((ApiRequest) DLHttpUtils.Api()
                .showLoading(false))
                .getExpensesRecord(map,
                        new DataCallback<BaseResponse<ExpensesRecordDetail>>() {
                            @Override
                            public void onSuccess(BaseResponse<ExpensesRecordDetail> data) {
                                listener.onResult(true,data);
                            }

                            @Override
                            public void onFail(ApiException ex) {
                                // The exception is dropped and data is null here, so a listener
                                // must check the flag before reading data.
                                listener.onResult(false,null);
                            }
                        });

    }
}
