package com.fentafen.commonbusiness.deliver;

import android.text.TextUtils;

import com.fentafen.commonbusiness.db.DeliverCacheModel;
import com.fentafen.commonbusiness.db.DeliverCacheModel_Table;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Keeps the statistics records on their way to the server: records sent later, and records whose
 * sending failed or found no network, wait in the database (DeliverCacheModel) and are sent when
 * the network is back. A row is deleted once the server took it.
 */
public class StatisticAssistant {

    private static final String TAG = "StatisticAssistant";
    private static final StatisticAssistant INSTANCE = new StatisticAssistant();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Rows handed to the sender and not settled yet, so a second flush does not send them again. */
    private final Set<Integer> inFlight = new HashSet<>();
    private volatile boolean running;

    public static StatisticAssistant getInstance() {
        return INSTANCE;
    }

    /** Starts the assistant: records left from earlier runs go out now if the network is there. */
    public void ensureInit() {
        running = true;
        flushIfOnline(true);
    }

    public void quit() {
        running = false;
    }

    public void onNetWorkChange(boolean connected) {
        if (connected) {
            flushIfOnline(true);
        }
    }

    private boolean isOnline() {
        return NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext());
    }

    /** Sends a record now; without network it waits in the database. */
    void deliver2Server(StatisticData statisticData) {
        if (isOnline()) {
            StatisticDeliver.deliver2Server(StatisticDeliver.DELIVER_TYPE_immediately, statisticData);
        } else {
            addDeliverCacheData2CacheSync(StatisticDeliver.DELIVER_TYPE_immediately, statisticData);
            statisticData.recycle();
        }
    }

    /** Queues a record: it is stored, then sent with the others while the network is there. */
    void addDeliverData2CacheAsync(final StatisticData statisticData) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                addDeliverCacheData2CacheSync(StatisticDeliver.DELIVER_TYPE_immediately, statisticData);
                statisticData.recycle();
                flushIfOnline(false);
            }
        });
    }

    public void addDeliverDataWithJsonFormatAsync(JSONObject json) {
        if (json == null) {
            return;
        }
        StatisticData statisticData = organizationStatisticDataFromJsonString(json.toString());
        if (statisticData != null) {
            addDeliverData2CacheAsync(statisticData);
        }
    }

    /** Stores the record in the database, as JSON, under the way it is to be sent. */
    void addDeliverCacheData2CacheSync(int deliverType, StatisticData statisticData) {
        DeliverCacheModel model = new DeliverCacheModel();
        model.setData(new JSONObject(statisticData).toString());
        model.setType(deliverType);
        model.save();
    }

    /** A record rebuilt from its JSON; null when the JSON is broken or names no event. */
    StatisticData organizationStatisticDataFromJsonString(String source) {
        try {
            JSONObject json = new JSONObject(source);
            if (TextUtils.isEmpty(json.optString("event"))) {
                return null;
            }
            StatisticData statisticData = StatisticDataPool.obtain();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                statisticData.put(key, json.get(key));
            }
            return statisticData;
        } catch (Exception e) {
            return null;
        }
    }

    void deleteDeliverCacheDataFromDbSync(int id) {
        SQLite.delete().from(DeliverCacheModel.class).where(DeliverCacheModel_Table._id.eq(id)).execute();
        synchronized (inFlight) {
            inFlight.remove(id);
        }
    }

    void deleteDeliverCacheDataFromDbAsync(final int id) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                deleteDeliverCacheDataFromDbSync(id);
            }
        });
    }

    /**
     * Sends the stored rows. retry: a new round after the network came back, in which rows whose
     * sending failed before are sent again.
     */
    private void flushIfOnline(final boolean retry) {
        if (!running || !isOnline()) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (retry) {
                    synchronized (inFlight) {
                        inFlight.clear();
                    }
                }
                List<DeliverCacheModel> rows = SQLite.select().from(DeliverCacheModel.class).queryList();
                for (DeliverCacheModel row : rows) {
                    synchronized (inFlight) {
                        if (!inFlight.add(row.get_id())) {
                            continue;
                        }
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "send cached record", row.get_id());
                    }
                    StatisticDeliver.deliver2ServerFromDb(row.getType(), row.getData(), row.get_id());
                }
            }
        });
    }
}
