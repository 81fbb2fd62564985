/*
 * Adds three static values the host sets to BaseTag's shared flags: the consume type, the logout
 * state and the app version code. Each is a plain static field with a setter and a getter, and
 * none of them checks its input.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

/**
 * The SDK's shared flags: those of BaseTag (line dialog, automatic line choice, line chosen,
 * context, product resource group) and the consume type, logout state and app version the host
 * sets.
 */
public class DLBaseTag extends BaseTag {

    /**
     * How the coming connection is paid: "0" by balance, "1" by time.
     */
    private static String consume_type = "0";
    /**
     * False until the host sets it, and kept for the life of the process because it is static.
     */
    private static boolean isLogout = false;
    /**
     * 0 until setApp_version_code_tag is called, which is the default of an int field.
     */
    private static int app_version_code_tag;

    public static void setConsume_type(String consumeType) {
        // Stored as given; null or any other string is accepted without a check.
        consume_type = consumeType;
    }

    public static String getConsume_type() {
        return consume_type;
    }

    public static void setIsLogout(boolean logout) {
        isLogout = logout;
    }

    public static boolean getIsLogout() {
        return isLogout;
    }

    public static void setApp_version_code_tag(int versionCode) {
        app_version_code_tag = versionCode;
    }

    public static int getApp_version_code_tag() {
        return app_version_code_tag;
    }
}
