/*
 * Holds shared string constants: key names, fixed strings and the asset paths of bundled pages.
 * Nested classes group the account keys, page addresses and an event id.
 */
package com.lornelia.netbar.utils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.netbar.network.DLHttpUtils;

public class Constant {

    public static final String Login_Input_PhoneNum = "Login_Input_PhoneNum";
    public static final String UserName_Key = "UserPhoneNum";
    public static final String UserPsw_Key = "UserPsw";
    public static final String App_Log_Debug = "app_log_debug";

    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String IsVip = "IsVip";
    public static final String VipGrade = "VipGrade";
    public static final String NetCurrency = "NetCurrency";
    /**
     * Unlike their neighbours, these two are not final, so any code can reassign them at runtime.
     */
    public static String FirstEnter_Key = "FirstEnter_Key";
    public static String UserInputName_Key = "UserInputName_Key";
    public static final String Push_MessageID_Key="Push_MessageID_Key";
    public static final String KEY_ENTER_NOVICE="key_enter_novice";
    public static final String App_Host = "app_host";
    public static final String SDK_PartnerData = "SDK_PartnelData";

    public static final String HAS_NEW_MESSAGE = "hasNewMessage";
    public static final String MESSAGE_RECEIVED_ACTION = "com.lornelia.cloud.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_EXTRAS = "extras";
    public static final String REGISTRATION_ID = "registrationId";
    public static final String KEY_CONNECT_GUIDE="key_connect_guide";

    /**
     * Both point at HTML pages packaged in the app's assets folder.
     */
    public static final String DALONG_PRIVACY_DECLARE="file:///android_asset/privacyPolicy.htm";
    public static final String DALONG_SERVICE_PROTOCOL="file:///android_asset/serviceClause.htm";
    public static class Account {
        public static final String User_Name = "username";
        public static final String User_token = "user_token";
    }

    public static class Url {
        /**
         * Static final fields of Url are computed once, when the class is first used. The stored
         * user name is read through SPUtils at that moment, with an empty default, so a name saved
         * later is not reflected here.
         */
        public static final String Service_Url = "https://YOUR_KF5_ID.kf5.com/kchat/YOUR_CHAT_ID?name=网咖_"+SPUtils.get(AppInfo.getContext(),Account.User_Name,"")+"&email=&phone=";
        /**
         * Built on DLHttpUtils.getHost() at class initialization, so a host change made afterwards
         * is not seen by these fields.
         */
        public static final String SHARE_HAVE_GIFT= DLHttpUtils.getHost()+"/share";
        public static final String RedeemCode_Url = "http://wap.portal.example/member.php?mod=exchange";
        public static final String RECHARGE_URL=DLHttpUtils.getHost()+"/recharge";
        public static final String COMSUME_URL=DLHttpUtils.getHost()+"/member/consume";
    }


    public static class UMEventId {
        public static final String Home_Charge = "CZ_SY";
    }
    public static final String Auth_Token="ZSINFO";
}
