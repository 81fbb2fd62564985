package com.lornelia.gamestream.core.computers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lornelia.base.components.AppInfo;

import java.util.UUID;

/**
 * The id this installation shows the cloud-PC servers: made once at random and kept in the
 * settings ("key_unique_id").
 */
public class IdentityManager {

    private static final String KEY_UNIQUE_ID = "key_unique_id";
    private static String sUniqueId;

    public static synchronized String getUniqueId() {
        if (sUniqueId != null) {
            return sUniqueId;
        }
        Context context = AppInfo.getContext();
        if (context == null) {
            sUniqueId = UUID.randomUUID().toString().replace("-", "");
            return sUniqueId;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        sUniqueId = id;
        return id;
    }
}
