package com.lornelia.netbar.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.bean.MessageCount;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLObtarenImp;
import com.lornelia.netbar.utils.obtaren.DLSdkAnalysImp;
import com.lornelia.netbar.utils.obtaren.SDKWebViewApiHandle;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.hotfix.HotFixManager;
import com.lornelia.netbar.utils.loader.DLGlideImageLoader;
import com.lornelia.netbar.utils.permission.SdkInitUtils;
import com.lornelia.netbar.widget.kf5.KFAnalayImp;
import com.lornelia.netbar.widget.kf5.LoginCustomService;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallbackManager;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.commonsdk.statistics.common.MLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Holds the app-wide account flow: SDK login after a server login, fetching and caching user info,
 * logout, and the unread message count.
 */
public class AccountManger {

    /**
     * Created lazily by getManger with no locking, so two threads calling it for the first time at
     * once could each build an instance.
     */
    private static AccountManger accountManger;
    private Context context;

    public AccountManger(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for the life of the process; later calls ignore
     * their argument. Passing an Activity here keeps that Activity alive.
     */
    public static AccountManger getManger(Context context) {
        if (accountManger == null) {
            accountManger = new AccountManger(context);
        }
        return accountManger;
    }


    public void doSdkLogin(LoginRegister loginRegister, BaseCallBack.AccountCallback callback) {
        DLPartnerUserInfo userinfo = new DLPartnerUserInfo.Builder(loginRegister.getData().getUsername())
                .setUserPhoneNum(loginRegister.getData().getMobile())
                .setUserVIP("")
                .build();
        ObtarenAgent.alias(context, loginRegister.getData().getUsername(), "");
        // The builder result is checked only after alias has already used the username, so the
        // alias call happens even when this branch returns.
        if (userinfo == null) {
            callback.onResult(2, context.getString(R.string.login_parmar_err));
            return;
        }
        SDK.login(context, userinfo, new BaseCallBack.ISDKLoginCallBack() {
            @Override
            public void onResult(boolean ifSuccess, String msg) {
                if (ifSuccess) {
                    SPUtils.put(context, "user_token", loginRegister.getData().getToken());
                    SPUtils.put(context, "username", loginRegister.getData().getUsername());
                    SPUtils.put(context, "user_name", loginRegister.getData().getUsername());
                    SPUtils.put(context, "Login_Input_PhoneNum", loginRegister.getData().getMobile());
                    LoginCustomService.login(loginRegister.getData().getUsername());
                    UserInfoCache.setUserType(context, "member");
                    UserInfoCache.setIsNativeRecharge(false);
                    // The SDK session succeeds first, then user info is fetched; the caller sees 1
                    // only when both steps succeed, otherwise 2 with the SDK message.
                    AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {
                        @Override
                        public void onResult(boolean ifSuccess, UserInfo userInfo) {
                            if (ifSuccess) {
                                // Stored as a string, so a VIP level of 3 is saved as "3" and 0 as
                                // "0".
                                SPController.getInstance().setStringValue("USER_VIP", userInfo.getData().getUser_vip() == 0 ? "0" : userInfo.getData().getUser_vip() + "");
                                callback.onResult(1, msg);
                            } else {
                                callback.onResult(2, msg);
                                Log.e("lmmaccount", "SDK登录失败！！！获取掌上网咖信息失败！");
                            }
                        }
                    });
                } else {
                    callback.onResult(2, msg);
                    MLog.e("SDK登录失败！！！" + msg);
                }
            }
        });
    }

    public void clearUserInfo() {
        // The cookie sync manager is created before the cookie manager is used, so web sessions
        // are dropped along with the stored token.
        CookieSyncManager.createInstance(DLApplication.getAppContext());
        CookieManager.getInstance().removeAllCookie();//移除
        CookieManager.getInstance().removeSessionCookie();//移除
        ACache.getInstance().remove("UserType_Key_SP");
        SPUtils.remove(DLApplication.getAppContext(), "user_token");
        UserInfoCache.setUserType(context, "visitor");
        UserInfoCache.setIsVip(false);

        // The login screen is started before the loop, and the loop skips LoginActivity so the new
        // screen survives while every other tracked Activity finishes.
        LoginActivity.launchLoginActivity(DLApplication.getAppContext(), true, false);
        HashMap<String, WeakReference<Activity>> all = ActivityManger.getManger().getAll();
        for (String key : all.keySet()) {
            // References are weak, so an Activity that has already been collected comes back as
            // null and is skipped.
            Activity activity = all.get(key).get();
            if (activity == null || activity instanceof LoginActivity) {
                continue;
            }
            activity.finish();
        }
    }

