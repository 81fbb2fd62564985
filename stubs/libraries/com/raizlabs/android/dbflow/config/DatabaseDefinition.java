/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 * A database: its name, version and tables. A subclass adds each table's ModelAdapter in its
 * constructor (addModelAdapter) and is handed to FlowManager.init; the database file is opened on
 * first use, its tables created from the adapters' creation queries (again on a version change:
 * they are CREATE TABLE IF NOT EXISTS).
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseDefinition {
    private final List<ModelAdapter> modelAdapters = new ArrayList<>();
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper wrapper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.add(modelAdapter);
    }

    public List<ModelAdapter> getModelAdapters() {
        return modelAdapters;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            Context context = FlowManager.getContext();
            openHelper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter adapter : modelAdapters) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // This stub only reruns the creation queries, which skip tables that already
                    // exist, so old tables keep their columns; DBFlow itself runs the database's
                    // migrations on an upgrade.
                    onCreate(db);
                }
            };
            wrapper = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return wrapper;
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            wrapper = null;
        }
    }
}
