/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 * A condition of a WHERE clause: SQL text with "?" for its values.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends the condition's SQL to sql and its values, in order, to args. */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
