/* Stand-in for DBFlow 4 (not served):  one comparison of a column with a value. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public String getQuery() {
        if (value == null) {
            return QueryBuilder.quoteIfNeeded(column) + ("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
        }
        return QueryBuilder.quoteIfNeeded(column) + operation + "?";
    }

    @Override
    public void appendArgs(List<String> args) {
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else if (value != null) {
            args.add(String.valueOf(value));
        }
    }
}
