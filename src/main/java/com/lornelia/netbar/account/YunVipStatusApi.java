/*
 * Asks the server for the current user's VIP state and converts the UserInfo answer into a
 * GetVipStatusRes for the caller's listener. The request carries the stored "username" value and
 * an auth digest of it. On success the status and message are copied, the vip value is saved under
 * "USER_VIP", and data is set only for a non-zero vip value. A failed call yields an empty
 * GetVipStatusRes with false.
 */
package com.lornelia.netbar.account;

import android.content.Context;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.GetVipStatusRes;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.userstate.DLTrunkApi;

import java.util.HashMap;

public class YunVipStatusApi {

    public void getYunVipStatus(Context context, final BaseCallBack.OnPostListener listener){
        HashMap<String, String> hashMap = new HashMap<>();
        // An absent "username" preference is sent as an empty string rather than skipping the
        // request.
        hashMap.put("username",(String)SPUtils.get(context,"username",""));
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        DLTrunkApi.getInstance().getUserVipState(hashMap, new BaseCallBack.OnPostListener() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if(isSuccess){
                    // A successful call with a null object returns without calling the listener,
                    // so the caller gets no result at all.
                    if(object == null){
                        return;
                    }
                    GetVipStatusRes getVipStatusRes = new GetVipStatusRes();
                    GetVipStatusRes.DataBean dataBean = new GetVipStatusRes.DataBean();
                    // The object from getUserVipState is cast to UserInfo; any other type would
                    // throw a ClassCastException here.
                    UserInfo userInfo = (UserInfo) object;
                    getVipStatusRes.setStatus(userInfo.getStatus());
                    getVipStatusRes.setMessage(userInfo.getMessage());
                    if (userInfo.getData() != null) {
                        // "USER_VIP" follows every answer, 0 included, so a lapsed VIP is stored
                        // as "0"; a vip value of 0 leaves data unset on the result.
                        SPController.getInstance().setStringValue("USER_VIP", userInfo.getData().getUser_vip() ==0 ? "0":userInfo.getData().getUser_vip()+"");
                        if (userInfo.getData().getUser_vip() != 0) {
                            dataBean.setUser_vip(userInfo.getData().getUser_vip());
                            getVipStatusRes.setData(dataBean);
                        }
                    }
                    // Reported as success even when data is null, so callers must check getData
                    // before reading the vip value.
                    listener.onResult(true,getVipStatusRes);
                } else {
                    GetVipStatusRes getVipStatusRes = new GetVipStatusRes();
                    // The failure result carries no status, message or data, only the false flag.
                    listener.onResult(false, getVipStatusRes);
                }
            }
        });
    }
}
