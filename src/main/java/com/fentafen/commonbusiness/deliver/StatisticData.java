/*
 * A thread-safe map of statistic fields keyed by name. Null keys are dropped, and in put a null
 * value is stored as an empty string, because ConcurrentHashMap rejects nulls. Instances come from
 * StatisticDataPool.obtain, and recycle empties them and offers them back to that pool.
 */
package com.fentafen.commonbusiness.deliver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticData extends ConcurrentHashMap<String,Object> {
    /**
     * Code in this package, such as StatisticDataPool.obtain, creates instances.
     */
    protected StatisticData(){ super(); }

    @Override
    public Object put(String key, Object value) {
        if(key==null){
            // A null key is ignored and the call returns null, as if there were no previous value.
            return null;
        }
        // A null value becomes "", so put("a", null) stores "a" -> "".
        return super.put(key, value==null?"":value);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        if(m==null){
            return;
        }
        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while iterating its keySet throws ConcurrentModificationException.
        Set<? extends String> keys = m.keySet();
        List<String> removeKey = null;
        for (String key : keys){
            if(key==null){
                if(removeKey==null){
                    removeKey = new ArrayList<>();
                }
                removeKey.add(key);
            }else if(m.get(key)==null){
                if(removeKey==null){
                    removeKey = new ArrayList<>();
                }
                removeKey.add(key);
            }
        }
        if(removeKey!=null){
            for (String removeItem : removeKey){
                m.remove(removeItem);
            }
        }
        // Null-valued entries are removed from the caller's own map, not kept as "" the way put
        // keeps them.
        super.putAll(m);
    }

    // 使用对象池技术回收实体
    void recycle(){
        /**
         * 1、先清空属性
         * 2、放进缓存池
         */
        clear();
        // The map is cleared before pooling, so obtain hands out empty maps; if the pool is full
        // the instance is simply not kept.
        StatisticDataPool.addCachePool(this);
    }
}
