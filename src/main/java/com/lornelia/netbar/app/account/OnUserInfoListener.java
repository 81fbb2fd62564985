/*
 * AccountManger.getAccountInfo reports here and passes null when the request fails or returns no
 * data.
 */
package com.lornelia.netbar.app.account;

import com.lornelia.netbar.entities.UserInfo;

/**
 * The user's profile, or false and null when it could not be had.
 */
public interface OnUserInfoListener {
    void onResult(boolean isSuccess, UserInfo userInfo);
}
