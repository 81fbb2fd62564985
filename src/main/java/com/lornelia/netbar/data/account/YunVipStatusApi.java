/*
 * Requests the cloud game VIP status for the username stored in SPUtils, with the loading
 * indicator off. Both outcomes are turned into a GetVipStatusRes holding a status and a message
 * and passed to OnPostListener with true. The listener must therefore read the status to tell a
 * server reply from a failure.
 */
package com.lornelia.netbar.data.account;

import android.content.Context;

import com.lornelia.netbar.app.account.OnPostListener;
import com.lornelia.netbar.entities.GetVipStatusRes;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

public class YunVipStatusApi {

    /**
     * 获取云游戏VIP状态
     * @param context
     * @param postListener
     */
    public void getYunVipStatus(Context context, final OnPostListener postListener) {
        HashMap<String, String> map = new HashMap<>();
        // If no username is stored, the default given here is sent and also signed.
        map.put("username", (String) SPUtils.get(context, "username", ""));

        // auth is computed over username alone and added afterwards, so it is not part of its own
        // input.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        ((ApiRequest) DLHttpUtils.Api()
                .showLoading(false))
                .getYunVipStatus(map, new DataCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        GetVipStatusRes  vipStatusRes = new GetVipStatusRes();
                        vipStatusRes.setStatus(result.getStatus());
                        vipStatusRes.setMsg(result.getMessage());
                        postListener.onResult(true, vipStatusRes);
                    }

                    @Override
                    public void onFail(ApiException e) {

                        GetVipStatusRes  vipStatusRes = new GetVipStatusRes();
                        // On failure the exception's code becomes the status and its message the
                        // text. An error therefore reaches the listener by the same path as a
                        // reply.
                        vipStatusRes.setStatus(e.getCode());
                        vipStatusRes.setMsg(e.getMessage());
                        postListener.onResult(true, vipStatusRes);
                    }
                });
    }
}
