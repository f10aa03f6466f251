/*
 * Empty annotation with source retention, so it is not kept for run time.
 */
package com.fentafen.commonbusiness.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OseaIdentityDef {
}
