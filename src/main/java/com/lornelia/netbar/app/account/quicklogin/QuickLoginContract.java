package com.lornelia.netbar.app.account.quicklogin;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

/**
 * Contract between the quick-login activity and its child fragments. Fragments reach these
 * operations by casting their host activity.
 */
public class QuickLoginContract {

    /**
     * Besides the BasePV basics, the activity exposes code sending, the shared loading dialog and
     * navigation between the login fragments.
     */
    interface View extends BasePV {


        /**
         * 处理验证码发送
         * @param phoneNum
         * @param scene
         * @param messageText
         * @param sendVerifyCodeListener
         */
        void doSendVerificationCode(String phoneNum, String scene, String messageText, VerificationCodeSendUtil.SendVerifyCodeListener sendVerifyCodeListener);


        /**
         * Hands the logged-in account (phone, token, user name) to the game SDK login step.
         */
        void doLoginGameSdk(String mobile, String token, String username);


        /**
         * 获取加载框
         *
         * @return
         */
        LoadingDialog getLoadingView();

        /**
         * 显示通用登录界面
         * @param style
         */
        void toCommonLoginFragment(int style);

        /**
         * 前往绑定手机号界面
         */
        void toBindPhoneNumberFragment(String token, String clientId, String platform);

        /**
         * 前往找回密码界面
         */
        void toForgetPasswordFragment();

        /**
         * 进行绑定后登录流程
         */
        void bindLogin(boolean shouldGetUserInfo, PartnerLoginApi.PartnerLoginInfo partnerLoginInfo);



    }


    /**
     * Declares no operations; QuickLoginPresenter adds none either.
     */
    interface Presenter {
    }
}
