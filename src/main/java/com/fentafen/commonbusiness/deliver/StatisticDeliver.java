/*
 * Routes statistic maps toward the server. Events are stamped with server time and an id, then
 * handed to StatisticAssistant, either for immediate delivery or to be cached. Immediate sends run
 * through sendPlayVVStatistic on the io scheduler. Records read back from the database carry their
 * row id, so a successful send can delete the row. An id of -1 marks data that is not stored yet;
 * if such a send fails with anything but IllegalArgumentException, the data is cached for a later
 * retry.
 */
package com.fentafen.commonbusiness.deliver;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.utils.RandomCreator;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticDeliver {

    /**
     * Source-only marker for int parameters that take one of the DELIVER_TYPE constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DeliverTypeDef{}
    // 同步实时提交
    public static final int DELIVER_TYPE_immediately = 1;
    // 异步队列提交
    public static final int DELIVER_TYPE_delay = 2;

    /**
     * Only the immediate type sends anything; -1 means no database row is attached.
     */
    static void deliver2Server(@DeliverTypeDef int deliverType, StatisticData statisticData){
        switch (deliverType){
            case DELIVER_TYPE_immediately:
                sendPlayVVStatistic(statisticData, -1);
                break;
        }
    }

    public static void deliver2ServerFromDb(@DeliverTypeDef int sourceDeliverType,String source, int id){
        // A null result means the stored string could not be parsed, so the row is deleted and
        // never retried.
        StatisticData statisticData = StatisticAssistant.getInstance().organizationStatisticDataFromJsonString(source);
        if(statisticData==null){
            // 数据不合乎规范，直接删除
            StatisticAssistant.getInstance().deleteDeliverCacheDataFromDbAsync(id);
            return;
        }
        // Only the immediate type is re-sent; for any other value the row stays in the database.
        switch (sourceDeliverType){
            case DELIVER_TYPE_immediately:
                sendPlayVVStatistic(statisticData, id);
                break;
        }
    }

    public static void sendEventStatistic(StatisticData statisticData, @DeliverTypeDef int deliverType) {
        sendStatistic(statisticData, deliverType);
    }

    /**
     * id is the database row of stored data, or negative for data that was never stored.
     */
    private static void sendPlayVVStatistic(final StatisticData statisticData, final int id){
        ApiClient.getInstance().getApiService().reportPlayEvent(statisticData)
                .subscribeOn(Schedulers.io())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<ServerDataSimpleResult>() {
                    @Override
                    public void accept(ServerDataSimpleResult serverDataSimpleResult) throws Exception {
                        // On success the row is deleted if there is one, and the map goes back to
                        // the pool, so it must not be used afterwards.
                        if(id>=0) {
                            StatisticAssistant.getInstance().deleteDeliverCacheDataFromDbSync(id);
                        }
                        statisticData.recycle();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // IllegalArgumentException counts as a permanent failure: the row is
                        // deleted, nothing is cached, and the map is not recycled.
                        if(throwable instanceof IllegalArgumentException){
                            if(id>=0) {
                                StatisticAssistant.getInstance().deleteDeliverCacheDataFromDbSync(id);
                            }
                            return;
                        }
                        // Only unstored data is cached on failure; data that came from the
                        // database stays in its row.
                        if(id<0) {
                            StatisticAssistant.getInstance().addDeliverCacheData2CacheSync(DELIVER_TYPE_immediately, statisticData);
                        }
                        // Caching finishes before recycle clears the map; recycling first would
                        // store an empty map.
                        statisticData.recycle();
                    }
                });
    }

    public static void sendSimpleEventStatistic(String eventName, @DeliverTypeDef int deliverType){
        StatisticData statisticData = StatisticDataPool.obtain();
        // A null eventName is stored as "" by StatisticData.put.
        statisticData.put("event", eventName);
        sendEventStatistic(statisticData, deliverType);
    }

    private static void sendStatistic(StatisticData statisticData, @DeliverTypeDef int deliverType) {
        statisticData.put("time", TimeSync.getServerTime());
        // With no "event" key, get returns null and the seed becomes the string "null".
        statisticData.put("_uniqueId", RandomCreator.randomMessageId(statisticData.get("event") + ""));
        // Any other deliverType sends nothing, and the map is not recycled.
        switch (deliverType){
            case DELIVER_TYPE_immediately:
                sendStatisticImmediately(statisticData);
                break;
            case DELIVER_TYPE_delay:
                sendStatisticDelay(statisticData);
                break;
        }
    }

    private static void sendStatisticDelay(StatisticData statisticData){
        // 将统计数据缓存
        StatisticAssistant.getInstance().addDeliverData2CacheAsync(statisticData);
    }

    private static void sendStatisticImmediately(StatisticData statisticData){
        StatisticAssistant.getInstance().deliver2Server(statisticData);
    }
}
