/* Stand-in for DBFlow 4 (not served):  a query on one table: conditions, order and limit, run as a list, a single row, a count or a delete. */
package com.raizlabs.android.dbflow.sql.language;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    static final int SELECT = 0, COUNT = 1, DELETE = 2;

    private final int kind;
    private final ModelAdapter<T> adapter;
    private final OperatorGroup where = OperatorGroup.clause();
    private boolean hasWhere;
    private String orderBy;
    private int limit = -1;

    From(int kind, Class<T> table) {
        this.kind = kind;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
            hasWhere = true;
        }
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        // A later orderBy replaces the earlier one here, where DBFlow adds each order term in
        // turn.
        orderBy = QueryBuilder.quoteIfNeeded(property.getNameAlias().getNameAsKey()) + (ascending ? " ASC" : " DESC");
        return this;
    }

    public From<T> limit(int count) {
        limit = count;
        return this;
    }

    private String[] args() {
        List<String> args = new ArrayList<>();
        where.appendArgs(args);
        return args.toArray(new String[0]);
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    private FlowCursor query(String columns, DatabaseWrapper db) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(adapter.getTableName());
        if (hasWhere) sql.append(" WHERE ").append(where.getQuery());
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit >= 0) sql.append(" LIMIT ").append(limit);
        return db.rawQuery(sql.toString(), args());
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query("*", database());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(DatabaseWrapper db) {
        FlowCursor cursor = query("COUNT(*)", db);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper db) {
        return count(db) > 0;
    }

    /** Runs a delete (the only chain executed without a result). */
    public void execute() {
        if (kind == DELETE) {
            database().delete(adapter.getTableName(), hasWhere ? where.getQuery() : null, args());
        }
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    /** The chain run on the database's thread; a single-row result goes to its callback on the main thread. */
    public static class AsyncQuery<T> {
        private final From<T> from;
        private QueryTransaction.QueryResultSingleCallback<T> singleCallback;

        AsyncQuery(From<T> from) {
            this.from = from;
        }

        public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
            singleCallback = callback;
            return this;
        }

        public void execute() {
            from.adapter.getDatabaseDefinition().executeAsync(new Runnable() {
                @Override
                public void run() {
                    if (singleCallback == null) {
                        from.execute();
                        return;
                    }
                    final T result = from.querySingle();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            singleCallback.onSingleQueryResult(new QueryTransaction<T>(), result);
                        }
                    });
                }
            });
        }
    }
}
