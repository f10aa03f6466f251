package com.fentafen.app.scheme;

/**
 * Result of SchemeDisptachImpl.schemeJumpInfo: flag tells whether the link was one of the app's
 * own and was handled; schemeFromPageName is the page the link was opened from.
 */
public class SchemeJumpInfo {
    public boolean flag;
    public int schemeFromPageName;
}
