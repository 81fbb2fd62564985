/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 * A query's conditions (joined with AND), optional order and limit, and how to run it.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private String orderBy;
    private int limit = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        if (conditions != null) {
            for (SQLOperator condition : conditions) {
                this.conditions.and(condition);
            }
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // Here a later call replaces the earlier order. DBFlow instead keeps the order of every
        // call and joins them with commas.
        orderBy = QueryBuilder.quoteIfNeeded(property.getColumnName()) + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper database() {
        return adapter().getDatabaseDefinition().getWritableDatabase();
    }

    /** The query's SQL; its values are added to args. */
    private String sql(List<String> args) {
        StringBuilder sql = new StringBuilder();
        if (from.getSelect() == null) {
            sql.append("DELETE");
        } else {
            sql.append("SELECT ").append(from.getSelect().getColumns());
        }
        // The WHERE clause is always written, and with no conditions it reads WHERE 1. DBFlow
        // leaves out WHERE when there are no conditions; both match every row.
        sql.append(" FROM ").append(adapter().getTableName()).append(" WHERE ");
        conditions.appendConditionToQuery(sql, args);
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        FlowCursor cursor = query(database());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        return hasData(database());
    }

    /** For selectCountOf(): a count above 0; otherwise any row. */
    public boolean hasData(DatabaseWrapper wrapper) {
        if (from.getSelect() != null && from.getSelect().getColumns().startsWith("COUNT(")) {
            return count(wrapper) > 0;
        }
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Runs a DELETE (or any query without a result). */
    public void execute() {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        DatabaseWrapper wrapper = database();
        if (args.isEmpty()) {
            wrapper.execSQL(sql);
            return;
        }
        com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindStringOrNull(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
