/*
 * Declares the DBFlow database "isee" at schema version 10, which the annotated table models
 * attach to. It also carries the version 7 migration, which adds an INTEGER loadTime column to the
 * IndexFollowPageDataModel table.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    public static final String NAME = "isee";

    public static final int VERSION = 10;


    // 7
    @Migration(version = 7, database = AppDatabase.class)
    public static final class Migration_7_IndexFollowPageDataModel extends AlterTableMigration<IndexFollowPageDataModel> {

        /**
         * The column name is taken from the generated loadTime property rather than written as a
         * literal, so it follows the model's column name.
         */
        public Migration_7_IndexFollowPageDataModel(Class<IndexFollowPageDataModel> table) {
            super(table);
            addColumn(SQLiteType.INTEGER, IndexFollowPageDataModel_Table.loadTime.getNameAlias().getNameAsKey());
        }
    }
    // 7 end


}
