/*
 * Reports a join or leave of a topic. There is no constructor, so the poster fills in the public
 * fields directly.
 */
package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user joins or leaves a group (topic).
 */
public class TopicSubscribeEvent {
    public String topic;
    public String topicId;
    public String groupId;
    public boolean subscribe;
    public boolean success;

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Returns the same flag as isSubscribe.
     */
    public boolean isSubscribed() {
        return subscribe;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Includes only topic and subscribe; the ids and success are left out.
     */
    @Override
    public String toString() {
        return "TopicSubscribeEvent{topic=" + topic + ", subscribe=" + subscribe + "}";
    }
}
