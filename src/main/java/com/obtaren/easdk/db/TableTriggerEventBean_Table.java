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
 * Adapter for TableTriggerEventBean. Its four columns keep one fixed order across the property
 * array, the SQL strings and the bind methods.
 */
public final class TableTriggerEventBean_Table extends i<TableTriggerEventBean> {
  public static final c<String> id =
      new c<>(TableTriggerEventBean.class, "id");

  public static final c<String> event =
      new c<>(TableTriggerEventBean.class, "event");

  public static final c<String> startTime =
      new c<>(TableTriggerEventBean.class, "startTime");

  public static final c<String> endTime =
      new c<>(TableTriggerEventBean.class, "endTime");

  /**
   * Same order as the column list in getCreationQuery and getCompiledStatementQuery.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,event,startTime,endTime};

  public TableTriggerEventBean_Table(b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableTriggerEventBean> getModelClass() {
    return TableTriggerEventBean.class;
  }

  @Override
  public final TableTriggerEventBean newInstance() {
    return new TableTriggerEventBean();
  }

  @Override
  public final c getProperty(String columnName) {
    // Normalised to the backtick form before matching, so each case is quoted.
    columnName = com.raizlabs.android.dbflow.sql.c.f(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`event`": {
        return event;
      }
      case "`startTime`": {
        return startTime;
      }
      case "`endTime`": {
        return endTime;
      }
      default:
    }
    // Reached for any name that is not one of this table's four columns.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableTriggerEventBean model) {
    values.put("`id`", model.getId());
    values.put("`event`", model.getEvent());
    values.put("`startTime`", model.getStartTime());
    values.put("`endTime`", model.getEndTime());
  }

  @Override
  public final void bindToInsertStatement(g statement, TableTriggerEventBean model,
      int start) {
    // Positions are offset by start. With start 0, id through endTime fill placeholders 1 to 4.
    statement.b(1 + start, model.getId());
    statement.b(2 + start, model.getEvent());
    statement.b(3 + start, model.getStartTime());
    statement.b(4 + start, model.getEndTime());
  }

  @Override
  public final void bindToUpdateStatement(g statement, TableTriggerEventBean model) {
    statement.b(1, model.getId());
    statement.b(2, model.getEvent());
    statement.b(3, model.getStartTime());
    statement.b(4, model.getEndTime());
    // Placeholder 5 is the WHERE `id`=? condition, which follows the four SET values.
    statement.b(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(g statement, TableTriggerEventBean model) {
    statement.b(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j cursor, TableTriggerEventBean model) {
    model.setId(cursor.a("id"));
    model.setEvent(cursor.a("event"));
    model.setStartTime(cursor.a("startTime"));
    model.setEndTime(cursor.a("endTime"));
  }

  @Override
  public final boolean exists(TableTriggerEventBean model, com.raizlabs.android.dbflow.structure.database.i wrapper) {
    // Existence is decided by the id clause alone.
    return y.b().a(TableTriggerEventBean.class).a(new x[]{getPrimaryConditionClause(model)}).f(wrapper);
  }

  @Override
  public final v getPrimaryConditionClause(TableTriggerEventBean model) {
    v clause = v.i();
    clause.b((u) id.b(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableTriggerEventBean`(`id`,`event`,`startTime`,`endTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so a second row with the same id cannot be stored in this table.
    return "CREATE TABLE IF NOT EXISTS `TableTriggerEventBean`(`id` TEXT, `event` TEXT, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableTriggerEventBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableTriggerEventBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableTriggerEventBean` SET `id`=?,`event`=?,`startTime`=?,`endTime`=? WHERE `id`=?";
  }
}
