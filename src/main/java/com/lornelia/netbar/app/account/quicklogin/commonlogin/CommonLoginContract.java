/*
 * Declares the common-login contract: a presenter with one entry point per login route and a view
 * that switches among login screens and hides the keyboard.
 */
package com.lornelia.netbar.app.account.quicklogin.commonlogin;

import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.lornelia.netbar.base.presenter.BasePV;

import java.util.Map;

/**
 * 通用登录契约
 */
public class CommonLoginContract {

    /**
     * Beyond BasePV, the view only switches which login screen shows and collapses the keyboard;
     * no method returns data.
     */
    interface View extends BasePV {


        /**
         * 显示验证码登录界面
         */
        void showVerificationLogin();

        /**
         * 显示密码登录界面
         */
        void showPasswordLogin();

        /**
         * 显示一键登录界面
         */
        void showOneKeyLogin();


        /**
         * 收起键盘
         */
        void collapseKeyboard();


    }

    /**
     * Each method takes the input for one login route; the one-key route also receives the
     * AlicomAuthHelper instance alongside its token.
     */
    interface Presenter {

        /**
         * 处理密码登录
         *
         * @param phoneNum
         * @param password
         */
        void doPasswordLogin(String phoneNum, String password);

        /**
         * 处理验证码登录
         *
         * @param phoneNum
         * @param verificationCode
         */
        void doVerificationCodeLogin(String phoneNum, String verificationCode);


        /**
         * 处理一键登录
         *
         * @param token
         */
        void doOneKeyLogin(String token, AlicomAuthHelper auth);

        /**
         * 处理微信登录
         *
         * @param partnerLoginInfo
         */
        void doWeChatLogin(Map<String, String> partnerLoginInfo);

        /**
         * 处理qq登录
         * @param partnerLoginInfo
         */
        void doQQLogin(Map<String, String> partnerLoginInfo);
    }
}
