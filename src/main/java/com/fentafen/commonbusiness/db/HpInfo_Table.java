/*
 * Maps HpInfo objects to the SQLite table HpInfo, which holds a uid with current and maximum
 * values keyed by an auto-incrementing _id. Static Property fields name the four columns for
 * queries. The SQL strings and bind methods keep one shared column order, and loadFromCursor reads
 * rows back into a model. The short column names cHp and mHp are stored from and loaded into the
 * model fields currentHp and maxHp. Inserts leave _id to SQLite, and the assigned id is written
 * back to the model so later updates, deletes and exists checks can key on it.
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

public final class HpInfo_Table extends ModelAdapter<HpInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> _id = new Property<Integer>(HpInfo.class, "_id");

  /**
   * uid
   */
  public static final Property<String> uid = new Property<String>(HpInfo.class, "uid");

  /**
   * current hp
   */
  public static final Property<Integer> cHp = new Property<Integer>(HpInfo.class, "cHp");

  /**
   * max hp
   */
  public static final Property<Integer> mHp = new Property<Integer>(HpInfo.class, "mHp");

  /**
   * Same order as the table and as every query string; getAllColumnProperties returns this array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,uid,cHp,mHp};

  @Override
  public final Class<HpInfo> getModelClass() {
    return HpInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`HpInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // _id is bound twice by bindToUpdateStatement, at 1 in SET and at 5 in WHERE.
    return "UPDATE OR REPLACE `HpInfo` SET `_id`=?,`uid`=?,`cHp`=?,`mHp`=? WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // No _id column here, so SQLite assigns one; the three placeholders take start 0 in
    // bindToInsertStatement.
    return "INSERT OR REPLACE INTO `HpInfo`(`uid`,`cHp`,`mHp`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `HpInfo`(`_id`,`uid`,`cHp`,`mHp`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HpInfo` WHERE `_id`=?";
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  public HpInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, HpInfo model) {
    values.put("`uid`", model.uid);
    // Field names differ from the column keys: currentHp goes to cHp and maxHp goes to mHp.
    values.put("`cHp`", model.currentHp);
    values.put("`mHp`", model.maxHp);
  }

  @Override
  public final void bindToContentValues(ContentValues values, HpInfo model) {
    values.put("`_id`", model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HpInfo model) {
    // Puts _id at index 1, then uid, cHp and mHp at 2 to 4 through start 1.
    statement.bindLong(1 , model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HpInfo model, int start) {
    // With start 0, uid binds at 1 and maxHp at 3; the int fields go through bindLong, widening to
    // long.
    statement.bindStringOrNull(1+start, model.uid);
    statement.bindLong(2+start, model.currentHp);
    statement.bindLong(3+start, model.maxHp);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HpInfo model) {
    statement.bindLong(1, model._id);
    statement.bindStringOrNull(2, model.uid);
    statement.bindLong(3, model.currentHp);
    statement.bindLong(4, model.maxHp);
    statement.bindLong(5 , model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HpInfo model) {
    statement.bindLong(1 , model._id);
  }

  @Override
  public final boolean exists(HpInfo model, DatabaseWrapper wrapper) {
    // A model with an _id of 0 or less is treated as unsaved without a query; otherwise a row must
    // match its _id.
    return model._id > 0 && SQLite.selectCountOf()
    .from(HpInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HpInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(HpInfo model) {
    return model._id;
  }

  @Override
  public final void updateAutoIncrement(HpInfo model, Number id) {
    // Stores the id SQLite assigned, narrowed to int.
    model._id = id.intValue();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `HpInfo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `cHp` INTEGER, `mHp` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, HpInfo model) {
    // A missing or null cHp or mHp column loads as 0, and a missing uid loads as null.
    model._id = cursor.getIntOrDefault("_id");
    model.uid = cursor.getStringOrDefault("uid");
    model.currentHp = cursor.getIntOrDefault("cHp");
    model.maxHp = cursor.getIntOrDefault("mHp");
  }

  @Override
  public final ModelSaver<HpInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<HpInfo>();
  }

  @Override
  public final HpInfo newInstance() {
    return new HpInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting normalises the name so uid and `uid` both match; unknown columns throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`uid`": {
        return uid;
      }
      case "`cHp`": {
        return cHp;
      }
      case "`mHp`": {
        return mHp;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
