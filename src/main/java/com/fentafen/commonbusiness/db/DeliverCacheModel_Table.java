/*
 * The DBFlow adapter that maps DeliverCacheModel to the table `DeliverCacheModel` with columns
 * _id, data and type. It supplies the SQL for creating, inserting, updating and deleting. It binds
 * model fields into statements and ContentValues in the placeholder order those SQL strings use,
 * and it loads rows back from a cursor. Saves go through an auto-increment saver that pairs the
 * insert query without _id with updateAutoIncrement. Insert and update conflicts both resolve by
 * REPLACE.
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

public final class DeliverCacheModel_Table extends ModelAdapter<DeliverCacheModel> {
  /**
   * Primary Key
   */
  public static final Property<Integer> _id = new Property<Integer>(DeliverCacheModel.class, "_id");

  public static final Property<String> data = new Property<String>(DeliverCacheModel.class, "data");

  public static final Property<Integer> type = new Property<Integer>(DeliverCacheModel.class, "type");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,data,type};

  public DeliverCacheModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeliverCacheModel> getModelClass() {
    return DeliverCacheModel.class;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // The cases compare backtick-quoted names, so the argument is normalised first. Any name other
    // than the three columns throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`data`": {
        return data;
      }
      case "`type`": {
        return type;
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
  public final String getTableName() {
    return "`DeliverCacheModel`";
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ModelSaver<DeliverCacheModel> createSingleModelSaver() {
    // The auto-increment saver works together with getInsertStatementQuery, which has no _id, and
    // updateAutoIncrement, which writes the new id back onto the model.
    return new AutoIncrementModelSaver<DeliverCacheModel>();
  }

  @Override
  public final void updateAutoIncrement(DeliverCacheModel model, Number id) {
    model.set_id(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(DeliverCacheModel model) {
    return model.get_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so that SQLite assigns it. bindToInsertStatement with start 0 fills data at
    // placeholder 1 and type at placeholder 2.
    return "INSERT OR REPLACE INTO `DeliverCacheModel`(`data`,`type`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes _id first. bindToStatement binds _id at 1 and then calls bindToInsertStatement with
    // start 1, so data lands at 2 and type at 3.
    return "INSERT OR REPLACE INTO `DeliverCacheModel`(`_id`,`data`,`type`) VALUES (?,?,?)";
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
  public final DeliverCacheModel newInstance() {
    return new DeliverCacheModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeliverCacheModel model) {
    values.put("`data`", model.getData());
    values.put("`type`", model.getType());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeliverCacheModel model, int start) {
    // Placeholder indexes are offset by start, which lets the same method serve the two-column and
    // three-column insert queries. A null data value is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.getData());
    statement.bindLong(2 + start, model.getType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, DeliverCacheModel model) {
    // Writes _id first and then reuses the insert bindings. The keys are backtick-quoted to match
    // the column names in the SQL.
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DeliverCacheModel model) {
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeliverCacheModel model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public final boolean exists(DeliverCacheModel model, DatabaseWrapper wrapper) {
      // Short-circuits so that a model with an _id of 0 or below counts as not existing without
      // any query. Otherwise it counts the rows that match the primary key clause.
      return model.get_id() > 0 && SQLite.selectCountOf()
      .from(DeliverCacheModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeliverCacheModel model) {
    OperatorGroup clause = OperatorGroup.clause();
      clause.and(_id.eq(model.get_id()));

    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // _id is the autoincrementing primary key, data is nullable TEXT, and type is stored as
    // INTEGER.
    return "CREATE TABLE IF NOT EXISTS `DeliverCacheModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT, `type` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeliverCacheModel model) {
    // The OrDefault getters fall back to a default value when a column is null, so reading a row
    // does not fail on missing values.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setData(cursor.getStringOrDefault("data"));
    model.setType(cursor.getIntOrDefault("type"));
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeliverCacheModel model) {
    // Four placeholders: the new _id, data, type, and then _id again for the WHERE clause. Both
    // _id values are the model's own, so the key does not change.
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2 , model.getData());
    statement.bindLong(3 , model.getType());
    statement.bindLong(4, model.get_id());
  }

  @Override
  public final String getUpdateStatementQuery() {
    // With OR REPLACE, an update whose new _id collides with another row replaces that row instead
    // of failing.
    return "UPDATE OR REPLACE `DeliverCacheModel` SET `_id`=?,`data`=?,`type`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by primary key only. bindToDeleteStatement binds the model's _id to the single
    // placeholder.
    return "DELETE FROM `DeliverCacheModel` WHERE `_id`=?";
  }
}
