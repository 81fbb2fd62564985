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
 * Adapter between TableDialogBean and its table. Column order in ALL_COLUMN_PROPERTIES, the insert
 * and update SQL and the bind methods must stay the same, because the bind methods fill
 * placeholders by position.
 */
public final class TableDialogBean_Table extends i<TableDialogBean> {
  public static final c<String> id =
      new c<>(TableDialogBean.class, "id");

  public static final c<Integer> style =
      new c<>(TableDialogBean.class, "style");

  public static final c<Integer> type =
      new c<>(TableDialogBean.class, "type");

  public static final c<Integer> count =
      new c<>(TableDialogBean.class, "count");

  public static final c<String> preEvents =
      new c<>(TableDialogBean.class, "preEvents");

  public static final c<String> picture =
      new c<>(TableDialogBean.class, "picture");

  public static final c<String> h5Url =
      new c<>(TableDialogBean.class, "h5Url");

  public static final c<String> startTime =
      new c<>(TableDialogBean.class, "startTime");

  public static final c<String> endTime =
      new c<>(TableDialogBean.class, "endTime");

  public static final c<String> clickEvent =
      new c<>(TableDialogBean.class, "clickEvent");

  public static final c<String> title =
      new c<>(TableDialogBean.class, "title");

  public static final c<String> content =
      new c<>(TableDialogBean.class, "content");

  public static final c<String> buttonLeft =
      new c<>(TableDialogBean.class, "buttonLeft");

  public static final c<String> buttonMiddle =
      new c<>(TableDialogBean.class, "buttonMiddle");

  public static final c<String> buttonRight =
      new c<>(TableDialogBean.class, "buttonRight");

  public static final c<Integer> closeDialogType =
      new c<>(TableDialogBean.class, "closeDialogType");

  public static final c<String> dialogRule =
      new c<>(TableDialogBean.class, "dialogRule");

  /**
   * The order here matches the column list in getCreationQuery and getCompiledStatementQuery.
   * Adding a column means adding it in every one of those places.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,style,type,count,preEvents,picture,h5Url,startTime,endTime,clickEvent,title,content,buttonLeft,buttonMiddle,buttonRight,closeDialogType,dialogRule};

  public TableDialogBean_Table(b databaseDefinition) {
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
  public final c getProperty(String columnName) {
    // The name is passed through the library before the switch, so the cases below are written
    // with backticks. A plain name such as "id" is meant to match the "`id`" case after this step.
    columnName = com.raizlabs.android.dbflow.sql.c.f(columnName);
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
    // Any name not listed above, including one from another table, ends here rather than returning
    // null.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableDialogBean model) {
    // Keys carry the same backtick quoting as the SQL strings, so they name the same columns.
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
  public final void bindToInsertStatement(g statement, TableDialogBean model,
      int start) {
    // start shifts every position so these 17 values can follow earlier bound values. With start
    // 0, id fills placeholder 1 and dialogRule fills 17, matching the 17 "?" in
    // getCompiledStatementQuery.
    statement.b(1 + start, model.getId());
    statement.a(2 + start, model.getStyle());
    statement.a(3 + start, model.getType());
    statement.a(4 + start, model.getCount());
    statement.b(5 + start, model.getPreEvents());
    statement.b(6 + start, model.getPicture());
    statement.b(7 + start, model.getH5Url());
    statement.b(8 + start, model.getStartTime());
    statement.b(9 + start, model.getEndTime());
    statement.b(10 + start, model.getClickEvent());
    statement.b(11 + start, model.getTitle());
    statement.b(12 + start, model.getContent());
    statement.b(13 + start, model.getButtonLeft());
    statement.b(14 + start, model.getButtonMiddle());
    statement.b(15 + start, model.getButtonRight());
    statement.a(16 + start, model.getCloseDialogType());
    statement.b(17 + start, model.getDialogRule());
  }

  @Override
  public final void bindToUpdateStatement(g statement, TableDialogBean model) {
    // Positions 1 to 17 fill the SET list in getUpdateStatementQuery, in the same order as the
    // insert.
    statement.b(1, model.getId());
    statement.a(2, model.getStyle());
    statement.a(3, model.getType());
    statement.a(4, model.getCount());
    statement.b(5, model.getPreEvents());
    statement.b(6, model.getPicture());
    statement.b(7, model.getH5Url());
    statement.b(8, model.getStartTime());
    statement.b(9, model.getEndTime());
    statement.b(10, model.getClickEvent());
    statement.b(11, model.getTitle());
    statement.b(12, model.getContent());
    statement.b(13, model.getButtonLeft());
    statement.b(14, model.getButtonMiddle());
    statement.b(15, model.getButtonRight());
    statement.a(16, model.getCloseDialogType());
    statement.b(17, model.getDialogRule());
    // The 18th placeholder is the WHERE `id`=? condition, so the row is matched by its id. Because
    // id is also in SET, a changed id only reaches a row already stored under that same id.
    statement.b(18, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(g statement, TableDialogBean model) {
    // The only placeholder in getDeleteStatementQuery is the primary key.
    statement.b(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j cursor, TableDialogBean model) {
    // Cursor columns are read by their unquoted names, the same names used in getCreationQuery.
    model.setId(cursor.a("id"));
    model.setStyle(cursor.b("style"));
    model.setType(cursor.b("type"));
    model.setCount(cursor.b("count"));
    model.setPreEvents(cursor.a("preEvents"));
    model.setPicture(cursor.a("picture"));
    model.setH5Url(cursor.a("h5Url"));
    model.setStartTime(cursor.a("startTime"));
    model.setEndTime(cursor.a("endTime"));
    model.setClickEvent(cursor.a("clickEvent"));
    model.setTitle(cursor.a("title"));
    model.setContent(cursor.a("content"));
    model.setButtonLeft(cursor.a("buttonLeft"));
    model.setButtonMiddle(cursor.a("buttonMiddle"));
    model.setButtonRight(cursor.a("buttonRight"));
    model.setCloseDialogType(cursor.b("closeDialogType"));
    model.setDialogRule(cursor.a("dialogRule"));
  }

  @Override
  public final boolean exists(TableDialogBean model, com.raizlabs.android.dbflow.structure.database.i wrapper) {
    // A row counts as existing when one matches the primary-key clause built below, so only id is
    // compared.
    return y.b().a(TableDialogBean.class).a(new x[]{getPrimaryConditionClause(model)}).f(wrapper);
  }

  @Override
  public final v getPrimaryConditionClause(TableDialogBean model) {
    v clause = v.i();
    // The clause tests id alone, matching PRIMARY KEY(`id`) in the table definition.
    clause.b((u) id.b(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableDialogBean`(`id`,`style`,`type`,`count`,`preEvents`,`picture`,`h5Url`,`startTime`,`endTime`,`clickEvent`,`title`,`content`,`buttonLeft`,`buttonMiddle`,`buttonRight`,`closeDialogType`,`dialogRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeat calls harmless. The table is never altered here, so a changed
    // column list does not reach an existing table through this query.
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
    return "UPDATE `TableDialogBean` SET `id`=?,`style`=?,`type`=?,`count`=?,`preEvents`=?,`picture`=?,`h5Url`=?,`startTime`=?,`endTime`=?,`clickEvent`=?,`title`=?,`content`=?,`buttonLeft`=?,`buttonMiddle`=?,`buttonRight`=?,`closeDialogType`=?,`dialogRule`=? WHERE `id`=?";
  }
}
