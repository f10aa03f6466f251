/*
 * Runtime-retained method annotation that carries permission name strings and an integer request
 * code, readable by reflection.
 */
package com.fentafen.aspect.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MPermisson {
    String[] value();

    int requestCode();

}
