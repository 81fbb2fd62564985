/*
 * Detects a change of calendar day for a key by comparing the stored string with today's date.
 */
package com.lornelia.netbar.utils.other;

import com.lornelia.base.db.SPController;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class SPTimeUtils {
    public static String DAY_ANALAY_TAG = "day_analy_tag"; //是否每天统计一次
    public static String DAY_FLOAT_TAG = "day_float_tag";
    public static String DAY_TAB_TAG = "day_tab_tag";//是否第一次进入删除标签
    public static String DAY_CHARGE_TAG = "day_charge_tag";//是否第一次支付
    /**
     * Returns true when nothing is stored (default "") or the date differs; it only reads, so
     * storing getTime() under the key is up to the caller.
     */
    public static boolean ifNewDate(String key) {//天的变化
        if (SPController.getInstance().getString(key, "").equals(getTime()))
            return false;
        else return true;
    }


    public static String getTime() {//获取年月日
        // Only year, month and day are kept, so any two times on the same day compare equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return str;
    }
}
