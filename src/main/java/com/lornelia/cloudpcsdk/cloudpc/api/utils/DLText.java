/*
 * Collects the fixed strings the SDK shows to users or writes to its logs: HINT holds prompts and
 * login or request messages, and PARAMS holds parameter labels and errors for missing parameters.
 * The fields are public static but not final, so an assignment anywhere changes the text for every
 * later reader.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;

public class DLText {
    //提醒
    public static class HINT {

        public static String HINT_LOGIN = "您还未登录,请登录后使用";

        //提示绑定手机号
        private static String HINT_BIND_PHONE = "请绑定手机号";

        public static String LOGIN_FAIL = "SDK 自登录失败";

        public static String LOGIN_SUCCESS = "SDK自登录成功";


        public static String REQUEST_FAIL = "请求参数为空，请检查请求参数！！！";

        /**
         * Joins the four values as label:value lines separated by newlines, with no trailing
         * newline; a null argument appears as the text "null".
         */
        public static String PARTNER_INFO(String partnerId, String appKey, String channelId, String encryptioKey) {
            StringBuilder sb = new StringBuilder();
            sb.append("partnerId:").append(partnerId);
            sb.append("\n");
            sb.append("AppKey:").append(appKey);
            sb.append("\n");
            sb.append("ChannelId:").append(channelId);
            sb.append("\n");
            sb.append("EncryptioKey:").append(encryptioKey);

            return sb.toString();
        }


        public static String VERSION_INFO = "--- CloudpcSdk version --- 1.0.12\n当前为DEBUG模式";


        public static String GET_USETIME="获取使用时长失败";

        /**
         * HINT_BIND_PHONE is private, so this method is the only way to read it. The text is
         * logged at error level under the DLConfig tag only when debug logging is enabled, and it
         * is returned either way.
         */
        public static String HintBindPhone() {
            if (DLConfig.getInstance().isDebugLog())
                Log.e(DLConfig.Helper.getInstance().getTAG(), HINT_BIND_PHONE);
            return HINT_BIND_PHONE;
        }

    }

    public static class PARAMS {
        public static String APPKEY = "Appkey";
        public static String CHANNELID = "ChannelId";
        public static String  PARTNERID = "PartnerId";
        public static String  ENCRYPTIOKEY = "EncryptioKey";

        public static String  PARTNER_DATA = "partnerData 为空";

        public static String USERINFO_NAME = "PartnerUserInfo中userName为空";

        public static String CONNOMCALLBACK="ConnomCallback 为空请确保已传入commonCallBack";

        public static String CONTEXT_ERROR="ContextUtil中context为空，请确保程序初始化完毕";

        public static String  UNAME="uname 参数为空";

        public static String ACCOUNT="account 参数为空";

        public static String CURRENCYNAME="currencyName 参数为空";

        public static String TOKEN="token 为空";

        public static String PRODUCT_CODE="productCode为空,请检查 connectService 或 getConnectSataus 方法中productCode是否为空";

        /**
         * The given name is placed between a fixed init-failure prefix and suffix, so
         * partnerDataCheck(APPKEY) yields that message with "Appkey" inside; a null name is
         * inserted as "null".
         */
        public static String partnerDataCheck(String partnerData){
            return  "云电脑SDK初始化失败,"+partnerData+"为空";
        }


    }
}
