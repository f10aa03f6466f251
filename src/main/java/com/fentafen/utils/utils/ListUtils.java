package com.fentafen.utils.utils;

import java.util.List;

/**
 * List helpers: emptiness, and finding the item with the same key as another.
 */
public class ListUtils {

    /** The key an item is matched by. */
    public interface KeyExtractor<T, K> {
        K getKey(T item);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The item of the list whose key equals the key of target, or null. */
    public static <T, K> T findByKey(List<T> list, T target, KeyExtractor<T, K> extractor) {
        return CollectionUtil.search(list, target, extractor::getKey);
    }
}
