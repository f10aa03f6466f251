/* Stand-in for DBFlow 4 (not served):  the column types of SQLite. */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
