/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 * Holds the application context and the databases: init() once, then look a table's adapter or
 * database up by its model class.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static Context context;
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> DATABASES = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Unlike DBFlow's init, which reads the databases from its generated holder, this stub takes
     * them as arguments, so a model class whose database is not passed stays unknown to both
     * lookups below.
     */
    public static synchronized void init(Context context, DatabaseDefinition... databases) {
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (DatabaseDefinition database : databases) {
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                ADAPTERS.put(adapter.getModelClass(), adapter);
                DATABASES.put(adapter.getModelClass(), database);
            }
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Context is not initialized: call FlowManager.init first");
        }
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("Model object: " + modelClass.getName()
                    + " is not registered with a Database. Did you forget an annotation?");
        }
        return adapter;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        DatabaseDefinition database = DATABASES.get(modelClass);
        if (database == null) {
            throw new IllegalArgumentException("Model object: " + modelClass.getName()
                    + " is not registered with a Database.");
        }
        return database;
    }
}
