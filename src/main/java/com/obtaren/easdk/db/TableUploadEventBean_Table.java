/*
 * Maps TableUploadEventBean objects to the two-column `TableUploadEventBean` SQLite table for
 * DBFlow. The columns are a text `id`, which is the primary key, and a text `event`. Each SQL
 * string and bind method keeps the order id, event, and every row lookup, update or delete goes
 * through the id alone.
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

public final class TableUploadEventBean_Table extends ModelAdapter<TableUploadEventBean> {
  public static final Property<String> id =
      new Property<>(TableUploadEventBean.class, "id");

  public static final Property<String> event =
      new Property<>(TableUploadEventBean.class, "event");

  /**
   * The order id, event matches the CREATE and INSERT strings. getAllColumnProperties returns this
   * array without copying it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,event};

  public TableUploadEventBean_Table(DatabaseDefinition databaseDefinition) {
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
  public final Property getProperty(String columnName) {
    // Quoting makes "id" and "`id`" equal for the switch. Any other name throws.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`event`": {
        return event;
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
  public final void bindToInsertValues(ContentValues values, TableUploadEventBean model) {
    // The keys are the quoted column names. A map has no positions, so only the names must match
    // the table.
    values.put("`id`", model.getId());
    values.put("`event`", model.getEvent());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableUploadEventBean model,
      int start) {
    // With start 0, the two values fill placeholders 1 and 2 of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getEvent());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableUploadEventBean model) {
    // Positions 1 and 2 are the SET values and position 3 is the WHERE key, so a model updates the
    // row stored under its own id.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getEvent());
    statement.bindStringOrNull(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableUploadEventBean model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableUploadEventBean model) {
    // An absent or NULL column gives the cursor's default value rather than an error.
    model.setId(cursor.getStringOrDefault("id"));
    model.setEvent(cursor.getStringOrDefault("event"));
  }

  @Override
  public final boolean exists(TableUploadEventBean model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // True once a COUNT query filtered on this model's id finds at least one row.
    return SQLite.selectCountOf().from(TableUploadEventBean.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableUploadEventBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and((Operator) id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableUploadEventBean`(`id`,`event`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. The PRIMARY KEY on `id` makes a plain INSERT
    // of an id that is already stored fail with a constraint error.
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
