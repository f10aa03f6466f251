/*
 * Keeps the callback most recently passed to getTopic and relays a failure, always with code 0, or
 * a success with id and name to it; until a callback is set, both notifications do nothing.
 */
package com.fentafen.publish.topic.utils;

public class TopicManagerImpl extends TopicManager{

    private ITopicCallback mCallback;
    private String mUserId;

    @Override
    public void getTopic(ITopicCallback callback) {
        mCallback = callback;
    }

    @Override
    public void notifyFailure() {
        if(mCallback != null) {
            mCallback.onFailed(0);
        }
    }

    @Override
    public void notifySuccess(String id, String name) {
        if(mCallback != null) {
            mCallback.onSuccess(id, name);
        }
    }
}
