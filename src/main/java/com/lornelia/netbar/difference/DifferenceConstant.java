/*
 * Compile-time constants in two nested classes: SDK holds the partner id, app key, encryption key,
 * currency settings and two switches, and Share holds app keys and secrets for the UM, QQ and WX
 * share setups.
 */
package com.lornelia.netbar.difference;

public class DifferenceConstant {

    public static class SDK {

        public final static String PartnerId = "PARTNER_ID_PLACEHOLDER";// 合作方ID

        public final static String AppKey = "APP_KEY_PLACEHOLDER";

        public final static String EncryptioKey = "ENCRYPTION_KEY_PLACEHOLDER";

        /**
         * As static final primitives and strings these are inlined into callers at compile time,
         * so changing one needs its callers recompiled.
         */
        public static final int Rate = 100;// 汇率
        public static final String CurrencyName = "网币";// 货币名称

        /**
         * 是否使用原版支付方式
         */
        public static final boolean IsDLPay = false;

        /*
         * 账号系统选择 true:用合作方的账号系统 false:自有账号系统
         */
        public static final boolean IsAccountSystem = true;
    }


    public static class Share{

        public static final String UM_App_Key = "UM_APP_KEY_PLACEHOLDER";

        public static final String QQZone_APP_ID = "QQ_APP_ID_PLACEHOLDER";

        public static final String QQZone_APP_SECRET = "QQ_APP_SECRET_PLACEHOLDER";

        public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

        public static final String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

    }

}
