/* Stand-in for DBFlow 4 (not served):  what SQLite does when a write meets an existing key. */
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
