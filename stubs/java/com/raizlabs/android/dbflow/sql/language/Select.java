/* Stand-in for DBFlow 4 (not served):  a query chain waiting for its table. */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final int kind;

    Select(int kind) {
        this.kind = kind;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(kind, table);
    }
}
