package com.fentafen.commonbusiness.eventbus;

/**
 * Posted by a multi-content header's item to open its scheme: the home screen hears it as the
 * MultiContentSchemeEvent it is.
 */
public class SchemaEvent extends MultiContentSchemeEvent {

    public SchemaEvent(String schema) {
        this.schemeUrl = schema;
    }
}
