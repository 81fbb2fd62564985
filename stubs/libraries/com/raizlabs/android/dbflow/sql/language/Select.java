/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 * The column part of a SELECT.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    Select(boolean count, IProperty... properties) {
        StringBuilder list = new StringBuilder();
        if (properties != null) {
            for (IProperty property : properties) {
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(QueryBuilder.quoteIfNeeded(property.getColumnName()));
            }
        }
        String inner = list.length() == 0 ? "*" : list.toString();
        columns = count ? "COUNT(" + inner + ")" : inner;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getColumns() {
        return columns;
    }
}
