package com.obtaren.easdk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b;
import com.raizlabs.android.dbflow.sql.language.property.a_2;
import com.raizlabs.android.dbflow.sql.language.property.c;
import com.raizlabs.android.dbflow.sql.language.u;
import com.raizlabs.android.dbflow.sql.language.v;
import com.raizlabs.android.dbflow.sql.language.x;
import com.raizlabs.android.dbflow.sql.language.y;
import com.raizlabs.android.dbflow.structure.database.g;
import com.raizlabs.android.dbflow.structure.database.j;
import com.raizlabs.android.dbflow.structure.i;

/**
 * Adapter for TableUploadEventBean, with only the id and event columns. The order is shared by the
 * property array, the SQL and the bind methods.
 */
public final class TableUploadEventBean_Table extends i<TableUploadEventBean> {
  public static final c<String> id =
      new c<>(TableUploadEventBean.class, "id");

  public static final c<String> event =
      new c<>(TableUploadEventBean.class, "event");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,event};

  public TableUploadEventBean_Table(b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableUploadEventBean> getModelClass() {
    return TableUploadEventBean.class;
  }

  @Override
  public final TableUploadEventBean newInstance() {
    return new TableUploadEventBean();
  }

  @Override
  public final c getProperty(String columnName) {
    // Matched against backtick-quoted names after normalisation.
    columnName = com.raizlabs.android.dbflow.sql.c.f(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`event`": {
        return event;
      }
      default:
    }
    // Thrown for any name other than id or event.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableUploadEventBean model) {
    values.put("`id`", model.getId());
    values.put("`event`", model.getEvent());
  }

  @Override
  public final void bindToInsertStatement(g statement, TableUploadEventBean model,
      int start) {
    // With start 0, id fills placeholder 1 and event fills placeholder 2.
    statement.b(1 + start, model.getId());
    statement.b(2 + start, model.getEvent());
  }

  @Override
  public final void bindToUpdateStatement(g statement, TableUploadEventBean model) {
    statement.b(1, model.getId());
    statement.b(2, model.getEvent());
    // The third placeholder is the WHERE `id`=? key, and it follows the two SET values.
    statement.b(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(g statement, TableUploadEventBean model) {
    statement.b(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j cursor, TableUploadEventBean model) {
    model.setId(cursor.a("id"));
    model.setEvent(cursor.a("event"));
  }

  @Override
  public final boolean exists(TableUploadEventBean model, com.raizlabs.android.dbflow.structure.database.i wrapper) {
    return y.b().a(TableUploadEventBean.class).a(new x[]{getPrimaryConditionClause(model)}).f(wrapper);
  }

  @Override
  public final v getPrimaryConditionClause(TableUploadEventBean model) {
    v clause = v.i();
    // Only id identifies a row, matching PRIMARY KEY(`id`).
    clause.b((u) id.b(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableUploadEventBean`(`id`,`event`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Safe to run again because of IF NOT EXISTS, but it never updates the columns of an existing
    // table.
    return "CREATE TABLE IF NOT EXISTS `TableUploadEventBean`(`id` TEXT, `event` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableUploadEventBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableUploadEventBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableUploadEventBean` SET `id`=?,`event`=? WHERE `id`=?";
  }
}
