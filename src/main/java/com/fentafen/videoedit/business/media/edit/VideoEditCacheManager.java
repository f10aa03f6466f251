/*
 * Keeps one process-wide map from a SOURCE, PRE or CUR slot to a SequenceDetail, reached through a
 * lazily created holder singleton. Storing into a slot replaces what was there, and reading a slot
 * that was never filled gives null.
 */
package com.fentafen.videoedit.business.media.edit;

import androidx.collection.ArrayMap;

import com.fentafen.videoedit.business.media.edit.data.SequenceDetail;

import java.util.Map;

public class VideoEditCacheManager {

    /**
     * Keyed by the enum, so it holds at most three entries, one per slot.
     */
    private Map<TypeSequenceDetail, SequenceDetail> cacheSequnceDetails = new ArrayMap<>();

    public enum TypeSequenceDetail {
        SOURCE,
        PRE,
        CUR,
    }

    private static final class InstanceHolder {
        /**
         * Built the first time getInstance() runs, because the JVM initializes the holder class
         * only then.
         */
        private static final VideoEditCacheManager INSTANCE = new VideoEditCacheManager();
    }

    private VideoEditCacheManager() {

    }

    public static VideoEditCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * set cache. it will replace the type data.
     *
     * @param type
     * @param sequenceDetail
     */
    public void addCacheSequenceDetail(TypeSequenceDetail type, SequenceDetail sequenceDetail) {
        cacheSequnceDetails.put(type, sequenceDetail);
    }

    public boolean containsCacheSequenceDetail(TypeSequenceDetail type) {
        return cacheSequnceDetails.containsKey(type);
    }

    /**
     * get cache.
     *
     * @param type
     */
    public SequenceDetail getCacheSequenceDetail(TypeSequenceDetail type) {
        return cacheSequnceDetails.get(type);
    }
}
