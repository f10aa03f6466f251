/* Stand-in for DBFlow 4 (not served):  marks the class that names a database and its version. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Database {
    String name();

    int version();
}
