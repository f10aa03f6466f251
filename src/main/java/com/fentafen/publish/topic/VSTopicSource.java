package com.fentafen.publish.topic;

/**
 * The topic pages' shared source object; the pages only need it to exist.
 */
public class VSTopicSource {

    private static final VSTopicSource INSTANCE = new VSTopicSource();

    public static VSTopicSource getInstance() {
        return INSTANCE;
    }
}