    /**
     * The request is signed by adding a 40-character nonce, building an auth string over the
     * params, and sending its MD5 as "auth". The entry "auth" is put only after signing, so it is
     * not part of the signed input.
     */
    public void getAccountInfo(Context context, boolean ifSilent, BaseCallBack.OnUserInfoListener userInfoCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).getUserInfo(params, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // If the body is null the listener is never called, neither with success nor with
                // failure.
                if (data != null) {
                    UserInfoCache.setIsVip(data.getData().getVip_status() != 0);
                    SPUtils.put(AccountManger.this.context, "user_phone_num", data.getData().getMobile());
                    SPController.getInstance().setStringValue("USER_VIP", data.getData().getUser_vip() == 0 ? "0" : data.getData().getUser_vip() + "");
                    UserInfo.DataBean.MonthlyDurationBean monthlyDuration = data.getData().getMonthlyDuration();
                    // The user counts as monthly only when days, hours and minutes are all
                    // non-zero. For example, 2 days, 0 hours and 15 minutes is stored as false.
                    if (monthlyDuration != null && monthlyDuration.getDays() != 0 && monthlyDuration.getHours() != 0 && monthlyDuration.getMinutes() != 0) {
                        SPController.getInstance().setBooleanValue("key_is_monthly_user", true);
                    } else
                        SPController.getInstance().setBooleanValue("key_is_monthly_user", false);
                    userInfoCallBack.onResult(true, data);
                }
            }

