/*
 * Reads and writes the automatic line-choice setting through UserInfoCache, notifying DLPcApi only
 * on a real change.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;

/**
 * The setting "choose the line automatically" as the setting page changes it; the result callback
 * of the setting page hears of every change.
 */
public class IdcSettingUtil {

    public static boolean isAutoSelectIdc() {
        return UserInfoCache.isAutoSelectIdc();
    }

    public static void setAutoSelectIdc(boolean autoSelectIdc) {
        // Compared before the write; after it the two values would always match. Setting the same
        // value twice notifies nothing.
        boolean changed = autoSelectIdc != UserInfoCache.isAutoSelectIdc();
        UserInfoCache.setAutoSelectIdc(autoSelectIdc);
        if (changed) {
            DLPcApi.getInstance().onSettingChanged();
        }
    }
}
