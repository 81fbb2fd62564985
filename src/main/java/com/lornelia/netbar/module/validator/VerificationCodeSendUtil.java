/*
 * Requests verification codes and asks whether a slider check is needed, after first checking the
 * phone number's length locally. Each public method builds a one-rule Validator. Because
 * validation runs synchronously, a bad number reaches the listener's failure method and no request
 * is sent. A good number leads straight to the matching request.
 */
package com.lornelia.netbar.module.validator;

import com.lornelia.netbar.entities.CheckSliderVerify;
import com.lornelia.netbar.module.Action0;
import com.lornelia.netbar.module.Action1;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.widget.Toast.ToastUtils;

import java.util.HashMap;

public class VerificationCodeSendUtil {

    /**
     * Values sent as the type parameter of both requests.
     */
    public static final String Type_Reg = "reg";
    public static final String Type_ForgetPsw = "modify";
    public static final String Type_ModifyMobile = "modifyMobile";
    public static final String Type_Login = "yzmLogin";
    public static final String TYpe_Bind = "bindMobile";


    /**
     * errorMsg is what sendVerifyCodeListener.onFail receives when the number is not 11 characters
     * long. The listener is called directly, so it must not be null.
     */
    public void getVerifyCode(String mPhoneNum, String type, String errorMsg, final SendVerifyCodeListener sendVerifyCodeListener){
        final Validator validator = new Validator();
        validator.addRule(RulesFactory.createPhoneNumRule(mPhoneNum, errorMsg, new Action1<String>() {
            @Override
            public void call(String id) {
                sendVerifyCodeListener.onFail(id);
            }
        }));
        validator.validate(new Action0() {
            @Override
            public void call() {
                doSend(mPhoneNum,type,sendVerifyCodeListener);
            }
        });
    }

    /**
     * A failed length check goes to phoneValidateFail rather than isShow.
     */
    public void checkSliderVerify(String mPhoneNum, String type, String errorMsg, final CheckSliderVerifyListener checkSliderVerifyListener){
        final Validator validator = new Validator();
        validator.addRule(RulesFactory.createPhoneNumRule(mPhoneNum, errorMsg, new Action1<String>() {
            @Override
            public void call(String id) {
                checkSliderVerifyListener.phoneValidateFail(id);
            }
        }));
        validator.validate(new Action0() {
            @Override
            public void call() {
                doCheckSliderVerify(mPhoneNum,type,checkSliderVerifyListener);
            }
        });
    }

    private void doCheckSliderVerify(String mobile, String type,final CheckSliderVerifyListener checkSliderVerifyListener){
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // A fresh 40-character nonce goes in before auth, so the auth value is computed over
        // mobile, type and nonce.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLHttpUtils.Api().checkSliderVerify(map, new DataCallback<BaseResponse<CheckSliderVerify>>() {
            @Override
            public void onSuccess(BaseResponse<CheckSliderVerify> content) {
                if (content.getData() != null) {
                    CheckSliderVerify result = content.getData();
                    // is_slider "1" maps to true and any other value to false. A response without
                    // data calls no listener method.
                    checkSliderVerifyListener.isShow(result.getIs_slider().equals("1")?true:false);
                }
            }
            @Override
            public void onFail(ApiException e) {
                // On failure the listener is told no slider is needed, and the error message is
                // shown as a toast.
                checkSliderVerifyListener.isShow(false);
                ToastUtils.show(e.getMessage());
            }
        });
    }



    private void doSend(String mobile, String type,final SendVerifyCodeListener sendVerifyCodeListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // channel is added before auth, so it is among the parameters auth is computed over.
        map.put("channel", "plamtop");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLHttpUtils.Api().getCode(map, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The whole response is passed on unchanged, while a failure passes only the error
                // message.
                sendVerifyCodeListener.onSucess(response);
            }

            @Override
            public void onFail(ApiException e) {
                sendVerifyCodeListener.onFail(e.getMessage());
            }
        });
    }

    public interface SendVerifyCodeListener{
        void onSucess(BaseResponse response);
        void onFail(String errMsg);
    }

    public interface CheckSliderVerifyListener{
        void isShow(boolean isShow);
        void phoneValidateFail(String errMsg);
    }
}
