/* Stand-in for DBFlow 4 (not served):  a query run on the database thread, its result handed back on the main thread. */
package com.raizlabs.android.dbflow.structure.database.transaction;

public class QueryTransaction<T> {

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, T result);
    }
}
