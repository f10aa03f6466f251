/*
 * Keeps a most-recent-first list of topic names in shared preferences as one comma-joined string,
 * behind an abstract API whose only implementation is the private nested class returned by create.
 * Each read or write opens a fresh uncached preferences helper, so separate instances and
 * processes see the same stored value.
 */
package com.fentafen.publish.topic;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.core.sharePreferences.PreferencesHelper;
import com.fentafen.core.util.Util;

import java.util.List;

public abstract class VSTopicHistory {

    public static VSTopicHistory create(Context context) {
        return new VSTopicHistoryImpl(context);
    }

    public abstract String[] get();

    public abstract void put(String topic);

    public abstract void remove(String topic);

    public abstract void clear();

    private static class VSTopicHistoryImpl extends VSTopicHistory {
        /**
         * Preference key holding the whole history as a single comma-separated string.
         */
        private String SP_TOPIC_HISTORY = "topicHistory";

        private Context mContext;

        private VSTopicHistoryImpl(Context context) {
            this.mContext = context;
        }

        private void put(List<String> topics) {
            getHelper().applyString(SP_TOPIC_HISTORY, Util.array2Strings(topics, ","));
        }

        @Override
        public void clear() {
            getHelper().applyString(SP_TOPIC_HISTORY, "");
        }

        @Override
        public String[] get() {
            // A missing or empty value gives an empty array rather than an array with one empty
            // entry.
            String history = getHelper().getString(SP_TOPIC_HISTORY, "");
            if (TextUtils.isEmpty(history)) {
                return new String[0];
            }
            return Util.string2Array(history, ',');
        }

        public PreferencesHelper getHelper() {
            // A new uncached helper on every call, in multi-process mode, so each read sees the
            // current stored value.
            PreferencesHelper helper = PreferencesHelper.newInstanceWithoutCache("osea_commit_preferences", Context.MODE_MULTI_PROCESS);
            helper.init(mContext);
            return helper;
        }

        @Override
        public void put(String topic) {
            if (TextUtils.isEmpty(topic)) return;
            String[] topics = get();
            // With no history yet the topic is stored on its own, with no separator.
            if (Util.isEmpty(topics)) {
                getHelper().applyString(SP_TOPIC_HISTORY, topic);
                return;
            }
            List<String> list = Util.array2List(topics);
            // Removes one earlier copy and puts the topic first, so history a,b,c with put("b")
            // becomes b,a,c.
            list.remove(topic);
            list.add(0, topic);
            put(list);
        }

        @Override
        public void remove(String topic) {
            if (TextUtils.isEmpty(topic)) return;
            String[] topics = get();
            // An empty history leaves nothing to remove, so the stored value is left as it is.
            if (Util.isEmpty(topics)) {
                return;
            }
            List<String> list = Util.array2List(topics);
            list.remove(topic);
            put(list);
        }
    }

}
