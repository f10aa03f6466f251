/* Stand-in for DBFlow 4 (not served):  marks a migration and the version it brings the database to. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Migration {
    int version();

    Class<?> database();
}
