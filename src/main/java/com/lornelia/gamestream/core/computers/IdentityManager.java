/*
 * Lazily produces one installation id and caches it both in memory and in SPController's shared
 * preferences, so restarts return the same value.
 */
package com.lornelia.gamestream.core.computers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;

import java.util.UUID;

/**
 * The id this installation shows the cloud-PC servers: made once at random and kept in the
 * shared settings ("key_unique_id").
 */
public class IdentityManager {

    private static final String KEY_UNIQUE_ID = "key_unique_id";
    /**
     * Cached for the life of the process; once set, neither the context nor the preferences are
     * read again.
     */
    private static String sUniqueId;

    /**
     * synchronized, so two first callers cannot each generate and store a different id.
     */
    public static synchronized String getUniqueId() {
        if (sUniqueId != null) {
            return sUniqueId;
        }
        Context context = AppInfo.getContext();
        if (context == null) {
            // Without a context the id is random and kept only in memory. This process keeps it,
            // but a later start makes a new one.
            sUniqueId = UUID.randomUUID().toString().replace("-", "");
            return sUniqueId;
        }
        SharedPreferences sp = SPController.getSharedPreferences(context);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null || id.isEmpty()) {
            // A UUID with its four dashes removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes asynchronously; sUniqueId already holds the value for this process.
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        sUniqueId = id;
        return id;
    }
}
