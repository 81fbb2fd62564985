/*
 * Stand-in for DBFlow 4.x (com.github.Raizlabs.DBFlow:dbflow, jitpack only): not served by any
 * registry. Rows live in a real SQLite database (android.database.sqlite); values go in as parameters.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    private QueryBuilder() {
    }

    /** A name in backticks unless it is quoted already or is "*" or an expression. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || name.contains(".") || (name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name.replace("`", "") + "`";
    }
}
