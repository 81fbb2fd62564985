/*
 * Static getters and setters over PrefUtil for the user's type, VIP flag, phone and automatic line
 * choice. The methods that take a Context pass it to PrefUtil; the others use
 * AppInfo.getContext(), so AppInfo must already hold a context when they are called.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;

import com.lornelia.base.components.AppInfo;

/**
 * What the SDK knows of the signed-in user, kept in its settings: type ("visitor" or "member",
 * key "UserType_Key_SP"), VIP ("IsVip"), phone ("UserPhoneNum") and whether lines are chosen
 * automatically ("key_auto_select_idc", on by default).
 */
public class UserInfoCache {

    public static final String VISITOR = "visitor";
    public static final String MEMBER = "member";
    private static final String KEY_USER_TYPE = "UserType_Key_SP";
    private static final String KEY_VIP = "IsVip";
    private static final String KEY_PHONE = "UserPhoneNum";
    private static final String KEY_AUTO_SELECT_IDC = "key_auto_select_idc";

    public static String getUserType(Context context) {
        // A user whose type was never stored reads as a visitor.
        return (String) PrefUtil.get(context, KEY_USER_TYPE, VISITOR);
    }

    public static void setUserType(Context context, String type) {
        // Any other text, null included, is ignored, and the stored type stays as it was.
        if (VISITOR.equals(type) || MEMBER.equals(type)) {
            PrefUtil.put(context, KEY_USER_TYPE, type);
        }
    }

    public static boolean isIsVip(Context context) {
        // Reads as false when the key was never set.
        return (Boolean) PrefUtil.get(context, KEY_VIP, false);
    }

    public static void setIsVip(Context context, boolean isVip) {
        PrefUtil.put(context, KEY_VIP, isVip);
    }

    public static void setUserPhone(String phone) {
        PrefUtil.put(AppInfo.getContext(), KEY_PHONE, phone);
    }

    public static boolean isAutoSelectIdc() {
        // Defaults to true, so lines are chosen automatically until this is set to false.
        return (Boolean) PrefUtil.get(AppInfo.getContext(), KEY_AUTO_SELECT_IDC, true);
    }

    public static void setAutoSelectIdc(boolean autoSelectIdc) {
        PrefUtil.put(AppInfo.getContext(), KEY_AUTO_SELECT_IDC, autoSelectIdc);
    }
}
