/*
 * Keeps the user's state in shared preferences: user type, VIP flag, phone-number name and the
 * native/H5 recharge choice. The user type is also mirrored in a static field. While that field
 * still holds Visitor, getUserType reads the stored value again, so a Member value saved earlier
 * is picked up. After the field leaves Visitor, it is returned without reading preferences. The
 * VIP and name calls go through SPUtils with the application context, while the recharge flag goes
 * through SPController.
 */
package com.lornelia.netbar.utils.cache;

import android.content.Context;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.utils.SPUtils;

public class UserInfoCache {

    public static final String Visitor = "visitor";
    public static final String Member = "member";
    /**
     * Starts as Visitor in every process, so the first getUserType call always checks the stored
     * value.
     */
    private static String UserType = Visitor;

    /**
     * 设置用户类型（游客或会员）
     *
     * @param context
     * @param type
     */
    public static void setUserType(Context context, String type) {
        // Only the two constants are accepted. Any other value, null included, leaves both the
        // field and the stored value unchanged.
        if (Visitor.equals(type) || Member.equals(type)) {
            UserType = type;
            SPUtils.put(context, "UserType_Key_SP", type);
        }
    }

    public static String getUserType(Context context) {
        if (Visitor.equals(UserType)) {
            String s = "";
            try {
                s = (String) SPUtils.get(context, "UserType_Key_SP", Visitor);
            } catch (Exception e) {
                s = "";
            }
            // A null read keeps the current value. Any non-null string replaces it, even one that
            // is neither constant.
            if (s != null) {
                UserType = s;
            }
        }
        return UserType;
    }

    /**
     * 判断是否为VIP用户
     *
     * @return
     */
    public static boolean isIsVip() {
        return (boolean) SPUtils.get(DLApplication.getAppContext(), "IsVip", false);
    }

    /**
     * 设置为VIP用户
     */
    public static void setIsVip(boolean isvip) {
        SPUtils.put(DLApplication.getAppContext(), "IsVip", isvip);
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public static String getUserName() {
        return (String) SPUtils.get(DLApplication.getAppContext(), "UserPhoneNum", "");
    }

    /**
     * 获取SDK传入的用户名
     * @return
     */
    public static String getSDKUserName() {
        // Reads the same UserPhoneNum key as getUserName, so the two methods always return the
        // same value.
        return (String) SPUtils.get(DLApplication.getAppContext(), "UserPhoneNum", "");
    }


    private static final String KEY_NATIVE_RECHAGE = "key_native_recharge";

    /**
     *全局存，用来控制原生/H5充值，选到原生 true  选到H5 false
     * @param isTrue
     */
    public static void setIsNativeRecharge(boolean isTrue) {
        SPController.getInstance().setBooleanValue(KEY_NATIVE_RECHAGE, isTrue);
    }

    public static boolean isNativeRecharge() {
        // Defaults to false, so the H5 path is chosen until setIsNativeRecharge(true) has been
        // stored.
        return SPController.getInstance().getBooleanValue(KEY_NATIVE_RECHAGE, false);
    }

}
