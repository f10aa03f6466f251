/* Stand-in for DBFlow 4 (not served):  the start of the query chains: select, select count, delete. */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select(From.SELECT);
    }

    public static Select selectCountOf() {
        return new Select(From.COUNT);
    }

    public static Select delete() {
        return new Select(From.DELETE);
    }
}
