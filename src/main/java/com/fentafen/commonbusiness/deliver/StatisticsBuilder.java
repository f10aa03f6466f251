/*
 * Gathers one statistics event into its own StatisticsRecoder and hands it off when send or report
 * is called. Each setter forwards to the recoder and returns this, so calls chain. Several methods
 * are aliases that route to one another and end at the same recoder call.
 */
package com.fentafen.commonbusiness.deliver;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * Builds one statistics event (name, action, video, parameters) and sends it through
 * StatisticsRecoder.
 */
public class StatisticsBuilder {

    private final StatisticsRecoder recoder = new StatisticsRecoder();

    /**
     * event, setEventId and setEventName all end here, so the recoder always gets its event name
     * through this one call.
     */
    public StatisticsBuilder setEvent(String event) {
        recoder.onEvent(event);
        return this;
    }

    public StatisticsBuilder event(String event) {
        return setEvent(event);
    }

    public StatisticsBuilder setEventId(String event) {
        return setEvent(event);
    }

    public StatisticsBuilder setEventName(String event) {
        return setEvent(event);
    }

    public StatisticsBuilder setAction(String action) {
        recoder.p("action", action);
        return this;
    }

    /**
     * The action and its value go in as two separate parameters, "action" and "value".
     */
    public StatisticsBuilder setAction(String action, int value) {
        recoder.p("action", action).p("value", value);
        return this;
    }

    public StatisticsBuilder setMedia(OseaVideoItem item) {
        recoder.p(item);
        return this;
    }

    public StatisticsBuilder setMediaItem(OseaVideoItem item) {
        return setMedia(item);
    }

    /**
     * String.valueOf turns every value into text, so putInt(key, 5) stores "5", and a null value
     * becomes the string "null".
     */
    public StatisticsBuilder addParam(String key, Object value) {
        recoder.p(key, String.valueOf(value));
        return this;
    }

    public StatisticsBuilder putString(String key, String value) {
        return addParam(key, value);
    }

    public StatisticsBuilder putInt(String key, int value) {
        return addParam(key, value);
    }

    public StatisticsBuilder putLong(String key, long value) {
        return addParam(key, value);
    }

    /**
     * report only calls this method, so recording happens on this one path.
     */
    public void send() {
        recoder.record();
    }

    public void report() {
        send();
    }
}
