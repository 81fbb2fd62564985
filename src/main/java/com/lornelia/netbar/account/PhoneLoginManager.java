/*
 * Wraps the gateway phone-number auth helper so callers can ask whether one-tap phone login is
 * available on the device. One shared instance is built on first request, and its constructor
 * creates the token listener before passing it to the helper.
 */
package com.lornelia.netbar.account;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class PhoneLoginManager {

    private Context context;

    private PhoneNumberAuthHelper alicomAuthHelper;
    private TokenResultListener mTokenResultListener;

    private static PhoneLoginManager phoneLoginManager;

    public PhoneLoginManager(Context context) {
        this.context=context;
        // Must run before the helper is fetched on the next line, or the helper would get a null
        // listener.
        initListener();
        alicomAuthHelper= PhoneNumberAuthHelper.getInstance(context,mTokenResultListener);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static PhoneLoginManager getInstance(Context context){
        if(phoneLoginManager==null){
            phoneLoginManager=new PhoneLoginManager(context);
        }
        return phoneLoginManager;
    }


    //判断是否支持一键登录 false表示不可用
    public boolean isSupportPhoneLogin(){
        if(alicomAuthHelper!=null){
            return alicomAuthHelper.checkEnvAvailable();
        }
        return false;
    }


    private void initListener(){
        mTokenResultListener=new TokenResultListener(){

            @Override
            public void onTokenSuccess(String s) {
            }

            @Override
            public void onTokenFailed(String s) {
            }
        };
    }



}
