/*
 * Stores one main-game entry per product code in the shared preference store through SPController.
 * A new entry for a code replaces the old one.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.dlbaselib.util.GsonUtil;

/**
 * Remembers, per product code, the main game a session was started with (as JSON under
 * "key_main_game_info" + code), so that reconnecting to the running session signs in the same way.
 */
public class Cache {

    private static final String KEY_MAIN_GAME_INFO = "key_main_game_info";

    public static void putAccountMainInfo(String productCode, ServiceData.MainGameInfo info) {
        // An empty or null code is ignored, so no entry is ever stored under the bare prefix.
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // A null info overwrites the entry with an empty string instead of removing the key.
        SPController.getInstance().setStringValue(KEY_MAIN_GAME_INFO + productCode,
                info == null ? "" : GsonUtil.ToJsonString(info));
    }

    /**
     * The stored info, or null when none was stored for the code.
     */
    public static ServiceData.MainGameInfo getAccountMainInfo(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        // An absent key reads as an empty string, which goes straight to GsonToBean.
        String json = SPController.getInstance().getString(KEY_MAIN_GAME_INFO + productCode, "");
        return GsonUtil.GsonToBean(json, ServiceData.MainGameInfo.class);
    }
}
