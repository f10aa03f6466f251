/*
 * DBFlow adapter between SearchModel and the SearchModel table, whose columns have the same names
 * as the fields. keyWord is the primary key: update, delete and exists all match on it. Insert and
 * update both replace on conflict, so saving a keyword that is already stored overwrites its times
 * and count. The binders write values in the column order of the SQL strings, and loadFromCursor
 * fills a model back from a row.
 */
package com.fentafen.commonbusiness.model.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SearchModel_Table extends ModelAdapter<SearchModel> {


    /**
     * Column names here must match the backticked names in the SQL strings and in getProperty.
     */
    public static final Property<String> keyWord = new Property<>(SearchModel.class, "keyWord");

    public static final Property<Long> lastQueryTime = new Property<>(SearchModel.class, "lastQueryTime");

    public static final Property<Long> firstQueryTime = new Property<>(SearchModel.class, "firstQueryTime");

    public static final Property<Integer> queryCount = new Property<>(SearchModel.class, "queryCount");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{keyWord, lastQueryTime, firstQueryTime, queryCount};

    public SearchModel_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<SearchModel> getModelClass() {
        return SearchModel.class;
    }

    @Override
    public final String getTableName() {
        return "`SearchModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five parameters: the four SET values, then the WHERE keyWord, bound by
        // bindToUpdateStatement in that order.
        return "UPDATE OR REPLACE `SearchModel` SET `keyWord`=?,`lastQueryTime`=?,`firstQueryTime`=?,`queryCount`=? WHERE `keyWord`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // REPLACE means a second insert of the same keyWord deletes the old row and writes the new
        // one instead of failing on the key.
        return "INSERT OR REPLACE INTO `SearchModel`(`keyWord`,`lastQueryTime`,`firstQueryTime`,`queryCount`) VALUES (?,?,?,?)";
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchModel` WHERE `keyWord`=?";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SearchModel model, int start) {
        // keyWord is bound first, and a null keyword is bound as SQL NULL rather than as a string.
        String tmp = model.keyWord;
        if (tmp != null) {
            databaseStatement.bindString(start + 1, tmp);
        } else {
            databaseStatement.bindNull(start + 1);
        }
        // The two times are longs, bound as they are; queryCount widens from int to long for
        // binding. With start 0 the four values take positions 1 to 4.
        databaseStatement.bindLong(start + 2, model.lastQueryTime);
        databaseStatement.bindLong(start + 3, model.firstQueryTime);
        databaseStatement.bindLong(start + 4, model.queryCount);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SearchModel model) {
        String tmp = model.keyWord;
        if (tmp != null) {
            databaseStatement.bindString(1, tmp);
        } else {
            databaseStatement.bindNull(1);
        }
        databaseStatement.bindLong(2, model.lastQueryTime);
        databaseStatement.bindLong(3, model.firstQueryTime);
        databaseStatement.bindLong(4, model.queryCount);
        // Position 5 is the WHERE key and uses the same keyWord as the SET value, so the update
        // matches the row stored under the model's current keyword.
        if (tmp != null) {
            databaseStatement.bindString(5, tmp);
        } else {
            databaseStatement.bindNull(5);
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SearchModel model) {
        String tmp = model.keyWord;
        if (tmp != null) {
            databaseStatement.bindString(1, tmp);
        } else {
            databaseStatement.bindNull(1);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SearchModel model) {
        String tmp = model.keyWord;
        if (tmp != null) {
            values.put("`keyWord`", tmp);
        } else {
            values.putNull("`keyWord`");
        }
        // ContentValues keys are backticked to match the quoted column names used elsewhere in the
        // adapter.
        values.put("`lastQueryTime`", model.lastQueryTime);
        values.put("`firstQueryTime`", model.firstQueryTime);
        values.put("`queryCount`", model.queryCount);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SearchModel model) {
        // Each getter falls back to a default when the column is missing or null: null for the
        // keyword and 0 for the numbers.
        model.keyWord = cursor.getStringOrDefault("keyWord");
        model.lastQueryTime = cursor.getLongOrDefault("lastQueryTime");
        model.firstQueryTime = cursor.getLongOrDefault("firstQueryTime");
        model.queryCount = cursor.getIntOrDefault("queryCount");
    }

    @Override
    public final boolean exists(SearchModel model, DatabaseWrapper wrapper) {
        // True when at least one row has the model's keyWord.
        return SQLite.selectCountOf()
                .from(SearchModel.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(keyWord.eq(model.keyWord));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are absent, so queryCount and `queryCount` both
        // resolve, and any other name throws IllegalArgumentException.
        String converted = QueryBuilder.quoteIfNeeded(name);
        switch (converted) {
            case "`keyWord`": {
                return keyWord;
            }
            case "`lastQueryTime`": {
                return lastQueryTime;
            }
            case "`firstQueryTime`": {
                return firstQueryTime;
            }
            case "`queryCount`": {
                return queryCount;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getCreationQuery() {
        // The times and the count are INTEGER columns, and the TEXT keyWord is the primary key.
        return "CREATE TABLE IF NOT EXISTS `SearchModel`(`keyWord` TEXT, `lastQueryTime` INTEGER, `firstQueryTime` INTEGER, `queryCount` INTEGER, PRIMARY KEY(`keyWord`))";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final SearchModel newInstance() {
        return new SearchModel();
    }
}
