/*
 * Runs the network side of binding a phone number to a partner login. It sends verification codes,
 * calls the bind-and-login endpoint and then finishes with an account SDK login. bindPhoneAndLogin
 * builds signed parameters through getPartnerLoginParams, stores the returned username and auth
 * token in preferences, and hands mobile, token and username to doSdkLogin, whose outcome reaches
 * the caller's LoginAndRegCallBack. getPhoneCode shows a loading view around its request and
 * starts a resend countdown on the given TextView. Every method works through the Context passed
 * at construction.
 */
package com.lornelia.netbar.ui.activity.bindphone;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.CommonLogin;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.bean.PartnerLoginInfo;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.time.TimeCount;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.HashMap;

public class BPModel {

    /**
     * Used for requests, preferences, toasts, loading views and string resources, including inside
     * the asynchronous callbacks.
     */
    private Context context;

    public BPModel(Context context) {
        this.context = context;
    }

    /**
     * 绑定登录 & 登录
     * @param isBindPhone
     * @param info
     * @param loginCall
     */
    public void bindPhoneAndLogin(boolean isBindPhone,PartnerLoginInfo info, final BaseCallBack.LoginAndRegCallBack loginCall) {
        // The map carries a fresh nonce and an auth digest, so a new one is built for each call.
        HashMap parmars = getPartnerLoginParams(info);
        DLRequestManger.Api(context).bindPhoneAndLogin(parmars, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                CommonLogin result = (CommonLogin) baseResponse;
                // Success needs a data code of 200; any other code goes to onFaile with the
                // response message, and doSdkLogin is not reached.
                if (baseResponse != null && result.getData().getCode() == 200) {
                    String mobile = result.getData().getMobile();
                    String token = result.getData().getToken();
                    // The auth token is URI-encoded here, so the stored preference holds the
                    // encoded form.
                    String authToken = Uri.encode(result.getData().getAuth_token());
                    String username = result.getData().getUsername();
                    // An is_register value of 1 marks a new user; the flag is stored under
                    // key_if_new_user_for_account_help.
                    boolean isNewUser = result.getData().getIs_register()==1?true:false;
                    SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help",isNewUser);
                    // An empty username leaves both stored names unchanged, so the submit call
                    // below sends whatever name was saved earlier, or an empty string.
                    if (!TextUtils.isEmpty(username)) {
                        SPUtils.put(context, "user_name", username);
                        SPController.getInstance().setStringValue("USER_NAME", username);
                    }
                    if (!TextUtils.isEmpty(authToken) && context != null) {
                        SPUtils.put(context, context.getString(R.string.auth_token), authToken);
                    }
                    UserInfoApi.getManger(context).dologLogin("2");
                    UserInfoApi.getManger(context).submit((String) SPUtils.get(context,"user_name",""));

                    // Preferences are written before the SDK login starts, so they stay stored
                    // even if that login later fails.
                    doSdkLogin(mobile, token,username, loginCall);
                } else {
                    loginCall.onFaile(baseResponse.getMessage());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                loginCall.onFaile(msg);
            }
        });
    }

    /**
     * 获取验证码
     * @param phoneNum
     */
    public void getPhoneCode(String phoneNum ,String type ,final TextView codeView) {
        HashMap<String, String> parmars = new HashMap<>();
        parmars.put("mobile", phoneNum);
        parmars.put("type", type);
        // The 40-character random nonce is added before auth so that it is part of the digest
        // input.
        parmars.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        parmars.put("channel", "plamtop");
        // auth goes in last: it is the MD5 of what AuthUtil.getAuth returns for the entries above,
        // and the map is then sent as is.
        parmars.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(parmars)));
        // Shown here and dismissed in both callbacks.
        LoadingViewUtil.generate(context).show();
        DLRequestManger.Api(context).getPhoneCode(parmars, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LoadingViewUtil.generate(context).dismiss();
                // The countdown starts only when a response arrives; a null response just hides
                // the loading view.
                if (baseResponse!=null) {
                    // The server message is shown as is; then a TimeCount of 60 * 1000 = 60000 ms
                    // starts on codeView.
                    DLToast.getInsance(context).toast(baseResponse.getMessage());
                    //开始计时
                    new TimeCount(context, 60 * 1000, codeView).start();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                DLToast.getInsance(context).toast(msg);
                LoadingViewUtil.generate(context).dismiss();
            }
        });
    }

    /**
     *走登录接口
     */
    public void doSdkLogin(String mobile ,String token ,String username, final BaseCallBack.LoginAndRegCallBack loginCall) {
        LoginRegister loginRegisterParam = new LoginRegister();
        LoginRegister.DataBean dataBean = new LoginRegister.DataBean();
        // Blank values are left unset on the DataBean rather than set to empty strings.
        if (mobile != null && !TextUtils.isEmpty(mobile))
            dataBean.setMobile(mobile);

        if (token != null && !TextUtils.isEmpty(token))
            dataBean.setToken(token);

        if (username != null && !TextUtils.isEmpty(username))
            dataBean.setUsername(username);

        loginRegisterParam.setData(dataBean);
        AccountManger.getManger(context).doSdkLogin(loginRegisterParam, new BaseCallBack.AccountCallback() {
            @Override
            public void onResult(int statue, String result) {
                // statue 1 means success. Success passes the bind_phone_success string, which
                // BindPhoneActivity compares to decide whether to open MenuActivity.
                if (1 == statue) {
                    loginCall.onSuccess(new Object(), context.getString(R.string.bind_phone_success));
                } else {
                    loginCall.onFaile(result);
                }
            }
        });
    }

    private HashMap getPartnerLoginParams(PartnerLoginInfo info) {
        HashMap<String, String> parmars = new HashMap<>();
        if (info.getMobile()!=null|| !TextUtils.isEmpty(info.getMobile()))
            parmars.put("mobile", info.getMobile());

        if (info.getCode()!=null ||!TextUtils.isEmpty(info.getCode()))
            parmars.put("code", info.getCode());

        // mark is fixed at 1, while openid, platform and the encoded partner user info come
        // straight from info.
        parmars.put("mark", "1");
        parmars.put("openid", info.getOpenid());
        parmars.put("platform", info.getPlatform());
        parmars.put("userInfo", info.getEncodePartnerUserInfo());
        parmars.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        parmars.put("channelinfo", AuthUtil.getToken());
        // Computed after every other entry so that the digest input covers them all.
        parmars.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(parmars)));
        // Only the key names are logged, not the values.
        DLog.d("result parmars is " + parmars.keySet());
        return parmars;
    }
}
