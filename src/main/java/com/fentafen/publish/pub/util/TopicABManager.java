package com.fentafen.publish.pub.util;

/**
 * Whether the publish pages offer a topic; they always do (as VideoPublishPresenter answers).
 */
public class TopicABManager {

    public static boolean isTopicSupported() {
        return true;
    }
}
