/* Stand-in for DBFlow 4 (not served):  a typed column, which builds comparisons. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String name;

    /**
     * The table argument is ignored in this stub, unlike DBFlow's Property, which keeps it.
     */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public NameAlias getNameAlias() {
        return new NameAlias(name);
    }
}
