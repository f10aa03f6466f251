/* Stand-in for DBFlow 4 (not served):  marks a model class stored in a table of the database. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Table {
    Class<?> database();
}
