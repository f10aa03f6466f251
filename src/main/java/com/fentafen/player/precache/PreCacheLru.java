package com.fentafen.player.precache;

import androidx.collection.LruCache;

import java.util.List;

/**
 * The play addresses fetched ahead of playing, by video id, keeping the most recent 50.
 */
class PreCacheLru {
    private final LruCache<String, PreCachePOJO> cache = new LruCache<>(50);

    PreCachePOJO get(String videoId) {
        return cache.get(videoId);
    }

    void putAll(List<PreCachePOJO> items) {
        for (PreCachePOJO item : items) {
            cache.put(item.getVideoId(), item);
        }
    }

    void remove(String videoId) {
        cache.remove(videoId);
    }
}
