/*
 * DBFlow adapter that maps PageViewInfo to the pv_tb table, whose short column names lp, vd and
 * pid hold lookProgress, viewed and pageId. The save paths bind fields in the same column order
 * that the SQL strings use, and loadFromCursor reads a row back. pid is the primary key that
 * update, delete and exists match on. Insert and update both use REPLACE on conflict, so saving a
 * page id that is already stored overwrites its row.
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

public final class PageViewInfo_Table extends ModelAdapter<PageViewInfo> {


    /**
     * Column handles used in queries; their string names must match the column names in the SQL
     * strings below.
     */
    public static final Property<Integer> lp = new Property<>(PageViewInfo.class, "lp");

    public static final Property<Boolean> vd = new Property<>(PageViewInfo.class, "vd");

    public static final Property<String> pid = new Property<>(PageViewInfo.class, "pid");

    /**
     * Order matches the column order of the CREATE TABLE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{lp, vd, pid};

    public PageViewInfo_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<PageViewInfo> getModelClass() {
        return PageViewInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`pv_tb`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The pid parameter appears twice, once in SET and once in WHERE, so four values are bound
        // for three columns.
        return "UPDATE OR REPLACE `pv_tb` SET `lp`=?,`vd`=?,`pid`=? WHERE `pid`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `pv_tb`(`lp`,`vd`,`pid`) VALUES (?,?,?)";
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
        return "DELETE FROM `pv_tb` WHERE `pid`=?";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, PageViewInfo model, int start) {
        // Positions are offset by start so the values can follow earlier parameters; with start 0,
        // lp goes to 1, vd to 2 and pid to 3, matching the INSERT column list.
        databaseStatement.bindLong(start + 1, model.lookProgress);
        // SQLite has no boolean type, so viewed is stored as 1 or 0.
        databaseStatement.bindLong(start + 2, model.viewed ? 1L : 0L);
        String pageId = model.pageId;
        if (pageId != null) {
            databaseStatement.bindString(start + 3, pageId);
        } else {
            databaseStatement.bindNull(start + 3);
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PageViewInfo model) {
        databaseStatement.bindLong(1, model.lookProgress);
        databaseStatement.bindLong(2, model.viewed ? 1L : 0L);
        String pageId = model.pageId;
        if (pageId != null) {
            databaseStatement.bindString(3, pageId);
        } else {
            databaseStatement.bindNull(3);
        }
        // The fourth parameter is the WHERE key, bound from the model's current pageId, so the
        // statement only touches the row already stored under that id.
        if (pageId != null) {
            databaseStatement.bindString(4, pageId);
        } else {
            databaseStatement.bindNull(4);
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PageViewInfo model) {
        String pageId = model.pageId;
        if (pageId != null) {
            databaseStatement.bindString(1, pageId);
        } else {
            databaseStatement.bindNull(1);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PageViewInfo model) {
        values.put("`lp`", model.lookProgress);
        values.put("`vd`", model.viewed ? 1 : 0);
        String pageId = model.pageId;
        if (pageId != null) {
            values.put("`pid`", pageId);
        } else {
            values.putNull("`pid`");
        }
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PageViewInfo model) {
        // The OrDefault getters fall back to a default when the column is missing or null: 0 for
        // lp and null for pid.
        model.lookProgress = cursor.getIntOrDefault("lp");

        int index_vd = cursor.getColumnIndex("vd");
        // A missing column gives index -1, and both that case and a NULL vd are treated as not
        // viewed.
        if (index_vd != -1 && !cursor.isNull(index_vd)) {
            model.viewed = cursor.getBoolean(index_vd);
        } else {
            model.viewed = false;
        }

        model.pageId = cursor.getStringOrDefault("pid");
    }

    @Override
    public final boolean exists(PageViewInfo model, DatabaseWrapper wrapper) {
        // Counts the rows whose pid equals the model's pageId; a nonzero count means the row
        // exists.
        return SQLite.selectCountOf()
                .from(PageViewInfo.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PageViewInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(pid.eq(model.pageId));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // Accepts names with or without backticks, because quoteIfNeeded adds them before the
        // switch compares; lp and `lp` both return the lp property, and any other name throws.
        String converted = QueryBuilder.quoteIfNeeded(name);
        switch (converted) {
            case "`lp`": {
                return lp;
            }
            case "`vd`": {
                return vd;
            }
            case "`pid`": {
                return pid;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getCreationQuery() {
        // pid is the only key column, and it is what update, delete and getPrimaryConditionClause
        // match on.
        return "CREATE TABLE IF NOT EXISTS `pv_tb`(`lp` INTEGER, `vd` INTEGER, `pid` TEXT, PRIMARY KEY(`pid`))";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final PageViewInfo newInstance() {
        return new PageViewInfo();
    }
}
