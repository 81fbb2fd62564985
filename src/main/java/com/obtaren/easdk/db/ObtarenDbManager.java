/*
 * Wraps the SDK's database access through DBFlow. Each public method first makes sure the database
 * is registered for the application context, then reads or writes through SQLite queries or the
 * model adapters. Upload records are saved, counted, read in batches and deleted by key. Pop-ups
 * and triggers are replaced as a whole from a refresh, and a refresh can lower a pop-up's count
 * but never raise it.
 */
package com.obtaren.easdk.db;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/**
 * The SDK's reads and writes of its database (through DBFlow and the *_Table adapters). The
 * database is registered on first use, and again when another application object is handed in.
 * Call from the SDK's background thread.
 */
public final class ObtarenDbManager {

    /** The application the database was registered for (null before the first use). */
    private static Context application;

    private ObtarenDbManager() {
    }

    /**
     * synchronized so two threads cannot both see an old application and run init together; the
     * check is by identity, and an Activity resolves to its application, so normal calls register
     * only once.
     */
    private static synchronized void ensureInit(Context context) {
        // Falls back to the given context itself when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application != app) {
            FlowManager.init(app, new ObtarenDatabase());
            application = app;
        }
    }

    /**
     * Looking up an adapter needs the database registered, hence ensureInit first.
     */
    private static <T> ModelAdapter<T> adapter(Context context, Class<T> modelClass) {
        ensureInit(context);
        return FlowManager.getModelAdapter(modelClass);
    }

    // ---- records waiting for upload ----

    public static void saveUploadEvent(Context context, TableUploadEventBean bean) {
        // save inserts a new row or updates the existing one with the same key.
        adapter(context, TableUploadEventBean.class).save(bean);
    }

    public static long countUploadEvents(Context context) {
        ensureInit(context);
        return SQLite.selectCountOf().from(TableUploadEventBean.class).count();
    }

    /**
     * Up to limit waiting records, oldest first (rows keep the order they were added in).
     */
    public static List<TableUploadEventBean> loadUploadEvents(Context context, int limit) {
        ensureInit(context);
        // The empty where() only serves to reach limit.
        return SQLite.select().from(TableUploadEventBean.class).where().limit(limit).queryList();
    }

    public static void deleteUploadEvents(Context context, List<String> ids) {
        ensureInit(context);
        // One DELETE per key; an empty list deletes nothing, and keys that are not stored are
        // ignored.
        for (String id : ids) {
            SQLite.delete(TableUploadEventBean.class).where(TableUploadEventBean_Table.id.eq(id)).execute();
        }
    }

    // ---- pop-ups and their triggers ----

    public static List<TableDialogBean> getDialogs(Context context) {
        ensureInit(context);
        return SQLite.select().from(TableDialogBean.class).queryList();
    }

    public static void saveDialog(Context context, TableDialogBean bean) {
        adapter(context, TableDialogBean.class).save(bean);
    }

    /**
     * Replaces the stored pop-ups with the given ones; one already stored keeps its remaining
     * count when that is lower.
     */
    public static void replaceDialogs(Context context, List<TableDialogBean> dialogs) {
        ModelAdapter<TableDialogBean> adapter = adapter(context, TableDialogBean.class);
        // Stored rows are read before any save so their counts can be compared with the incoming
        // ones.
        List<TableDialogBean> stored = SQLite.select().from(TableDialogBean.class).queryList();
        for (TableDialogBean old : stored) {
            TableDialogBean fresh = find(dialogs, old.getId());
            // A pop-up missing from the new configuration is removed.
            if (fresh == null) {
                adapter.delete(old);
            } else if (old.getCount() < fresh.getCount()) {
                fresh.setCount(old.getCount());
            }
        }
        // Saves every incoming pop-up, inserting new ids and overwriting the rest; with duplicate
        // ids in the list, the last one saved is the one that stays.
        for (TableDialogBean dialog : dialogs) {
            adapter.save(dialog);
        }
    }

    /**
     * Only rows whose event equals the name exactly.
     */
    public static List<TableTriggerEventBean> getTriggers(Context context, String event) {
        ensureInit(context);
        return SQLite.select().from(TableTriggerEventBean.class)
                .where(TableTriggerEventBean_Table.event.eq(event)).queryList();
    }

    public static void replaceTriggers(Context context, List<TableTriggerEventBean> triggers) {
        ModelAdapter<TableTriggerEventBean> adapter = adapter(context, TableTriggerEventBean.class);
        // Trigger rows keep no state between refreshes, so all are cleared before the new ones are
        // saved; an empty list leaves the table empty.
        SQLite.delete(TableTriggerEventBean.class).execute();
        for (TableTriggerEventBean trigger : triggers) {
            adapter.save(trigger);
        }
    }

    private static TableDialogBean find(List<TableDialogBean> dialogs, String id) {
        for (TableDialogBean dialog : dialogs) {
            // A null id in the incoming list never matches, and neither does a stored null id, so
            // such a stored row is deleted.
            if (dialog.getId() != null && dialog.getId().equals(id)) {
                return dialog;
            }
        }
        return null;
    }
}