            @Override
            public void onFail(String result, int responseCode) {
                // A signed-in user whose token the server no longer knows is sent to the login
                // screen (the server's token-invalid status); a visitor sends no token.
                if (responseCode == ExceptionHandle.ErrorCode.Token_Invalid && !TextUtils.isEmpty(params.get("access_user_token"))) {
                    ExceptionHandle.tokenInvalid();
                }
                userInfoCallBack.onResult(false, null);
            }
        });
    }

    /**
     * The local state is cleared whether the server call succeeds or fails, so the user always
     * ends up on the login screen.
     */
    public void logOut() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).loginOut(params, new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse data) {
                // The SDK logout runs without waiting; clearUserInfo runs right after it starts,
                // not after it reports back.
                DLPcProviderApi.getInstance().setShowLoading(false).loginOut(context, new DLPcCallBack.SimpleCallback() {
                    @Override
                    public void onResult(boolean ifSuccess, String msg) {
                        Log.d("lmmlogout", ifSuccess ? "SDK注销成功" : "SDK注销失败" + msg);
                    }
                });
                clearUserInfo();

            }

            @Override
            public void onFail(String result, int responseCode) {
                clearUserInfo();
            }
        });
    }


    /**
     * Failures are ignored, and the callback gets the sum of activity and notice counts only when
     * both the data and the callback are present.
     */
    public void getNotReadMessageCount(final BaseCallBack.UserInfoCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        params.put("username", (String) SPUtils.get(context, "user_name", ""));
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).getNotReadMessageCount(params, new ResponseCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount data) {
                // callBack may be null; in that case the count is fetched and then dropped.
                if (data != null && callBack != null) {
                    callBack.onMessageCount(data.getData().getActivity_count() + data.getData().getNotice_count());
                }
            }

            @Override
            public void onFail(String result, int responseCode) {

            }
        });
    }


    public static class SDK {
        /**
         * Synchronized so that parallel calls do not set up the SDK twice at the same time. Any
         * exception is logged and swallowed, so a failed init leaves the game-stream flags unset.
         */
        public static synchronized void init(Application application) {
            try {
                // The channel comes from the package's channel info first, and ChannelUtil is used
                // only when that returns null.
                String channel=WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
                if (channel == null) {
                    channel = ChannelUtil.getChannel(DLApplication.getAppContext());
                }
                DLPartnerInfo partnerInfo = new DLPartnerInfo.Builder()
                        .setDlPay(false)
                        .setPartnerId("YOUR_PARTNER_ID")
                        .setAppKey("YOUR_APP_KEY")
                        .setChannelId(channel)
                        .setEncryptioKey("YOUR_ENCRYPTION_KEY")
                        .setHaveAccountSystem(true)
                        .setAppVersion("61")
                        .build();
                // Every SDK-wide event goes through doResult with the application context.
                DLConfig.getInstance().setCommonCallBack(new DLPcCallBack.CommonCallBack() {
                    @Override
                    public void onResult(int tag, String data) {
                        doResult(DLApplication.getAppContext(), tag, data);
                    }
                }).init(application, partnerInfo, new DLGlideImageLoader(), new SDKWebViewApiHandle()).setLogEnabled(false).addCopywritingParams("网币", 100);
                DLAnalysisAgent.getInstance().init(new DLObtarenImp());
                // 传入 KFAnalayImp 实例
                HelpCenterCallbackManager.getInstance().setCallback(new KFAnalayImp());
                // 分析接口设置
                DLCloudSdkAnalys.getInstance().setAnalysListener(new DLSdkAnalysImp());
                // Records whether this build runs the NetBar SDK type.
                SPController.getInstance().setBooleanValue("key_is_zswk", SDKInfo.getSDKType().equals(SDKInfo.SDKType.NetBar));
                //将本地的版本同步到SDK中
                DLBaseTag.setApp_version_code_tag(61);
                // These flags are set only after every call above succeeds; reaching them marks
                // game streaming as ready.
                SPUtils.put(application, "key_if_init_game_stream", true);
                BaseTag.setIsInitGameStream(true);

                SdkInitUtils.syncDiskCacheInit(application);
            } catch (Exception e) {
                MLog.e("[AccountManger init SDK]" + e.getMessage());
            }
        }


        public static void login(Context context, DLPartnerUserInfo userInfo, final BaseCallBack.ISDKLoginCallBack sdkLoginCallBack) {
            try {
                // The SDK is set up on first use (as the game page does): a login needs its partner data.
                if (!BaseTag.isInitGameStream) {
                    init(DLApplication.getApplication());
                }
                DLPcProviderApi.getInstance().setShowLoading(false).loginSdk(context, userInfo, new DLPcCallBack.LoginCallBack() {
                    @Override
                    public void onResult(boolean ifSuccess, String msg) {
                        // The callback may be null on success. In the catch block it is called
                        // without that check.
                        if (sdkLoginCallBack != null) {
                            sdkLoginCallBack.onResult(ifSuccess, msg);
                        }
                    }
                });
            } catch (Exception e) {
                sdkLoginCallBack.onResult(false, e.getMessage());
                MLog.e("AccountManger login fail is  " + e.getMessage());
            }
        }


        /**
         * Tags 100 and 101 both open the recharge page. Tag 203 treats the token as invalid, 400
         * opens phone binding, 600 pulls a hotfix patch, and 300 is only logged.
         */
        private static void doResult(Context mContext, int tag, String msg) {
            MLog.e("SDK 通用回调收到消息：" + msg);
            switch (tag) {
                case 203://登录失效
                    ExceptionHandle.tokenInvalid();
                    MLog.e("请登录后再进行操作");
                    break;
                case 300://SDK需要升级
                    MLog.e("请升级SDK");
                    break;
                case 400://绑定手机号
                    DLPcApi.getInstance().bindPhoneNumber(DLApplication.getAppContext());
                    break;
                case 100:
                    // Started from the application context here, since init passes
                    // DLApplication.getAppContext() into this method.
                    WebViewActivity.startActivity(mContext, mContext.getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
                    break;
                case 600://拉取补丁
                    HotFixManager.getInstance(mContext).getPatchData();
                    break;
                case 101:
                    WebViewActivity.startActivity(mContext, mContext.getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
            }
        }


    }
}
