/* Stand-in for DBFlow 4 (not served):  SQL text helpers. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** The name in backticks, unless it already is quoted. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.startsWith("`")) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }

    public static String stripQuotes(String name) {
        return name == null ? null : name.replace("`", "");
    }
}
