/*
 * Groups account calls. Fetching user info and logging out are handed to the AccountManger
 * singleton, and a share success report goes through DLHttpUtils.Api(). The share request
 * URI-decodes the share code, puts it with the channel type, then adds auth as the MD5 of
 * AuthUtil.getAuth over those two fields.
 */
package com.lornelia.netbar.data.account;

import android.content.Context;
import android.net.Uri;

import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.OnUserInfoListener;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

public class UserInfoApi {


    /**
     * 获取用户信息
     *
     * @param userInfoCallBack
     */
    public void doGetUserInfo(final Context context, final OnUserInfoListener userInfoCallBack) {

        // Passes true as the flag, whereas MineTabApi passes false for the same AccountManger
        // call.
        AccountManger.getManger().getAccountInfo(context,true,userInfoCallBack);

    }


    /**
     * 退出登录
     *
     * @param context
     */
    public void doLoginout(Context context) {
        AccountManger.getManger().loginOut(context);
    }


    /**
     * 分享成功回调
     *
     * @param icode 分享码
     * @param type  分享的渠道
     * @param callback
     */
    public void doShareSuccess(String icode, String type,DataCallback<BaseResponse<Object>> callback){

        HashMap<String, String> params = getShareSuccessParams(icode, type);
        DLHttpUtils.Api().shareSuccess(params,callback);

    }

    private HashMap<String, String> getShareSuccessParams( String icode, String type) {

        HashMap<String, String> params = new HashMap<>();

        // Uri.decode turns percent escapes back into characters, for example "a%20b" becomes "a
        // b". The decoded code is both sent and fed into auth.
        String icode1 = Uri.decode(icode);
        params.put("icode",icode1);
        params.put("type",type);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(params));

        params.put("auth",auth);

        return params;
    }
}
