/* Stand-in for DBFlow 4 (not served):  comparisons joined by AND. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /**
     * Conditions are joined only by AND here; DBFlow's OperatorGroup also offers or().
     */
    public OperatorGroup and(SQLOperator operator) {
        operators.add(operator);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder();
        for (SQLOperator operator : operators) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append('(').append(operator.getQuery()).append(')');
        }
        return sb.toString();
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLOperator operator : operators) operator.appendArgs(args);
    }
}
