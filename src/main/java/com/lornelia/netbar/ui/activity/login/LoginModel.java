/*
 * Runs the login flows for the login screen: password, SMS code, and QQ or WeChat profiles fetched
 * through the share API held statically by LoginActivity. Each flow sends a signed parameter map
 * through DLRequestManger. On a usable response it stores the user name and URI-encoded auth token
 * in preferences, reports the login to UserInfoApi, and hands mobile, token and user name to
 * doSdkLogin. doSdkLogin wraps them for AccountManger and turns its result into the caller's
 * onSuccess, with a tag naming the flow, or onFaile. Third-party logins first call
 * checkAccountState on the uid, and a 200 status whose message contains 首次 opens BindPhoneActivity
 * instead of logging in.
 */
package com.lornelia.netbar.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.account.VerificationCodeManager;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseModel;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.CommonLogin;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.bean.PartnerLoginInfo;
import com.lornelia.netbar.bean.PartnerLoginUserInfo;
import com.lornelia.netbar.bean.QQData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.bindphone.BindPhoneActivity;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.loading.loading.LoadingUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the Context given at construction and uses it for requests, preference writes, string
 * lookups, loading views and SDK calls; the QQ, WeChat and doQQLogins paths cast it to Activity,
 * so it must be one there.
 */
public class LoginModel extends BaseModel {

    private Context context;
    private DlLoadingUtil loadingUtil;
    private LoadingUtil fix_dialog;

    public LoginModel(Context context) {
        this.context = context;
    }


