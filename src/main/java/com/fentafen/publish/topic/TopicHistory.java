package com.fentafen.publish.topic;

import android.content.Context;

/**
 * Entry point the upload page uses to record the topic of a published post in the topic history.
 */
public class TopicHistory {

    private final VSTopicHistory history;

    private TopicHistory(Context context) {
        history = VSTopicHistory.create(context);
    }

    public static TopicHistory get(Context context) {
        return new TopicHistory(context);
    }

    public void add(String topic) {
        history.put(topic);
    }
}
