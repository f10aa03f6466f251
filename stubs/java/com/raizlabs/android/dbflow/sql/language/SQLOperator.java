/* Stand-in for DBFlow 4 (not served):  a part of a WHERE clause: its SQL text with ? marks, and the values for them. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    String getQuery();

    void appendArgs(List<String> args);
}
