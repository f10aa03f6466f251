/*
 * Maps StatisticsDeliverModel objects to a two-column SQLite table for the DBFlow ModelAdapter: an
 * auto-increment _id key and one text column, data. Writes go through the bind methods into the
 * SQL strings below, with _id bound first whenever the statement carries it; reads go through
 * loadFromCursor. The saver from createSingleModelSaver writes each new row id back via
 * updateAutoIncrement. exists and getPrimaryConditionClause select rows by that same id.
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

public final class StatisticsDeliverModel_Table extends ModelAdapter<StatisticsDeliverModel> {
  public static final Property<Integer> _id = new Property<Integer>(StatisticsDeliverModel.class, "_id");

  public static final Property<String> data = new Property<String>(StatisticsDeliverModel.class, "data");

  /**
   * Order matches the table's columns, _id then data.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,data};

  public StatisticsDeliverModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StatisticsDeliverModel> getModelClass() {
    return StatisticsDeliverModel.class;
  }

  @Override
  public final String getTableName() {
    return "`StatisticsDeliverModel`";
  }

  @Override
  public final StatisticsDeliverModel newInstance() {
    return new StatisticsDeliverModel();
  }

  @Override
  public final Property getProperty(String name) {
    // A bare name is backtick-quoted first, so both "data" and "`data`" match a case; anything
    // else throws.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`data`": {
        return data;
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
  public final void bindToInsertStatement(DatabaseStatement statement,
      StatisticsDeliverModel model, int start) {
    // data is the only non-key column, bound at start + 1: index 1 for the insert query without
    // _id, index 2 when bindToStatement has already put _id at 1.
    statement.bindStringOrNull(start + 1, model.getData());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      StatisticsDeliverModel model) {
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    // Placing _id at 1 lines the two bindings up with `_id`,`data` in getCompiledStatementQuery.
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StatisticsDeliverModel model) {
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      StatisticsDeliverModel model) {
    // Three placeholders: the new _id, data, then the WHERE _id, so for id 12 the update rewrites
    // row 12 in place.
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.get_id());
  }

  @Override
  public final boolean exists(StatisticsDeliverModel model, DatabaseWrapper wrapper) {
    // Ids of 0 or less mean the model was never stored, so no COUNT query runs.
    return model.get_id() > 0 && SQLite.selectCountOf()
    .from(StatisticsDeliverModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StatisticsDeliverModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`data`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`_id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, SQLite gives out ids larger than any used before, so the id of a deleted
    // row is not reused.
    return "CREATE TABLE IF NOT EXISTS `StatisticsDeliverModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `StatisticsDeliverModel` SET `_id`=?,`data`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StatisticsDeliverModel` WHERE `_id`=?";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(StatisticsDeliverModel model) {
    return model.get_id();
  }

  @Override
  public final void updateAutoIncrement(StatisticsDeliverModel model, Number number) {
    model.set_id(number.intValue());
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE matches the OR REPLACE in the insert and update queries: a row with the same _id is
    // deleted and the new one written.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StatisticsDeliverModel model) {
    // The OrDefault getters return 0 for a missing or NULL _id and null for data in the same
    // cases.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final ModelSaver<StatisticsDeliverModel> createSingleModelSaver() {
    // This saver sends the id from an insert through updateAutoIncrement, so the model holds its
    // key right after saving.
    return new AutoIncrementModelSaver<StatisticsDeliverModel>();
  }
}
