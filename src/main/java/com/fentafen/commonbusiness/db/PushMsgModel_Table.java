/*
 * Maps PushMsgModel objects to a SQLite table for the DBFlow ModelAdapter, holding JSON text and a
 * timestamp keyed by an auto-increment _id. The bind methods fill statement placeholders and
 * ContentValues in the column order of the SQL strings below. They read json and timestamp
 * straight from the model's fields, and loadFromCursor writes them back the same way. Inserts and
 * updates both replace on key conflicts. The saver from createSingleModelSaver passes each new row
 * id through updateAutoIncrement, setting the _id that exists and getPrimaryConditionClause key
 * on.
 */
package com.fentafen.commonbusiness.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PushMsgModel_Table extends ModelAdapter<PushMsgModel> {
  public static final Property<Integer> _id = new Property<Integer>(PushMsgModel.class, "_id");

  public static final Property<String> json = new Property<String>(PushMsgModel.class, "json");

  public static final Property<Long> timestamp = new Property<Long>(PushMsgModel.class, "timestamp");

  /**
   * Order follows the table's columns: _id, json, timestamp.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,json,timestamp};

  public PushMsgModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PushMsgModel> getModelClass() {
    return PushMsgModel.class;
  }

  @Override
  public final String getTableName() {
    return "`PushMsgModel`";
  }

  @Override
  public final PushMsgModel newInstance() {
    return new PushMsgModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted before matching, so "json" and "`json`" both resolve; unknown names throw
    // IllegalArgumentException.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`json`": {
        return json;
      }
      case "`timestamp`": {
        return timestamp;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PushMsgModel model,
      int start) {
    // With start 0, json and timestamp fill indices 1 and 2 of the insert query that omits _id;
    // bindToStatement passes 1 to shift them to 2 and 3 behind the key.
    statement.bindStringOrNull(start + 1, model.json);
    statement.bindLong(start + 2, model.timestamp);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, PushMsgModel model) {
    // Unlike bindToInsertValues, this also puts the key, so the values describe the whole row.
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PushMsgModel model) {
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PushMsgModel model) {
    values.put("`json`", model.json);
    values.put("`timestamp`", model.timestamp);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PushMsgModel model) {
    // Index 1 sets _id and index 4 selects the row by _id, both from the same value, so an update
    // keeps the row under its own key.
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2, model.json);
    statement.bindLong(3, model.timestamp);
    statement.bindLong(4, model.get_id());
  }

  @Override
  public final boolean exists(PushMsgModel model, DatabaseWrapper wrapper) {
    // A non-positive _id short-circuits to false, since such a model has no stored row to count.
    return model.get_id() > 0 && SQLite.selectCountOf()
    .from(PushMsgModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PushMsgModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // The _id column is left out so SQLite assigns the next id; getCompiledStatementQuery includes
    // it for writes with a known key.
    return "INSERT OR REPLACE INTO `PushMsgModel`(`json`,`timestamp`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `PushMsgModel`(`_id`,`json`,`timestamp`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PushMsgModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `json` TEXT, `timestamp` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `PushMsgModel` SET `_id`=?,`json`=?,`timestamp`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PushMsgModel` WHERE `_id`=?";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(PushMsgModel model) {
    return model.get_id();
  }

  @Override
  public final void updateAutoIncrement(PushMsgModel model, Number number) {
    // intValue narrows the row id before it is set on the model.
    model.set_id(number.intValue());
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PushMsgModel model) {
    model.set_id(cursor.getIntOrDefault("_id"));
    // A missing or NULL json column yields null, and a missing or NULL timestamp yields 0.
    model.json = cursor.getStringOrDefault("json");
    model.timestamp = cursor.getLongOrDefault("timestamp");
  }

  @Override
  public final ModelSaver<PushMsgModel> createSingleModelSaver() {
    // This saver routes the insert's new row id through updateAutoIncrement, so the model holds
    // its key after saving.
    return new AutoIncrementModelSaver<PushMsgModel>();
  }
}
