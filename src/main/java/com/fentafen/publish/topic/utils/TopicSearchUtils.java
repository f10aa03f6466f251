/*
 * Launches the topic search screen and turns its result intent into a video item for the caller.
 * start opens the screen by class name. onSimpleTopicResult later reads the returned media id and
 * topic name, builds an item from the name, and gives the item to the callback.
 */
package com.fentafen.publish.topic.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.publish.topic.TopicSearchFragment;

public class TopicSearchUtils {
    public static final String TOPIC_ACTIVITY = "com.fentafen.publish.topic.TopicSearchActivity";

    public interface TopicResultCallback{
        void onResult( OseaVideoItem item );
    }

    /**
     * The screen is addressed by class name in the calling activity's package, and its result
     * returns with requestCode; the request argument is not read.
     */
    public static void start(Activity activity, int requestCode, int request) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(activity,TOPIC_ACTIVITY);
        intent.setComponent(componentName);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * The intent must be non-null once a callback is given, because its extras are read without a
     * check.
     */
    public static void onSimpleTopicResult(  Intent intent, TopicResultCallback callback ){
        if( callback == null ){
            return;
        }
        String mediaId = intent.getStringExtra("EXTRA_TOPIC_MEDIAID");
        String topicName = intent.getStringExtra("EXTRA_TOPIC_NAME");
        OseaVideoItem oseaVideoItem = TopicSearchFragment.createVideoItemForTopic(topicName);
        oseaVideoItem.setMediaId(mediaId);
        // The media id is set on both the item and its basic data, so either place reads the same
        // value.
        oseaVideoItem.getBasic().setMediaId(mediaId);
        callback.onResult(oseaVideoItem);
    }

}
