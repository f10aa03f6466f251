/*
 * Holds a shared default identity value of zero for screens.
 */
package com.fentafen.commonbusiness.base;

public interface BaseOseaConstant {

    /**
     * 默认身份标识
     */
    int Identity_default = 0;

}
