/*
 * Launches the topic search screen for a result, then turns the returned extras into a TopicEntity
 * and hands it to a callback.
 */
package com.fentafen.topic.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.fentafen.videoedit.business.media.data.TopicEntity;

public class TopicSearchUtils {

    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_Client_Name = "extra_client_name";

    public static final int OPEN_BY_HOST = 17;

    public interface TopicResultCallback {
        void onResult(TopicEntity topic);
    }

    /**
     * 包名后面的名称方便区分哪个模块跳转到此处
     *
     * @param activity
     * @param requestCode
     */
    public static void start(Activity activity, int requestCode, int source) {
        Intent intent = new Intent();
        // The target activity is addressed by its fully qualified class name through a
        // ComponentName, so no class reference to it is needed here.
        String packageName = "com.fentafen.publish.topic.TopicSearchActivity";
        ComponentName cname = new ComponentName(activity, packageName);
        intent.setComponent(cname);
        intent.putExtra(EXTRA_FROM, OPEN_BY_HOST);
        intent.putExtra(EXTRA_Client_Name, "remoteVideoEditor");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the result extras by fixed keys. A null callback returns before data is touched. The
     * callback fires only when the media id parses as a long, so a missing or non-numeric id ends
     * after printing the stack trace, with no result delivered.
     */
    public static void onSimpleTopicResult(Intent data, TopicResultCallback callback) {
        if (callback == null) return;
        String topicId = data.getStringExtra("EXTRA_TOPIC_MEDIAID");
        String topicName = data.getStringExtra("EXTRA_TOPIC_NAME");
        long id;
        try {
            id = Long.parseLong(topicId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TopicEntity topic = new TopicEntity();
        topic.setName(topicName);
        topic.setId(id);
        callback.onResult(topic);
    }
}
