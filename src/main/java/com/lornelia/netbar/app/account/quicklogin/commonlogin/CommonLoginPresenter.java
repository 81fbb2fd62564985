/*
 * Drives the quick-login screen's sign-in paths for a CommonLoginFragment view: phone plus
 * verification code, phone plus password, QQ or WeChat partner accounts, and carrier one-key
 * login. Each path shows the hosting QuickLoginActivity's loading view and calls a network API or
 * helper. It then cancels the loading dialog and either hands the outcome to that activity (game
 * SDK login, home screen, phone binding or bind login) or shows a toast. Partner logins first turn
 * the SDK's user map into JSON, then ask the server for the account's bind state before choosing
 * between the binding screen and bind login. The verification-code and partner paths use API
 * objects made in onCreate, so onCreate must have run before them. View checks are repeated inside
 * callbacks because the view can detach while a request is pending.
 */
package com.lornelia.netbar.app.account.quicklogin.commonlogin;

import android.Manifest;
import android.net.Uri;
import android.text.TextUtils;

import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.alicom.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.ILoginCallBack;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;
import com.lornelia.netbar.data.quicklogin.VerificationLoginApi;
import com.lornelia.netbar.entities.CheckPartnerAccountBind;
import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.bean.PartnerLoginUserInfo;
import com.lornelia.netbar.module.Action0;
import com.lornelia.netbar.module.Action1;
import com.lornelia.netbar.module.validator.RulesFactory;
import com.lornelia.netbar.module.validator.Validator;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.utils.permission.rxpermission.RxPermissions;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

import java.util.Map;

public class CommonLoginPresenter extends BasePresenter<CommonLoginFragment> implements CommonLoginContract.Presenter {
    /**
     * Network clients created once in onCreate and reused for every request; they are null until
     * then.
     */
    private PartnerLoginApi mPartnerLoginApi;
    private VerificationLoginApi mVerificationLoginApi;
    /**
     * Platform codes sent to the server alongside a partner uid; doQQLogin passes the same "3" as
     * a literal.
     */
    private static final String PlatformQQ = "3";
    private static final String PlatformWeChat = "4";

    @Override
    protected void onCreate() {
        super.onCreate();
        mVerificationLoginApi = new VerificationLoginApi();
        mPartnerLoginApi = new PartnerLoginApi();
    }

