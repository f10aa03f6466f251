package com.fentafen.publish.topic.utils;

/**
 * Hands the topic chosen on the topic pages to the one waiting caller.
 */
public abstract class TopicManager {

    private static final TopicManager INSTANCE = new TopicManagerImpl();

    public static TopicManager getInstance() {
        return INSTANCE;
    }

    public abstract void getTopic(ITopicCallback callback);

    public abstract void notifyFailure();

    public abstract void notifySuccess(String id, String name);

    public interface ITopicCallback {

        void onSuccess(String id, String name);

        void onFailed(int code);
    }
}
