/*
 * Maps TableDialogBean objects to and from the `TableDialogBean` SQLite table for the DBFlow
 * library, which calls these overrides when it creates the table and when it inserts, updates,
 * deletes, loads or checks rows. The seventeen typed column properties, the property array, the
 * SQL strings and the bind methods all list the columns in the same order. The Nth placeholder in
 * each SQL string is filled by the Nth bind call. Rows are keyed by the text column `id` alone, so
 * the delete, update and existence paths all find a row through that one value. Adding or
 * reordering a column means changing every one of these lists together.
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

public final class TableDialogBean_Table extends ModelAdapter<TableDialogBean> {
  /**
   * Primary-key column. getPrimaryConditionClause builds its WHERE condition from this property,
   * and the delete and update statements end with a matching `id`=? placeholder.
   */
  public static final Property<String> id =
      new Property<>(TableDialogBean.class, "id");

  /**
   * Each column property ties a column name to the model class so that typed queries can be built,
   * for example style.eq(2) to filter on this column.
   */
  public static final Property<Integer> style =
      new Property<>(TableDialogBean.class, "style");

  public static final Property<Integer> type =
      new Property<>(TableDialogBean.class, "type");

  public static final Property<Integer> count =
      new Property<>(TableDialogBean.class, "count");

  public static final Property<String> preEvents =
      new Property<>(TableDialogBean.class, "preEvents");

  public static final Property<String> picture =
      new Property<>(TableDialogBean.class, "picture");

  public static final Property<String> h5Url =
      new Property<>(TableDialogBean.class, "h5Url");

  public static final Property<String> startTime =
      new Property<>(TableDialogBean.class, "startTime");

  public static final Property<String> endTime =
      new Property<>(TableDialogBean.class, "endTime");

  public static final Property<String> clickEvent =
      new Property<>(TableDialogBean.class, "clickEvent");

  public static final Property<String> title =
      new Property<>(TableDialogBean.class, "title");

  public static final Property<String> content =
      new Property<>(TableDialogBean.class, "content");

  public static final Property<String> buttonLeft =
      new Property<>(TableDialogBean.class, "buttonLeft");

  public static final Property<String> buttonMiddle =
      new Property<>(TableDialogBean.class, "buttonMiddle");

  public static final Property<String> buttonRight =
      new Property<>(TableDialogBean.class, "buttonRight");

  public static final Property<Integer> closeDialogType =
      new Property<>(TableDialogBean.class, "closeDialogType");

  public static final Property<String> dialogRule =
      new Property<>(TableDialogBean.class, "dialogRule");

  /**
   * The column order here is the same as in the CREATE and INSERT strings. getAllColumnProperties
   * returns this shared array itself, not a copy, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,style,type,count,preEvents,picture,h5Url,startTime,endTime,clickEvent,title,content,buttonLeft,buttonMiddle,buttonRight,closeDialogType,dialogRule};

  public TableDialogBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableDialogBean> getModelClass() {
    return TableDialogBean.class;
  }

  @Override
  public final TableDialogBean newInstance() {
    return new TableDialogBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either form of a name: "count" becomes "`count`", "`count`"
    // stays as it is, and both reach the same case below. Matching is exact and case-sensitive.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`style`": {
        return style;
      }
      case "`type`": {
        return type;
      }
      case "`count`": {
        return count;
      }
      case "`preEvents`": {
        return preEvents;
      }
      case "`picture`": {
        return picture;
      }
      case "`h5Url`": {
        return h5Url;
      }
      case "`startTime`": {
        return startTime;
      }
      case "`endTime`": {
        return endTime;
      }
      case "`clickEvent`": {
        return clickEvent;
      }
      case "`title`": {
        return title;
      }
      case "`content`": {
        return content;
      }
      case "`buttonLeft`": {
        return buttonLeft;
      }
      case "`buttonMiddle`": {
        return buttonMiddle;
      }
      case "`buttonRight`": {
        return buttonRight;
      }
      case "`closeDialogType`": {
        return closeDialogType;
      }
      case "`dialogRule`": {
        return dialogRule;
      }
      default:
    }
    // Reached for any name that is not a column of this table, such as "Title" or a column of
    // another table.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableDialogBean model) {
    // The keys carry backticks, like the SQL strings. This path fills a ContentValues map instead
    // of positional placeholders, so the order of these calls does not matter and only the key
    // names must match.
    values.put("`id`", model.getId());
    values.put("`style`", model.getStyle());
    values.put("`type`", model.getType());
    values.put("`count`", model.getCount());
    values.put("`preEvents`", model.getPreEvents());
    values.put("`picture`", model.getPicture());
    values.put("`h5Url`", model.getH5Url());
    values.put("`startTime`", model.getStartTime());
    values.put("`endTime`", model.getEndTime());
    values.put("`clickEvent`", model.getClickEvent());
    values.put("`title`", model.getTitle());
    values.put("`content`", model.getContent());
    values.put("`buttonLeft`", model.getButtonLeft());
    values.put("`buttonMiddle`", model.getButtonMiddle());
    values.put("`buttonRight`", model.getButtonRight());
    values.put("`closeDialogType`", model.getCloseDialogType());
    values.put("`dialogRule`", model.getDialogRule());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableDialogBean model,
      int start) {
    // Indices are 1-based and shifted by start. With start 0, the seventeen values fill
    // placeholders 1 to 17 of getCompiledStatementQuery in the order of its column list. Text
    // values go through bindStringOrNull, so a null string is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindLong(2 + start, model.getStyle());
    statement.bindLong(3 + start, model.getType());
    statement.bindLong(4 + start, model.getCount());
    statement.bindStringOrNull(5 + start, model.getPreEvents());
    statement.bindStringOrNull(6 + start, model.getPicture());
    statement.bindStringOrNull(7 + start, model.getH5Url());
    statement.bindStringOrNull(8 + start, model.getStartTime());
    statement.bindStringOrNull(9 + start, model.getEndTime());
    statement.bindStringOrNull(10 + start, model.getClickEvent());
    statement.bindStringOrNull(11 + start, model.getTitle());
    statement.bindStringOrNull(12 + start, model.getContent());
    statement.bindStringOrNull(13 + start, model.getButtonLeft());
    statement.bindStringOrNull(14 + start, model.getButtonMiddle());
    statement.bindStringOrNull(15 + start, model.getButtonRight());
    statement.bindLong(16 + start, model.getCloseDialogType());
    statement.bindStringOrNull(17 + start, model.getDialogRule());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableDialogBean model) {
    // Placeholders 1 to 17 fill the SET list of getUpdateStatementQuery in its order. No start
    // offset is applied here.
    statement.bindStringOrNull(1, model.getId());
    statement.bindLong(2, model.getStyle());
    statement.bindLong(3, model.getType());
    statement.bindLong(4, model.getCount());
    statement.bindStringOrNull(5, model.getPreEvents());
    statement.bindStringOrNull(6, model.getPicture());
    statement.bindStringOrNull(7, model.getH5Url());
    statement.bindStringOrNull(8, model.getStartTime());
    statement.bindStringOrNull(9, model.getEndTime());
    statement.bindStringOrNull(10, model.getClickEvent());
    statement.bindStringOrNull(11, model.getTitle());
    statement.bindStringOrNull(12, model.getContent());
    statement.bindStringOrNull(13, model.getButtonLeft());
    statement.bindStringOrNull(14, model.getButtonMiddle());
    statement.bindStringOrNull(15, model.getButtonRight());
    statement.bindLong(16, model.getCloseDialogType());
    statement.bindStringOrNull(17, model.getDialogRule());
    // The eighteenth placeholder is the WHERE `id`=? key, so the row updated is the one whose id
    // equals the model's current id.
    statement.bindStringOrNull(18, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableDialogBean model) {
    // Fills the single placeholder of getDeleteStatementQuery, which is the row's id.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableDialogBean model) {
    // Columns are read by name, so the cursor's column order does not matter. A column that is
    // absent or NULL gives the cursor's default value instead of an error.
    model.setId(cursor.getStringOrDefault("id"));
    model.setStyle(cursor.getIntOrDefault("style"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setCount(cursor.getIntOrDefault("count"));
    model.setPreEvents(cursor.getStringOrDefault("preEvents"));
    model.setPicture(cursor.getStringOrDefault("picture"));
    model.setH5Url(cursor.getStringOrDefault("h5Url"));
    model.setStartTime(cursor.getStringOrDefault("startTime"));
    model.setEndTime(cursor.getStringOrDefault("endTime"));
    model.setClickEvent(cursor.getStringOrDefault("clickEvent"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setButtonLeft(cursor.getStringOrDefault("buttonLeft"));
    model.setButtonMiddle(cursor.getStringOrDefault("buttonMiddle"));
    model.setButtonRight(cursor.getStringOrDefault("buttonRight"));
    model.setCloseDialogType(cursor.getIntOrDefault("closeDialogType"));
    model.setDialogRule(cursor.getStringOrDefault("dialogRule"));
  }

  @Override
  public final boolean exists(TableDialogBean model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) filtered by the primary-key clause. hasData is true when that count is
    // above zero, meaning a row with this id is already stored.
    return SQLite.selectCountOf().from(TableDialogBean.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableDialogBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the id column makes up the key, so two models with the same id address the same row
    // whatever their other fields hold.
    clause.and((Operator) id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableDialogBean`(`id`,`style`,`type`,`count`,`preEvents`,`picture`,`h5Url`,`startTime`,`endTime`,`clickEvent`,`title`,`content`,`buttonLeft`,`buttonMiddle`,`buttonRight`,`closeDialogType`,`dialogRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an already-created table untouched, so changes to this column list do
    // not reach existing databases through this query alone.
    return "CREATE TABLE IF NOT EXISTS `TableDialogBean`(`id` TEXT, `style` INTEGER, `type` INTEGER, `count` INTEGER, `preEvents` TEXT, `picture` TEXT, `h5Url` TEXT, `startTime` TEXT, `endTime` TEXT, `clickEvent` TEXT, `title` TEXT, `content` TEXT, `buttonLeft` TEXT, `buttonMiddle` TEXT, `buttonRight` TEXT, `closeDialogType` INTEGER, `dialogRule` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableDialogBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableDialogBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Needs 18 bound values: 17 for the SET list and one for the WHERE key, matching
    // bindToUpdateStatement.
    return "UPDATE `TableDialogBean` SET `id`=?,`style`=?,`type`=?,`count`=?,`preEvents`=?,`picture`=?,`h5Url`=?,`startTime`=?,`endTime`=?,`clickEvent`=?,`title`=?,`content`=?,`buttonLeft`=?,`buttonMiddle`=?,`buttonRight`=?,`closeDialogType`=?,`dialogRule`=? WHERE `id`=?";
  }
}