    /**
     * Password login: the password is encrypted, the account and encrypted password are passed to
     * AuthUtil.getAuth, and the MD5 of that string becomes the auth parameter. The analytics calls
     * at the end sit outside the callback, so the login event is tracked whatever the server
     * answers.
     */
    public void doPwdLogin(String loginAccount, String loginPwd, BaseCallBack.LoginAndRegCallBack loginBack) {
        String encode = EncryptUtil.encrypt(loginPwd);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", loginAccount);
        params.put("pwd", encode);
        // auth is computed once mobile and pwd are in the map and is added last, so it covers
        // those two parameters but not itself.
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).login(params, new ResponseCallback<LoginRegister>() {
            @Override
            public void onSuccess(LoginRegister v) {
                if (v != null && null != v.getData()) {
                    LoginRegister.DataBean data = v.getData();
                    String mobile = data.getMobile();
                    String token = data.getToken();
                    String userName = data.getUsername();
                    // Uri.encode percent-encodes the token for storage and returns null for a null
                    // token, which the check below turns into an empty stored token rather than
                    // keeping the previous one.
                    String authToken = Uri.encode(data.getAuth_token());
                    // The user name goes to both preference stores only when non-empty, so an
                    // empty name leaves the previously stored name in place.
                    if (!TextUtils.isEmpty(data.getUsername())) {
                        SPUtils.put(context, "user_name", data.getUsername());
                        SPController.getInstance().setStringValue("USER_NAME",data.getUsername());
                    }
                    if (authToken != null) {
                        SPUtils.put(context, context.getString(R.string.auth_token), authToken);
                    } else {
                        SPUtils.put(context, context.getString(R.string.auth_token), "");
                    }
                    UserInfoApi.getManger(context).dologLogin("2");
                    // submit reads the name back from preferences, so if this response had no name
                    // it submits the one stored by an earlier login.
                    UserInfoApi.getManger(context).submit((String)SPUtils.get(context, "user_name" ,""));
                    // pwd_login is the tag doSdkLogin passes back to the caller's onSuccess.
                    doSdkLogin(mobile, token, userName, "pwd_login", loginBack);
                } else {
                    loginBack.onFaile(v.getMessage());
                }
            }

            @Override
            public void onFail(String er, int code) {
                loginBack.onFaile(er);
            }
        });
        ObtarenAgent.profileSet(context,"partner_code", "YOUR_PARTNER_CODE");
        ObtarenAgent.profileSet(context,"appkey","YOUR_OBTAREN_APPKEY");
        Map<String, Object> properties = new HashMap<String, Object>();
        // login_type 2 marks this event as password login; doCodeLogin sends 1.
        properties.put("login_type","2");
        ObtarenAgent.track(context, "login",properties);
    }

    /**
     * SMS-code login: shows a loading view the user cannot dismiss, sends the params built by
     * LoginUtil.getLoginParams, and on data stores the same preferences as password login plus a
     * new-user flag.
     */
    public void doCodeLogin(String loginAccount, String code, BaseCallBack.LoginAndRegCallBack callBack) {
      LoadingViewUtil.generate(context).canDissmiss(false).show();
        DLRequestManger.Api(context).verificationCodeLogin(LoginUtil.getLoginParams(loginAccount, code), new ResponseCallback<CommonLogin>() {
            @Override
            public void onSuccess(CommonLogin commonLogin) {
                if (commonLogin != null && commonLogin.getData() != null) {
                    // A response without data is reported through the failure branch below.
                    String mobile = commonLogin.getData().getMobile();
                    String token = commonLogin.getData().getToken();
                    String userName = commonLogin.getData().getUsername();
                    String authToken = Uri.encode(commonLogin.getData().getAuth_token());
                    // 保存字段判断账号是否是新注册的
                    SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help", commonLogin.getData().getIs_register() == 1);
                    if (!TextUtils.isEmpty(commonLogin.getData().getUsername())) {
                        SPUtils.put(context, "user_name", commonLogin.getData().getUsername());
                        SPController.getInstance().setStringValue("USER_NAME",commonLogin.getData().getUsername());
                    }
                    // Unlike password login, a null token here leaves any previously stored token
                    // untouched.
                    if (authToken != null && context != null) {
                        SPUtils.put(context, context.getString(R.string.auth_token), authToken);
                    }
                    // doSdkLogin is started before the UserInfoApi calls here, the reverse of the
                    // password flow; the submitted name still comes from the preference written
                    // just above.
                    doSdkLogin(mobile, token, userName, "code_login", callBack);
                    UserInfoApi.getManger(context).submit((String)SPUtils.get(context, "user_name" ,""));
                    UserInfoApi.getManger(context).dologLogin("2");

                } else {
                    callBack.onFaile(context.getString(R.string.failPartnerLogin));
                }
            }

            @Override
            public void onFail(String er, int code) {
                callBack.onFaile(er);
            }
        });
        ObtarenAgent.profileSet(context,"partner_code", "YOUR_PARTNER_CODE");
        ObtarenAgent.profileSet(context,"appkey","YOUR_OBTAREN_APPKEY");
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("login_type","1");
        ObtarenAgent.track(context, "login",properties);
    }

    /**
     * Delegates to VerificationCodeManager with this model's context; type and tvPhone are passed
     * through unchanged.
     */
    public void getPhoneCode(String phoneCode, String type, TextView tvPhone) {
        VerificationCodeManager.getPhoneCode(context, phoneCode, type, tvPhone);
    }

    /**
     * Returns quietly if LoginActivity has not set its static share API. Otherwise it asks the SDK
     * for the QQ profile and hands the returned map to checkPartnerAccountState with platform 3,
     * the value PlatformQQ holds.
     */
    public void doQQLogin(final BaseCallBack.LoginAndRegCallBack mCallBack) {
        if (LoginActivity.mUmShareAPI == null) {
          return;
        }
        LoginActivity.mUmShareAPI.getPlatformInfo(((Activity) context), SHARE_MEDIA.QQ,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        checkPartnerAccountState(map, "3", mCallBack);
                    }

                    // An error shows a toast and hides the loading view; a cancel only hides it.
                    // mCallBack is not told in either case.
                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        toast(context,context.getString(R.string.failWXQQLogin));
                        stopLoading();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        stopLoading();
                    }
                });
    }

    /**
     * Same flow as doQQLogin but for WeChat, sending platform 4, the value PlatformWeChat holds.
     */
    public void doWXLogin(final BaseCallBack.LoginAndRegCallBack mCallBack) {
        if (LoginActivity.mUmShareAPI == null) {
            return;
        }
        LoginActivity.mUmShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i,
                                           Map<String, String> map) {
                        checkPartnerAccountState(map, "4", mCallBack);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i,
                                        Throwable throwable) {
                        toast(context, context.getString(R.string.failWXQQLogin));
                        stopLoading();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        stopLoading();
                    }
                });
    }


    /**
     * 根据uid查询第三方账号是否绑定过
     * @param userInfoMap 第三方返回的用户信息
     */
    public void checkPartnerAccountState(final Map<String, String> userInfoMap, final String type, final BaseCallBack.LoginAndRegCallBack mCallBack) {
        // A null map returns before the loading view is shown and without calling back.
        if (userInfoMap == null)
            return;
        //取得第三方用户id
        final String uid = userInfoMap.get("uid");
        // openid is not sent in the state check; it is kept only for the PartnerLoginInfo built if
        // login goes ahead.
        final String openid = userInfoMap.get("openid");

        // The map is serialized once so the same JSON can go either to BindPhoneActivity or into
        // the partner login request.
        final String partnerJson = userInfoToJson(userInfoMap);

        // On the login path the loading view stays up into platformLogin; here only the bind-phone
        // branch and a request failure dismiss it.
        startLoading();

        DLRequestManger.Api(context).checkAccountState(LoginUtil.getCheckAccountStateParams(uid, type), new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }
                String message = response.getMessage();
                // A 200 status with a message containing 首次 is treated as an account not bound
                // before, and the user is sent to BindPhoneActivity with uid, type and the profile
                // JSON. Every other status or message goes on to platformLogin.
                if (response.getStatus() == 200 && message.contains("首次")) {
                    stopLoading();
                    Intent intent = new Intent(context,BindPhoneActivity.class);
                    intent.putExtra("uid",uid);
                    intent.putExtra("type",type);
                    intent.putExtra("partnerJson",partnerJson);
                    context.startActivity(intent);
                }else{
                    // mobile and code are not set here, so getPartnerLoginParams leaves them out
                    // of the request for this path.
                    PartnerLoginInfo partnerLoginInfo = new PartnerLoginInfo();
                    partnerLoginInfo.setEncodePartnerUserInfo(partnerJson);
                    partnerLoginInfo.setPlatform(type);
                    partnerLoginInfo.setUid(uid);
                    partnerLoginInfo.setOpenid(openid);
                    platformLogin(partnerLoginInfo, type, mCallBack);
                }
            }

            @Override
            public void onFail(String er, int code) {
                stopLoading();
            }
        });
    }

    /**
     * 使用第三方登陆的用户登陆
     * @param partnerLoginInfo 第三方登录使用的信息
     */
    public void platformLogin(final PartnerLoginInfo partnerLoginInfo, final String callBackType, final BaseCallBack.LoginAndRegCallBack mCallBack) {
        // The response is cast to CommonLogin to read its data. A 200 status saves name and token
        // as the other flows do, and callBackType picks the tag: 3 gives qq_login, 4 gives
        // wx_login. Any other type skips doSdkLogin, so mCallBack is not called at all for it.
        HashMap params = getPartnerLoginParams(partnerLoginInfo);
        DLRequestManger.Api(context).bindPhoneAndLogin(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                CommonLogin commonLogin = (CommonLogin)baseResponse;
                if (baseResponse != null && baseResponse.getStatus() == 200) {
                    String mobile = commonLogin.getData().getMobile();
                    String token = commonLogin.getData().getToken();
                    String authToken =  Uri.encode(commonLogin.getData().getAuth_token());
                    String userName = commonLogin.getData().getUsername();
                    if (!TextUtils.isEmpty(userName)) {
                        SPUtils.put(context, "user_name", userName);
                        SPController.getInstance().setStringValue("USER_NAME",userName);
                    }
                    if (authToken != null && context != null) {
                        SPUtils.put(context, context.getString(R.string.auth_token), authToken);
                    }
                    if (callBackType.equals("3")) {
                        doSdkLogin(mobile, token, userName, "qq_login", mCallBack);
                    } else if (callBackType.equals("4")) {
                        doSdkLogin(mobile, token, userName, "wx_login", mCallBack);
                    }
                    UserInfoApi.getManger(context).submit((String)SPUtils.get(context, "user_name" ,""));
                    UserInfoApi.getManger(context).dologLogin("2");
                }else{
                    mCallBack.onFaile(baseResponse.getMessage());
                }
            }

            @Override
            public void onFail(String er, int code) {
                mCallBack.onFaile(er);
            }
        });

    }

    /**
     * Builds the signed map: optional mobile and code, a fixed mark of 1, openid, platform, the
     * user info JSON, a 40-character random nonce, and the token from AuthUtil.getToken as
     * channelinfo. auth is computed over all of these and put last, so any new parameter must be
     * added before the getAuth call to be covered.
     */
    private HashMap getPartnerLoginParams(PartnerLoginInfo partnerLoginInfo) {
        HashMap<String, String> mParams = new HashMap<>();
        if (partnerLoginInfo.getMobile() != null || !TextUtils.isEmpty(partnerLoginInfo.getMobile())){
            mParams.put("mobile", partnerLoginInfo.getMobile());
        }
        if (partnerLoginInfo.getCode() != null || !TextUtils.isEmpty(partnerLoginInfo.getCode())){
            mParams.put("code", partnerLoginInfo.getCode());
        }
        mParams.put("mark", "1");
        mParams.put("openid", partnerLoginInfo.getOpenid());
        mParams.put("platform",partnerLoginInfo.getPlatform());
        mParams.put("userInfo", partnerLoginInfo.getEncodePartnerUserInfo());//json类型
        // A fresh nonce on each call makes every signed request differ, even for the same account.
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        final String authToken = AuthUtil.getToken();
        mParams.put("nonce", nonce);
        mParams.put("channelinfo", authToken);
        // 通过参数自动生成auth
        String auth = AuthUtil.getAuth(mParams);
        mParams.put("auth", EncryptUtil.MD5(auth));
        return mParams;
    }

    /**
     * Only non-empty values are copied into the DataBean, so a missing mobile, token or name stays
     * at the bean's default. AccountManger reports 1 for success; the caller then gets a
     * LoginRegister with status 1 and the success string, along with callbackType. Any other value
     * gives the failure string through onFaile.
     */
    public void doSdkLogin(final String mobile, final String token, final String username, final String callbackType, final BaseCallBack.LoginAndRegCallBack mCallBack) {
        final LoginRegister resigerInfo = new LoginRegister();
        LoginRegister.DataBean dataBean = new LoginRegister.DataBean();
        if (mobile != null && !TextUtils.isEmpty(mobile)){
            dataBean.setMobile(mobile);
        }

        if (token != null && !TextUtils.isEmpty(token)){
            dataBean.setToken(token);
        }

        if (username != null && !TextUtils.isEmpty(username)){
            dataBean.setUsername(username);
        }

        resigerInfo.setData(dataBean);
        final AccountManger api = AccountManger.getManger(context);
        api.doSdkLogin(resigerInfo, new BaseCallBack.AccountCallback() {

            @Override
            public void onResult(int info, String message) {
                if (1 == info) {
                    LoginRegister mloginRegister = new LoginRegister();
                    mloginRegister.setStatus(1);
                    mloginRegister.setMessage(context.getString(R.string.successPartnerLogin));
                    mCallBack.onSuccess(mloginRegister, callbackType);
                } else {
                    mCallBack.onFaile(context.getString(R.string.failPartnerLogin));
                }
            }

        });

    }

    /**
     * Copies six keys from the SDK map into PartnerLoginUserInfo, with iconurl mapped to
     * profile_image_url and name to screen_name, and serializes it with GsonUtil. A missing key
     * becomes an empty string; for example, a map with only uid and name yields JSON with those
     * two filled and the other four empty.
     */
    private String userInfoToJson(Map<String, String> partnerUserInfoMap){
        String expiresIn = partnerUserInfoMap.get("expires_in");
        String gender = partnerUserInfoMap.get("gender");
        String uid = partnerUserInfoMap.get("uid");
        String openid = partnerUserInfoMap.get("openid");
        String profile_image_url = partnerUserInfoMap.get("iconurl");
        String screen_name = partnerUserInfoMap.get("name");
        PartnerLoginUserInfo partnerUserInfo = new PartnerLoginUserInfo();
        partnerUserInfo.setGender(gender == null?"":gender);
        partnerUserInfo.setExpires_in(expiresIn == null?"":expiresIn);
        partnerUserInfo.setUid(uid == null?"":uid);
        partnerUserInfo.setOpenid(openid == null?"":openid);
        partnerUserInfo.setProfile_image_url(profile_image_url == null?"":profile_image_url);
        partnerUserInfo.setScreen_name(screen_name == null?"":screen_name);
        String s = GsonUtil.ToJsonString(partnerUserInfo);
        return s;
    }


    /**
     * Platform codes matching the type strings sent by doQQLogin and doWXLogin and tested in
     * platformLogin.
     */
    private static final String PlatformQQ = "3";
    private static final String PlatformWeChat = "4";

    private String scope;

    public Tencent mTencent;

    /**
     * Static, so it is shared by all instances and replaced by each doQQLogins call.
     */
    public static IUiListener loginListener;


    /**
     * Logs in directly through the Tencent SDK with scope all, and only when the SDK has no valid
     * session. On ret 0 the listener stores the openid, access token and expiry on mTencent; it
     * calls neither the server nor any callback. Any exception while reading the response is
     * caught, leaving the session unchanged.
     */
    public void doQQLogins() {

        mTencent = Tencent.createInstance(Constant.QQ_APIID, context);

        scope = "all";
        loginListener = new IUiListener() {

            @Override
            public void onError(UiError uiError) {
                toast(context,uiError.errorMessage);
            }

            @Override
            public void onComplete(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    // The cast expects the SDK to deliver a JSONObject; any other type throws and
                    // lands in the catch below.
                    JSONObject jsonResponse = (JSONObject) response;
                    int ret = jsonResponse.getInt("ret");
                    QQData qqbean = GsonUtil.GsonToBean(jsonResponse.toString(), QQData.class);
                    if (ret == 0) {
                        String openID = jsonResponse.getString("openid");
                        String accessToken = jsonResponse.getString("access_token");
                        String expires = jsonResponse.getString("expires_in");
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
            }
        };
        if (!mTencent.isSessionValid()) {
            mTencent.login((Activity) context, scope, loginListener);
        }
    }

    /**
     * Shows a loading view the user cannot dismiss; stopLoading dismisses it through the same
     * generate(context) call.
     */
    public void startLoading() {
        LoadingViewUtil.generate(context).canDissmiss(false).show();
    }

    public void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }
}
