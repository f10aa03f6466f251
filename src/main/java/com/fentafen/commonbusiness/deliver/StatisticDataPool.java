/*
 * Reuses StatisticData instances through a static thread-safe queue that holds at most ten cleared
 * maps, so obtain can avoid allocating.
 */
package com.fentafen.commonbusiness.deliver;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StatisticDataPool {

    private static final int MAX_ALLOW_CACHE_ITEM_COUNT = 10;

    private static Queue<StatisticData> mDeliverDataCache = new LinkedBlockingQueue<>();

    static boolean addCachePool(StatisticData statisticData){
        if(mDeliverDataCache.size()<MAX_ALLOW_CACHE_ITEM_COUNT){
            return mDeliverDataCache.add(statisticData);
        }
        return false;
    }

    public static StatisticData obtain(){
        StatisticData res = null;
        // Another thread may take the item between peek and poll, so poll can still return null
        // and the null check below covers it.
        if(mDeliverDataCache.peek()!=null){
            // 通过队列循环利用，达到减少内存开销
            res = mDeliverDataCache.poll(); // 无则返回null
        }
        if(res==null){
            res = new StatisticData();
        }
        return res;
    }

}
