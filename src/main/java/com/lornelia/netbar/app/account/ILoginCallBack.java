/*
 * AccountManger reports both password logins and game SDK logins through this one callback.
 */
package com.lornelia.netbar.app.account;

/**
 * Result of a login: type 1 = logged in, 2 = failed (msg says why).
 */
public interface ILoginCallBack {
    int Type_Success = 1;
    int Type_Fail = 2;

    void onResult(int type, String msg);
}
