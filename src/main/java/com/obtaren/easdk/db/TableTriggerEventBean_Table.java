/*
 * Maps TableTriggerEventBean objects to the `TableTriggerEventBean` SQLite table for DBFlow, with
 * four text columns keyed by `id`. The property array, the SQL strings, the bind methods and the
 * cursor reads all keep the order id, event, startTime, endTime, and the positional binds depend
 * on that order. Inserts, updates, deletes and existence checks all find a row through the id
 * value.
 */
package com.obtaren.easdk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class TableTriggerEventBean_Table extends ModelAdapter<TableTriggerEventBean> {
  public static final Property<String> id =
      new Property<>(TableTriggerEventBean.class, "id");

  public static final Property<String> event =
      new Property<>(TableTriggerEventBean.class, "event");

  public static final Property<String> startTime =
      new Property<>(TableTriggerEventBean.class, "startTime");

  public static final Property<String> endTime =
      new Property<>(TableTriggerEventBean.class, "endTime");

  /**
   * Same order as the CREATE and INSERT column lists. getAllColumnProperties returns this shared
   * array as it is.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,event,startTime,endTime};

  public TableTriggerEventBean_Table(DatabaseDefinition databaseDefinition) {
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
  public final Property getProperty(String columnName) {
    // Once quoted, both "event" and "`event`" resolve to the event property. Any other name falls
    // through to the exception.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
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
  public final void bindToInsertStatement(DatabaseStatement statement, TableTriggerEventBean model,
      int start) {
    // With start 0, these fill placeholders 1 to 4 of getCompiledStatementQuery. Every column is
    // text, so each null field is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getEvent());
    statement.bindStringOrNull(3 + start, model.getStartTime());
    statement.bindStringOrNull(4 + start, model.getEndTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableTriggerEventBean model) {
    // Positions 1 to 4 are the SET values. Position 5 is the WHERE `id`=? key, taken from the same
    // id.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getEvent());
    statement.bindStringOrNull(3, model.getStartTime());
    statement.bindStringOrNull(4, model.getEndTime());
    statement.bindStringOrNull(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableTriggerEventBean model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableTriggerEventBean model) {
    // Columns are read by name, so the cursor's column order does not matter. An absent or NULL
    // column gives the cursor's default value.
    model.setId(cursor.getStringOrDefault("id"));
    model.setEvent(cursor.getStringOrDefault("event"));
    model.setStartTime(cursor.getStringOrDefault("startTime"));
    model.setEndTime(cursor.getStringOrDefault("endTime"));
  }

  @Override
  public final boolean exists(TableTriggerEventBean model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // True when a COUNT query on the id condition returns a count above zero.
    return SQLite.selectCountOf().from(TableTriggerEventBean.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableTriggerEventBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id column alone identifies a row.
    clause.and((Operator) id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableTriggerEventBean`(`id`,`event`,`startTime`,`endTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Both time columns are stored as TEXT, so any ordering or comparison on them in SQL is by
    // string, not by time.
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
    // Five placeholders in total, all bound by bindToUpdateStatement.
    return "UPDATE `TableTriggerEventBean` SET `id`=?,`event`=?,`startTime`=?,`endTime`=? WHERE `id`=?";
  }
}
