/* Stand-in for DBFlow 4 (not served):  the name of a column. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /** The name without quotes. */
    public String getNameAsKey() {
        return QueryBuilder.stripQuotes(name);
    }
}
