/* Stand-in for DBFlow 4 (not served):  one database: its file, version, tables (model adapters) and migrations, opened with SQLiteOpenHelper. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseDefinition {

    private final String name;
    private final int version;
    final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private final ExecutorService transactions = Executors.newSingleThreadExecutor();

    public DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    public void addMigration(int toVersion, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(toVersion);
        if (list == null) migrations.put(toVersion, list = new ArrayList<>());
        list.add(migration);
    }

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A new database only gets its tables here and runs no migrations, unlike DBFlow,
                // whose helper also runs the migrations in onCreate.
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
                for (Map.Entry<Integer, List<AlterTableMigration<?>>> entry : migrations.subMap(oldVersion, false, newVersion, true).entrySet()) {
                    for (AlterTableMigration<?> migration : entry.getValue()) {
                        migration.migrate(new DatabaseWrapper(db));
                    }
                }
            }
        };
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    /** Runs work on the database's own thread, one job after another. */
    public void executeAsync(Runnable work) {
        transactions.execute(work);
    }

    public String getDatabaseName() {
        return name;
    }
}
