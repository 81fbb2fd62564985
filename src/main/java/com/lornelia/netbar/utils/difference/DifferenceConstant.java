/*
 * Groups compile-time constants in nested holders: a MARK value, app IDs and secrets for Web and
 * Share, and SDK settings such as account and pay switches, a currency name and a rate.
 */
package com.lornelia.netbar.utils.difference;

public class DifferenceConstant {
    public final static String MARK = "1";

    public static class Web {
        public final static String WX_APP_ID = "YOUR_WEB_WX_APP_ID";
        public final static String WX_APP_SECRET = "YOUR_WEB_WX_APP_SECRET";
    }

    public static class Share {
        public final static String WX_APP_ID = "YOUR_SHARE_WX_APP_ID";
        public final static String WX_APP_SECRET = "YOUR_SHARE_WX_APP_SECRET";
        public final static String UM_App_Key = "YOUR_UM_APP_KEY";
        public final static String QQZone_APP_ID = "YOUR_QQZONE_APP_ID";
        public final static String QQZone_APP_SECRET = "YOUR_QQZONE_APP_SECRET";
    }

    public static class SDK {
        /**
         * Every member is static final with a constant value, so the compiler can inline it into
         * callers, and changing one means rebuilding every class that reads it.
         */
        public final static boolean IsAccountSystem = true;

        public final static boolean IsDLPay = false;
        public final static String CurrencyName = "网币";
        public final static int Rate = 100;
        public final static String PartnerId = "YOUR_PARTNER_ID";
        public final static String AppKey = "YOUR_SDK_APP_KEY";
        public final static String EncryptioKey = "YOUR_SDK_ENCRYPTION_KEY";
    }
}
