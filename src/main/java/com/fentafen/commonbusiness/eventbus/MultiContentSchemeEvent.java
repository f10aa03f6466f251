package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to open a scheme from a multi-content header.
 */
public class MultiContentSchemeEvent {
    public String schemeUrl;
}
