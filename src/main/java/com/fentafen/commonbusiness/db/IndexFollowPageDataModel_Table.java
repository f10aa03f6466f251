/*
 * Maps IndexFollowPageDataModel objects to rows of a SQLite table for the DBFlow ModelAdapter.
 * Each row holds a page id, a text payload and a load time, keyed by an auto-increment _id. The
 * static Property fields name the columns for query building, and the bind methods fill the
 * placeholders of the SQL strings below in column order; loadFromCursor reads rows back into a
 * model. After an insert, the saver from createSingleModelSaver puts the new row id into the model
 * through updateAutoIncrement, and exists and getPrimaryConditionClause both key on that _id.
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

public final class IndexFollowPageDataModel_Table extends ModelAdapter<IndexFollowPageDataModel> {
  public static final Property<Integer> _id = new Property<Integer>(IndexFollowPageDataModel.class, "_id");

  public static final Property<Integer> pageId = new Property<Integer>(IndexFollowPageDataModel.class, "pageId");

  public static final Property<String> pageData = new Property<String>(IndexFollowPageDataModel.class, "pageData");

  public static final Property<Long> loadTime = new Property<Long>(IndexFollowPageDataModel.class, "loadTime");

  /**
   * Column order here matches the CREATE TABLE statement and the compiled insert, with _id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,pageId,pageData,loadTime};

  public IndexFollowPageDataModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<IndexFollowPageDataModel> getModelClass() {
    return IndexFollowPageDataModel.class;
  }

  @Override
  public final String getTableName() {
    return "`IndexFollowPageDataModel`";
  }

  @Override
  public final IndexFollowPageDataModel newInstance() {
    return new IndexFollowPageDataModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "pageId" and "`pageId`" reach the same
    // case; any other name, including another table's column, throws.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`pageId`": {
        return pageId;
      }
      case "`pageData`": {
        return pageData;
      }
      case "`loadTime`": {
        return loadTime;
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
      IndexFollowPageDataModel model, int start) {
    // Indices are offset by start: with start 0 they fill the three placeholders of
    // getInsertStatementQuery, which leaves _id for SQLite to assign; bindToStatement passes 1, so
    // they land at 2 to 4 behind the _id.
    statement.bindLong(start + 1, model.getPageId());
    statement.bindStringOrNull(start + 2, model.getPageData());
    statement.bindLong(start + 3, model.getLoadTime());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      IndexFollowPageDataModel model) {
    // _id is put here, unlike in bindToInsertValues, so these values carry the full row including
    // its key.
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, IndexFollowPageDataModel model) {
    // Binding _id at index 1 first makes the four placeholders follow the column order of
    // getCompiledStatementQuery.
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, IndexFollowPageDataModel model) {
    values.put("`pageId`", model.getPageId());
    values.put("`pageData`", model.getPageData());
    values.put("`loadTime`", model.getLoadTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      IndexFollowPageDataModel model) {
    // _id is bound twice: index 1 feeds SET `_id`=? and index 5 feeds WHERE `_id`=?, so for id 7
    // the row with id 7 is rewritten and keeps id 7.
    statement.bindLong(1, model.get_id());
    statement.bindLong(2, model.getPageId());
    statement.bindStringOrNull(3, model.getPageData());
    statement.bindLong(4, model.getLoadTime());
    statement.bindLong(5, model.get_id());
  }

  @Override
  public final boolean exists(IndexFollowPageDataModel model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as never saved and returns false without a query; otherwise a
    // COUNT on the _id clause decides.
    return model.get_id() > 0 && SQLite.selectCountOf()
    .from(IndexFollowPageDataModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(IndexFollowPageDataModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // OR REPLACE here and in the queries below matches the REPLACE conflict actions, so a clash on
    // the key replaces the old row instead of failing.
    return "INSERT OR REPLACE INTO `IndexFollowPageDataModel`(`pageId`,`pageData`,`loadTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `IndexFollowPageDataModel`(`_id`,`pageId`,`pageData`,`loadTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `IndexFollowPageDataModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `pageId` INTEGER, `pageData` TEXT, `loadTime` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `IndexFollowPageDataModel` SET `_id`=?,`pageId`=?,`pageData`=?,`loadTime`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `IndexFollowPageDataModel` WHERE `_id`=?";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(IndexFollowPageDataModel model) {
    return model.get_id();
  }

  @Override
  public final void updateAutoIncrement(IndexFollowPageDataModel model, Number number) {
    // The row id arrives as a Number and is narrowed with intValue before set_id.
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
  public final void loadFromCursor(FlowCursor cursor, IndexFollowPageDataModel model) {
    // The OrDefault getters give 0, or null for pageData, when the column is absent from the
    // cursor or holds NULL.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setPageId(cursor.getIntOrDefault("pageId"));
    model.setPageData(cursor.getStringOrDefault("pageData"));
    model.setLoadTime(cursor.getLongOrDefault("loadTime"));
  }

  @Override
  public final ModelSaver<IndexFollowPageDataModel> createSingleModelSaver() {
    // This saver uses the auto-increment hooks above, so a newly inserted model gets its assigned
    // _id written back.
    return new AutoIncrementModelSaver<>();
  }
}