    @Override
    public void doVerificationCodeLogin(String phoneNum, String verificationCode) {
        // The loading view is shown only when the host is a QuickLoginActivity, but the request
        // below is sent either way.
        if (isViewAttached() && getView().getActivity() != null) {
            if (getView().getActivity() instanceof QuickLoginActivity) {
                QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                quickLoginActivity.getLoadingView().show();
            }
        }
        mVerificationLoginApi.doLogin(phoneNum, verificationCode, new DataCallback<BaseResponse<CommonLogin>>() {
            @Override
            public void onSuccess(BaseResponse<CommonLogin> commonLoginBaseResponse) {
                // Cancelled first, so the dialog closes even when the payload is null or the view
                // has gone.
                LoadingDialog.cancel();
                CommonLogin data = commonLoginBaseResponse.getData();
                // A null payload ends the call with no toast and no navigation.
                if (data != null) {
                    String mobile = data.getMobile();
                    String username = data.getUsername();
                    String token = data.getToken();
                    String auth_token = data.getAuth_token();
                    // A detached view at this point is skipped, so the token is not stored.
                    if (auth_token != null && isViewAttached() && getView().getContext() != null) {
                        // The token is percent-encoded before it is stored, so whoever reads this
                        // preference must decode it; for example a '+' or '/' in the token is
                        // saved in escaped form.
                        String encode = Uri.encode(auth_token);
                        SPUtils.put(getView().getContext(), getView().getContext().getString(R.string.auth_token), encode);
                    }
                    if (isViewAttached()) {
                        if (getView().getActivity() != null) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            // Mobile, token and username come straight from the response and any
                            // of them may be null when handed to the game SDK login.
                            quickLoginActivity.doLoginGameSdk(mobile, token, username);
                        }
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                LoadingDialog.cancel();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void doQQLogin(Map<String, String> v) {
        // A null map returns at once, before any request or loading change.
        if (v == null) return;
        String uid = v.get("uid");
        // 将v转为json格式
        String encodePartnerUserInfo = userInfoToJson(v);
        // checkPartnerAccountState reports a first login when the server's code is "200" and a
        // returning account for any other non-empty code; onError carries the failure message.
        checkPartnerAccountState(uid, "3", new PartnerAccountBindStateListener() {
            @Override
            public void isFirstLogin(boolean isFirstLogin) {
                LoadingDialog.cancel();
                if (isFirstLogin) {
                    // 第一次登录
                    if (isViewAttached() && getView().getActivity() != null) {
                        if (getView().getActivity() instanceof QuickLoginActivity) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            // A first login opens the phone-binding screen with uid, platform code
                            // and user JSON so the partner account can be linked to a phone
                            // number.
                            quickLoginActivity.toBindPhoneNumberFragment(uid, PlatformQQ, encodePartnerUserInfo);
                        }
                    }
                } else {
                    // 不是第一次登录
                    if (isViewAttached() && getView().getActivity() != null) {
                        if (getView().getActivity() instanceof QuickLoginActivity) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            // For a returning account the same three values are packed into a
                            // PartnerLoginInfo and passed to bindLogin with false.
                            PartnerLoginApi.PartnerLoginInfo partnerLoginInfo = new PartnerLoginApi.PartnerLoginInfo();
                            partnerLoginInfo.setUid(uid);
                            partnerLoginInfo.setPlatform(PlatformQQ);
                            partnerLoginInfo.setEncodePartnerUserInfo(encodePartnerUserInfo);
                            quickLoginActivity.bindLogin(false, partnerLoginInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                LoadingDialog.cancel();
                ToastUtils.show(message);
            }
        });

    }

    @Override
    public void doWeChatLogin(Map<String, String> v) {
        // 将v转为json格式
        String encodePartnerUserInfo = userInfoToJson(v);
        String uid = v.get("uid");
        // Same flow as doQQLogin but with the WeChat platform code; userInfoToJson only reads the
        // map, so reading uid after it gives the same value.
        checkPartnerAccountState(uid, PlatformWeChat, new PartnerAccountBindStateListener() {
            @Override
            public void isFirstLogin(boolean isFirstLogin) {
                LoadingDialog.cancel();
                if (isFirstLogin) {
                    // 第一次登录
                    if (isViewAttached() && getView().getActivity() != null) {
                        if (getView().getActivity() instanceof QuickLoginActivity) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            quickLoginActivity.toBindPhoneNumberFragment(uid, PlatformWeChat, encodePartnerUserInfo);
                        }
                    }
                } else {
                    // 不是第一次登录
                    if (isViewAttached() && getView().getActivity() != null) {
                        if (getView().getActivity() instanceof QuickLoginActivity) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            PartnerLoginApi.PartnerLoginInfo partnerLoginInfo = new PartnerLoginApi.PartnerLoginInfo();
                            partnerLoginInfo.setUid(uid);
                            partnerLoginInfo.setPlatform(PlatformWeChat);
                            partnerLoginInfo.setEncodePartnerUserInfo(encodePartnerUserInfo);
                            quickLoginActivity.bindLogin(false, partnerLoginInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                LoadingDialog.cancel();
                ToastUtils.show(message);
            }
        });

    }

    @Override
    public void doPasswordLogin(final String phoneNum, final String password) {
        // 账号密码登录
        Validator validator = new Validator();
        // The phone and password rules are registered first, and each one's callback only toasts
        // its message; the action handed to validate performs the login.
        validator.addRule(RulesFactory.createPhoneNumRule(phoneNum, getString(R.string.input_phoneNum), new Action1<String>() {
            @Override
            public void call(String t) {
                ToastUtils.show(t);
            }
        }));
        validator.addRule(RulesFactory.createPasswordRule(password, getString(R.string.input_userPswHint), new Action1<String>() {
            @Override
            public void call(String t) {
                ToastUtils.show(t);
            }
        }));
        validator.validate(new Action0() {
            @Override
            public void call() {
                // This early return matters because the login call below reads the context from
                // getView().
                if (!isViewAttached()) {
                    return;
                }
                if (isViewAttached() && getView().getActivity() != null) {
                    if (getView().getActivity() instanceof QuickLoginActivity) {
                        QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                        quickLoginActivity.getLoadingView().show();
                    }
                }

                AccountManger manger = AccountManger.getManger();
                manger.login(getView().getContext(), phoneNum, password, new ILoginCallBack() {
                    @Override
                    public void onResult(int type, String msg) {
                        // Cancelled before the view check so the dialog closes even when the view
                        // has detached and nothing else runs.
                        LoadingDialog.cancel();
                        if (isViewAttached() && getView().getActivity() != null) {
                            if (getView().getActivity() instanceof QuickLoginActivity) {
                                // Type 1 opens the home screen, type 2 toasts msg, and any other
                                // type does nothing.
                                if (1 == type) {
                                    //登录成功 显示主界面
                                    QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                                    quickLoginActivity.toHomeAct();
                                } else if (2 == type) {
                                    //登录失败 给出toast提示
                                    ToastUtils.show(msg);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doOneKeyLogin(String verificationToken, AlicomAuthHelper alicomAuthHelper) {
        if (isViewAttached() && getView().getActivity() != null) {
            // A null helper returns before permissions are checked, with nothing shown.
            if (alicomAuthHelper == null) return;
            RxPermissions rxPermissions = new RxPermissions(getView().getActivity());
            // Both permissions must already be granted; if either is missing, the else branch only
            // shows a hint and no login is attempted.
            boolean writeGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean readPhoneStateGranted = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
            if (writeGranted && readPhoneStateGranted) {
                InitResult initResult = alicomAuthHelper.init();
                // A null init result or one without 4G auth support falls back to the
                // verification-code screen with a toast.
                if (initResult != null && initResult.isCan4GAuth()) {
                    // 唤起一键登录页面
                    if (isViewAttached() && getView().getActivity() != null) {
                        if (getView().getActivity() instanceof QuickLoginActivity) {
                            QuickLoginActivity quickLoginActivity = (QuickLoginActivity) getView().getActivity();
                            quickLoginActivity.getLoadingView().show();
                        }
                    }
                    alicomAuthHelper.getAuthToken(5000);
                } else {
                    // 不支持一键登录
                    ToastUtils.show("一键登录失败，进入验证码登录");
                    if (isViewAttached()) {
                        getView().showVerificationLogin();
                    }
                }
            } else {
                PermissionUtils.showRequestPermissionHint(getView().getContext());
            }
        }
    }

    /**
     * 将v转为json格式
     */
    private String userInfoToJson(Map<String, String> v) {
        String expires_in = v.get("expires_in");
        String gender = v.get("gender");
        String uid = v.get("uid");
        String iconurl = v.get("iconurl");
        String name = v.get("name");

        // iconurl is stored as profile_image_url and name as screen_name; the other three keys
        // keep their names.
        PartnerLoginUserInfo partnerLoginUserInfo = new PartnerLoginUserInfo();
        // Each missing key becomes an empty string, so none of the five fields is null; a map
        // holding only uid, for example, yields empty gender, expires_in, image URL and screen
        // name.
        if (gender == null) {
            gender = "";
        }
        partnerLoginUserInfo.setGender(gender);
        if (expires_in == null) {
            expires_in = "";
        }
        partnerLoginUserInfo.setExpires_in(expires_in);
        if (uid == null) {
            uid = "";
        }
        partnerLoginUserInfo.setUid(uid);
        if (iconurl == null) {
            iconurl = "";
        }
        partnerLoginUserInfo.setProfile_image_url(iconurl);
        if (name == null) {
            name = "";
        }
        partnerLoginUserInfo.setScreen_name(name);
        return GsonUtil.ToJsonString(partnerLoginUserInfo);
    }

    /**
     * 检测第三方账号是否有绑定状态
     */
    private void checkPartnerAccountState(String uid, String partnerID, final PartnerAccountBindStateListener partnerAccountBindStateListener) {
        mPartnerLoginApi.checkPartnerAccountState(uid, partnerID, new DataCallback<BaseResponse<CheckPartnerAccountBind>>() {
            @Override
            public void onSuccess(BaseResponse<CheckPartnerAccountBind> homeBaseResponse) {
                CheckPartnerAccountBind data = homeBaseResponse.getData();
                // Only a non-empty code reaches the listener; null data or an empty code calls
                // neither of its methods.
                if (data != null && data.getCode() != null && !TextUtils.isEmpty(data.getCode())) {
                    if (data.getCode().equals("200")) {
                        // 第一次登陆
                        partnerAccountBindStateListener.isFirstLogin(true);
                    } else {
                        // 不是第一次登录
                        partnerAccountBindStateListener.isFirstLogin(false);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failure passes only the exception message on; the callers cancel the loading
                // dialog in their onError.
                partnerAccountBindStateListener.onError(e.getMessage());
            }
        });
    }

    /**
     * Callback for the bind-state check; at most one of its methods fires per response.
     */
    interface PartnerAccountBindStateListener {
        void isFirstLogin(boolean isFirstLogin);

        void onError(String message);
    }

}
