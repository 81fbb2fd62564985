/*
 * Fetches user info for the mine tab through AccountManger with false as the flag and relays the
 * outcome. On success the UserInfo is passed on; on failure null is passed. The showLoading
 * argument is ignored.
 */
package com.lornelia.netbar.data.home;

import android.content.Context;

import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.OnUserInfoListener;
import com.lornelia.netbar.entities.UserInfo;

public class MineTabApi {

    /**
     * 获取用户信息
     *
     * @param showLoading      未使用
     * @param userInfoCallBack
     */
    public void doGetUserInfo(Context context, boolean showLoading, final OnUserInfoListener userInfoCallBack) {
        AccountManger.getManger().getAccountInfo(context, false, new OnUserInfoListener() {
            @Override
            public void onResult(boolean isSucceed, UserInfo result) {
                if (isSucceed) {
                    userInfoCallBack.onResult(true, result);
                } else {
                    // Whatever result accompanies a failure is dropped, so callers must not expect
                    // partial user data.
                    userInfoCallBack.onResult(false, null);
                }
            }
        });
    }


}
