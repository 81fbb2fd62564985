/*
 * Holds fixed preference keys, local asset pages, channel ids and the web addresses built from the
 * configured host. Screens pass these values to SharedPreferences, WebViewActivity and requests.
 * The local pages open offline, while every Url address depends on the host read from the
 * settings.
 */
package com.lornelia.netbar.base;

import com.lornelia.netbar.network.DLMainRequest;

/**
 * Keys and addresses of the running program. The web pages live on the static host, which comes
 * from the settings (DLMainRequest.getHost(), SP "request_static_url"); it is read when this class
 * is first used.
 */
public class Constant {

    /** SP key: true until the first-run guide/permission hint has been passed. */
    public static final String FirstEnter_Key = "FirstEnter_Key";
    /** SP key: true until the privacy declaration has been accepted. */
    public static final String FIRST_PRIVACY_KEY = "first_privacy_key";
    /** SPController key under which the device OAID is kept. */
    public static final String DEVICE_OAID = "device_oaid";

    public static final String NETBAR_PRIVACY_DECLARE = "file:///android_asset/privacyPolicy.htm";
    public static final String NERBAR_SERVICE_PROTOCOL = "file:///android_asset/serviceClause.htm";
    public static final String NETBAR_USERAUTH_DECLARE = "file:///android_asset/userAuthDeclare.htm";

    public static final String QQ_APIID = "YOUR_QQ_APP_ID";
    /** Channel ids of the mobile game stream service (release and test environment). */
    public static final String mHMYChannelID = "YOUR_HMY_CHANNEL_ID";
    public static final String mHMYChannelTestID = "YOUR_HMY_TEST_CHANNEL_ID";

    /** App mark sent with requests ("mark"), the same 1 the other requests send. */
    public static final int mark = 1;

    /**
     * These addresses are built once, when Url itself is first touched, because it is a nested
     * class with its own initialisation. A host changed in the settings after that point is not
     * seen by these constants for the rest of the process.
     */
    public static class Url {
        /** WebViewActivity appends "&token=..." to recharge pages, so this address carries a query. */
        public static final String RECHARGE_URL = DLMainRequest.getHost() + "/recharge?from=app";
        /**
         * All of these addresses concatenate a path onto getHost(), so a host ending in "/" would
         * give a double slash.
         */
        public static final String COMSUME_URL = DLMainRequest.getHost() + "/member/consume";
        public static final String VIP_PAGE_URL = DLMainRequest.getHost() + "/member/vip";
        public static final String SHARE_HAVE_GIFT = DLMainRequest.getHost() + "/share";
        /** Followed by "uname=...&gameId=...". */
        public static final String SHARE_URL = DLMainRequest.getHost() + "/share/game?";
        public static final String MINE_DAILY_CHECK_IN = DLMainRequest.getHost() + "/sign";
        /** Followed by the permission name (camera, record, notice, phone, storage, code). */
        public static final String PERMISSION_URL = DLMainRequest.getHost() + "/permission?type=";
        public static final String TEENAGER_URL = DLMainRequest.getHost() + "/teenager";
        public static final String USER_AUTH_URL = DLMainRequest.getHost() + "/userauth";
        /**
         * This is the same string as USER_AUTH_URL, so either name opens the same page.
         */
        public static final String USERAUTH_URL = USER_AUTH_URL;
        public static final String WHY_AUTH_URL = DLMainRequest.getHost() + "/userauth/why";
        public static final String FEEDBACK_URL = DLMainRequest.getHost() + "/feedback";
    }
}
