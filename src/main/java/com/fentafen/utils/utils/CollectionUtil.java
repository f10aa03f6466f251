package com.fentafen.utils.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtil {

    /** Gives the key an item is matched by. */
    public interface Merger<T, K> {
        K getId(T t);
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** The item of the list whose key equals the key of target, or null. */
    public static <T, K> T search(List<T> list, T target, Merger<T, K> merger) {
        if (empty(list) || target == null) return null;
        K key = merger.getId(target);
        for (T t : list) {
            if (t == null) continue;
            K k = merger.getId(t);
            if (k == null ? key == null : k.equals(key)) return t;
        }
        return null;
    }
}
