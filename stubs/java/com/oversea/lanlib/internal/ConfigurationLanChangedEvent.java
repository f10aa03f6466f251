/*
 * Stand-in for the in-house language library (com.oversea.lanlib, not served): posted on the
 * default EventBus when the app language changed.
 */
package com.oversea.lanlib.internal;

public class ConfigurationLanChangedEvent {

    public final String language;

    public ConfigurationLanChangedEvent(String language) {
        this.language = language;
    }
}
