/*
 * Drives login and logout for the older screens across three layers: the app's server API, the
 * game SDK and the local settings. A password login gets the account from LoginRegisterApi, then
 * loginGameSdk signs that account into the SDK. Only after that succeeds are the token, username
 * and phone saved and the user marked as a member. getAccountInfo and loginOut sign their requests
 * with the stored user_token, a random nonce and an auth hash over both. Logout always ends in
 * clearSession, which resets the local state, opens the login page and finishes every other
 * activity.
 */
package com.lornelia.netbar.app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.data.account.LoginRegisterApi;
import com.lornelia.netbar.entities.LoginRegister;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Account flow of the older screens: password login, the game SDK login that follows every login,
 * the user's profile and logout. The session is kept in the settings (user_token, username).
 */
public class AccountManger {

    private static AccountManger accountManger;

    private AccountManger() {
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AccountManger getManger() {
        if (accountManger == null) {
            accountManger = new AccountManger();
        }
        return accountManger;
    }

    /** Reports the login of the signed-in user (type 2, as the running program reports it). */
    public static void uploadLoginLog() {
        UserInfoApi.getManger(DLApplication.getAppContext()).dologLogin("2");
    }

    /** Logs in with phone and password, then into the game SDK. */
    public void login(final Context context, String phone, String pwd, final ILoginCallBack callBack) {
        new LoginRegisterApi().doLogin(phone, pwd, new DataCallback<BaseResponse<LoginRegister>>() {
            @Override
            public void onSuccess(BaseResponse<LoginRegister> response) {
                // The callback is not called here on success; loginGameSdk reports the final
                // result once the SDK has answered.
                loginGameSdk(context, response.getData(), callBack);
            }

            @Override
            public void onFail(ApiException e) {
                callBack.onResult(ILoginCallBack.Type_Fail, e.getMessage());
            }
        });
    }

    /**
     * Logs the account into the game SDK; when that succeeds the session is stored and the user
     * becomes a member.
     */
    public void loginGameSdk(final Context context, final LoginRegister data, final ILoginCallBack callBack) {
        // A missing account or an empty username fails at once, before the SDK is touched.
        if (data == null || TextUtils.isEmpty(data.getUsername())) {
            callBack.onResult(ILoginCallBack.Type_Fail, context.getString(R.string.login_parmar_err));
            return;
        }
        DLPartnerUserInfo userInfo = new DLPartnerUserInfo.Builder(data.getUsername())
                .setUserPhoneNum(data.getMobile())
                .setUserVIP("")
                .build();
        // The SDK is set up on first use, as the game page does.
        if (!BaseTag.isInitGameStream) {
            com.lornelia.netbar.account.AccountManger.SDK.init(DLApplication.getApplication());
        }
        // The session is written only after the SDK login succeeds. A failed SDK login leaves the
        // previous settings untouched and reports the SDK's message.
        com.lornelia.netbar.account.AccountManger.SDK.login(context, userInfo, (isSuccess, msg) -> {
            if (!isSuccess) {
                callBack.onResult(ILoginCallBack.Type_Fail, msg);
                return;
            }
            SPUtils.put(context, "user_token", data.getToken());
            // The username is written under both keys.
            SPUtils.put(context, "username", data.getUsername());
            SPUtils.put(context, "user_name", data.getUsername());
            if (!TextUtils.isEmpty(data.getMobile())) {
                // Saved only when present; QuickLoginActivity reads this key to fill the phone
                // field of the login form.
                SPUtils.put(context, "Login_Input_PhoneNum", data.getMobile());
            }
            UserInfoCache.setUserType(context, UserInfoCache.Member);
            callBack.onResult(ILoginCallBack.Type_Success, msg);
        });
    }

    /** Fetches the user's profile; the listener gets the profile itself. */
    public void getAccountInfo(Context context, boolean showLoading, final OnUserInfoListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Order matters: the token and the 40-character nonce must be in the map before auth is
        // computed over it.
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLHttpUtils.Api().showLoading(showLoading)
                .getUserInfo(params, new DataCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // The callback gets the UserInfo wrapper, and the profile itself is its
                        // data. A reply without data counts as a failure.
                        UserInfo info = response.getData();
                        if (info == null) {
                            listener.onResult(false, null);
                            return;
                        }
                        // Any non-zero vip_status counts as VIP.
                        UserInfoCache.setIsVip(info.getVip_status() != 0);
                        listener.onResult(true, info);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        listener.onResult(false, null);
                    }
                });
    }

    /**
     * Logs out on the server and in the game SDK, forgets the session and opens the login page;
     * the local session is dropped whether or not the server answers.
     */
    public void loginOut(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLHttpUtils.Api().loginOut(params, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Success and failure both clear the session, so logout never depends on the
                // network.
                clearSession(context);
            }

            @Override
            public void onFail(ApiException e) {
                clearSession(context);
            }
        });
    }

    private void clearSession(Context context) {
        // The SDK logout result is ignored, and the steps below run without waiting for it.
        DLPcProviderApi.getInstance().setShowLoading(false).loginOut(context, new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
            }
        });
        // Only the token is removed; the username and phone stay for the next login form.
        SPUtils.remove(context, "user_token");
        UserInfoCache.setUserType(context, UserInfoCache.Visitor);
        UserInfoCache.setIsVip(false);
        // The login page is started as a new, cleared task before the remaining activities are
        // finished.
        QuickLoginActivity.launchQuickLogin(context, true);
        HashMap<String, WeakReference<Activity>> all = ActivityManger.getManger().getAll();
        for (String key : all.keySet()) {
            Activity activity = all.get(key).get();
            // Entries already collected are skipped, and the login page just opened is kept.
            if (activity == null || activity instanceof QuickLoginActivity) {
                continue;
            }
            activity.finish();
        }
    }
}
