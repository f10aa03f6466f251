/*
 * Keeps up to ten recycled DanMuDataItem objects in a static FIFO queue. obtain hands out the
 * oldest cached item or a new one. addCachePool returns false and keeps nothing once ten are held.
 */
package com.fentafen.player.dm;

import java.util.LinkedList;
import java.util.Queue;

class DanMuDataPool {
    // 最大缓存个数
    private static final int MAX_ALLOW_CACHE_ITEM_COUNT = 10;
    // 缓存池
    private static Queue<DanMuDataItem> mDeliverDataCache = new LinkedList<DanMuDataItem>();

    static boolean addCachePool(DanMuDataItem item) {
        if (mDeliverDataCache.size() < MAX_ALLOW_CACHE_ITEM_COUNT) {
            return mDeliverDataCache.add(item);
        }
        return false;
    }

    /**
     * Callers get either a fresh item or one already reset by onRecycle2Destroy.
     */
    public static DanMuDataItem obtain() {
        DanMuDataItem poll = mDeliverDataCache.poll();
        if(poll == null){
            return new DanMuDataItem();
        }
        return poll;
    }
}
