package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to open a scheme.
 */
public class SchemaEvent {
    private String schema;

    public SchemaEvent(String schema) {
        this.schema = schema;
    }
}
