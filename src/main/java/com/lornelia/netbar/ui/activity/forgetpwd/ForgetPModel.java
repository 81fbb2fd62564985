/*
 * Network layer of the password-reset flow. It asks VerificationCodeManager to send a phone code,
 * and it posts signed parameter maps through DLRequestManger to check that code or to set a new
 * password. Results go to a LoginAndRegCallBack, tagged "1" for the code check and "2" for the
 * password change, so one listener can tell the two requests apart.
 */
package com.lornelia.netbar.ui.activity.forgetpwd;

import android.content.Context;
import android.widget.TextView;

import com.lornelia.netbar.account.VerificationCodeManager;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.HashMap;

public class ForgetPModel {
    private Context context;

    public ForgetPModel(Context context) {
        this.context = context;
    }


    public void getPhoneCode(String phoneNum, String actType, TextView text) {
        // actType is passed through unchanged; ForgetPresent supplies "modify".
        VerificationCodeManager.getPhoneCode(context,phoneNum,actType, text);
    }

    public void checkVerifyCode(String phoneNum, String code, final BaseCallBack.LoginAndRegCallBack callBack) {
        HashMap paramMap = getCheckVerifyParams(phoneNum,code);
        DLRequestManger
                .Api(context)
                .checkVerifyCode(paramMap, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Failures from either request reach onFaile with only the message;
                        // errorCode is not passed on.
                        callBack.onSuccess(response,"1");
                    }

                    @Override
                    public void onFail(String msg, int errorCode) {
                        callBack.onFaile(msg);
                    }
                });
    }

    public void doUpdatePwd(String phoneNum, String topwd, String code, final BaseCallBack.LoginAndRegCallBack callBack) {
        startLoading();
        HashMap paramMap = getModifyPasswordParams(phoneNum,topwd,code);
        DLRequestManger
                .Api(context)
                .updatePwd(paramMap, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A null response is not forwarded, so in that case the callback receives
                        // neither onSuccess nor onFaile.
                        if (response != null) {
                            callBack.onSuccess(response,"2");
                        }
                    }

                    @Override
                    public void onFail(String msg, int errorCode) {
                        callBack.onFaile(msg);
                    }
                });
    }

    /**
     * The map is filled with mobile and code, then a 40-character random letters-and-digits nonce
     * is added. auth is computed from the map before the "auth" key exists, then hashed with MD5
     * and added. The signature therefore covers exactly the other three entries, and adding auth
     * earlier would change what is signed.
     */
    private HashMap getCheckVerifyParams(String phoneNum, String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phoneNum);
        param.put("code", code);
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        param.put("nonce", nonce);
        String auth = AuthUtil.getAuth(param);
        auth = EncryptUtil.MD5(auth);
        param.put("auth", auth);
        return param;
    }

    private HashMap getModifyPasswordParams(String phoneNum, String topwd, String code){
        // The new password goes through EncryptUtil.encrypt before entering the map, so both the
        // request and the auth signature use the encrypted value rather than the typed text.
        String pwd1 = EncryptUtil.encrypt(topwd);
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phoneNum);
        param.put("pwd", pwd1);
        param.put("code", code);
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        param.put("nonce", nonce);
        String auth = AuthUtil.getAuth(param);
        auth = EncryptUtil.MD5(auth);
        param.put("auth", auth);
        return param;
    }


    private void startLoading() {
        LoadingViewUtil.generate(context).canDissmiss(false).show();

    }

    private void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }
}
