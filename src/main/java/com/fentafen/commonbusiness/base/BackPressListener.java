package com.fentafen.commonbusiness.base;

/**
 * A page that may consume the back key; true when it did.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
