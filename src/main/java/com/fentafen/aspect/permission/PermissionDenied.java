/*
 * Runtime-retained method annotation that carries only a request code, readable by reflection at
 * run time.
 */
package com.fentafen.aspect.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PermissionDenied {
    int requestCode();
}
