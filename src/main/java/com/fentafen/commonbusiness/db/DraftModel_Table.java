/*
 * Maps DraftModel objects to and from the SQLite table DraftModel. Static Property fields name its
 * seven columns for type-checked queries. The query-string methods supply SQL with ? placeholders,
 * and the bind methods fill those placeholders from model fields in the same column order;
 * loadFromCursor does the reverse when reading rows. A new row is inserted without _id so SQLite
 * assigns one, and updateAutoIncrement writes that id back into the model. Existence checks,
 * updates and deletes all key on that _id.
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

public final class DraftModel_Table extends ModelAdapter<DraftModel> {
  /**
   * Primary Key
   */
  public static final Property<Integer> _id = new Property<Integer>(DraftModel.class, "_id");

  public static final Property<String> videoTitle = new Property<String>(DraftModel.class, "videoTitle");

  public static final Property<String> exportPath = new Property<String>(DraftModel.class, "exportPath");

  public static final Property<String> thumbnailPath = new Property<String>(DraftModel.class, "thumbnailPath");

  public static final Property<String> projectPath = new Property<String>(DraftModel.class, "projectPath");

  public static final Property<String> musicId = new Property<String>(DraftModel.class, "musicId");

  public static final Property<String> musicName = new Property<String>(DraftModel.class, "musicName");

  /**
   * Order matches the table's column order and is returned by getAllColumnProperties; a new column
   * has to appear here and in every query string and bind method to stay in step.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,videoTitle,exportPath,thumbnailPath,projectPath,musicId,musicName};

  @Override
  public final Class<DraftModel> getModelClass() {
    return DraftModel.class;
  }

  @Override
  public final String getTableName() {
    return "`DraftModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // _id appears twice, once in SET and once in WHERE, so bindToUpdateStatement binds it at
    // positions 1 and 8; OR REPLACE lets a clashing row be replaced instead of the update failing.
    return "UPDATE OR REPLACE `DraftModel` SET `_id`=?,`videoTitle`=?,`exportPath`=?,`thumbnailPath`=?,`projectPath`=?,`musicId`=?,`musicName`=? WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so the AUTOINCREMENT column gets a fresh value; its six placeholders are
    // filled by bindToInsertStatement with start 0.
    return "INSERT OR REPLACE INTO `DraftModel`(`videoTitle`,`exportPath`,`thumbnailPath`,`projectPath`,`musicId`,`musicName`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same insert with _id first and seven placeholders; bindToStatement binds _id at 1 and shifts
    // the other columns by passing start 1.
    return "INSERT OR REPLACE INTO `DraftModel`(`_id`,`videoTitle`,`exportPath`,`thumbnailPath`,`projectPath`,`musicId`,`musicName`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DraftModel` WHERE `_id`=?";
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  public DraftModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DraftModel model) {
    // Keys are backquoted to match the quoted names in the SQL; _id is added only by
    // bindToContentValues.
    values.put("`videoTitle`", model.videoTitle);
    values.put("`exportPath`", model.exportPath);
    values.put("`thumbnailPath`", model.thumbnailPath);
    values.put("`projectPath`", model.projectPath);
    values.put("`musicId`", model.musicId);
    values.put("`musicName`", model.musicName);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DraftModel model) {
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DraftModel model) {
    // Binds _id first, then the remaining columns from index 2 onward, matching
    // getCompiledStatementQuery.
    statement.bindLong(1 , model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DraftModel model,
      int start) {
    // Indices are 1-based offsets from start: with start 0, videoTitle lands at 1 and musicName at
    // 6; with start 1, they land at 2 and 7. bindStringOrNull binds SQL NULL for a null field.
    statement.bindStringOrNull(1+start, model.videoTitle);
    statement.bindStringOrNull(2+start, model.exportPath);
    statement.bindStringOrNull(3+start, model.thumbnailPath);
    statement.bindStringOrNull(4+start, model.projectPath);
    statement.bindStringOrNull(5+start, model.musicId);
    statement.bindStringOrNull(6+start, model.musicName);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DraftModel model) {
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2, model.videoTitle);
    statement.bindStringOrNull(3, model.exportPath);
    statement.bindStringOrNull(4, model.thumbnailPath);
    statement.bindStringOrNull(5, model.projectPath);
    statement.bindStringOrNull(6, model.musicId);
    statement.bindStringOrNull(7, model.musicName);
    // The second _id fills the WHERE clause, so the row to change is found by the id held in the
    // model.
    statement.bindLong(8 , model.get_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DraftModel model) {
    statement.bindLong(1 , model.get_id());
  }

  @Override
  public final boolean exists(DraftModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so this answers false without querying;
    // otherwise it checks for a row whose _id equals the model's.
    return model.get_id() > 0 && SQLite.selectCountOf()
    .from(DraftModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DraftModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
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
  public final Number getAutoIncrementingId(DraftModel model) {
    return model.get_id();
  }

  @Override
  public final void updateAutoIncrement(DraftModel model, Number id) {
    // Narrows the database row id to int; used after an insert to store the id SQLite assigned.
    model.set_id(id.intValue());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DraftModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoTitle` TEXT, `exportPath` TEXT, `thumbnailPath` TEXT, `projectPath` TEXT, `musicId` TEXT, `musicName` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DraftModel model) {
    // getIntOrDefault and getStringOrDefault give 0 and null for a missing or null column instead
    // of failing.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.videoTitle = cursor.getStringOrDefault("videoTitle");
    model.exportPath = cursor.getStringOrDefault("exportPath");
    model.thumbnailPath = cursor.getStringOrDefault("thumbnailPath");
    model.projectPath = cursor.getStringOrDefault("projectPath");
    model.musicId = cursor.getStringOrDefault("musicId");
    model.musicName = cursor.getStringOrDefault("musicName");
  }

  @Override
  public final ModelSaver<DraftModel> createSingleModelSaver() {
    // Saving goes through the auto-increment path, which puts the assigned id back into the model
    // through updateAutoIncrement.
    return new AutoIncrementModelSaver<DraftModel>();
  }

  @Override
  public final DraftModel newInstance() {
    return new DraftModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either _id or `_id`; any name not in this table throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`videoTitle`": {
        return videoTitle;
      }
      case "`exportPath`": {
        return exportPath;
      }
      case "`thumbnailPath`": {
        return thumbnailPath;
      }
      case "`projectPath`": {
        return projectPath;
      }
      case "`musicId`": {
        return musicId;
      }
      case "`musicName`": {
        return musicName;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
