/*
 * A fluent builder that gathers string parameters for one named event and passes them to
 * Statistics.sendUStatistic, either queued (record) or sent at once (recordImmediately). The p
 * overloads turn primitives into strings and skip empty keys or values. The object overloads merge
 * an item's expanded public params. jsonRecord skips the builder and caches a ready JSON object
 * through StatisticAssistant.
 */
package com.fentafen.commonbusiness.deliver;

import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsRecoder {
    private String eventName;
    /**
     * Created on first use; it stays null when nothing was added, and null is then passed on.
     */
    private Map<String, String> params;
    private int deliverType = StatisticDeliver.DELIVER_TYPE_delay;

    public StatisticsRecoder jsonRecord(JSONObject param) {
        StatisticAssistant.getInstance().addDeliverDataWithJsonFormatAsync(param);
        return this;
    }

    public StatisticsRecoder onEvent(String event) {
        eventName = event;
        return this;
    }

    public StatisticsRecoder p(OseaVideoItem item) {
        if (item != null && item.getExpandPublicParamsForMediaItem() != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            // Keys already present are overwritten by the item's values.
            params.putAll(item.getExpandPublicParamsForMediaItem());
        }
        return this;
    }

    public StatisticsRecoder p(String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // A key on its own is recorded with the value "0".
        params.put(key, "0");
        return this;
    }

    public StatisticsRecoder p(String key, char value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(String key, double value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(String key, float value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(String key, int value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(String key, long value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(String key, String value) {
        // An empty value adds nothing, so p("k", "") differs from p("k"), which stores "0".
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return this;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public StatisticsRecoder p(String key, boolean value) {
        return p(key, String.valueOf(value));
    }

    public StatisticsRecoder p(ShareBean bean) {
        if (bean != null && bean.getExpandPublicParamsForMediaItem() != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            // Same merge as the OseaVideoItem overload; existing keys are overwritten.
            params.putAll(bean.getExpandPublicParamsForMediaItem());
        }
        return this;
    }

    /**
     * The builder is not reset, so a second call sends the same event and params again.
     */
    public StatisticsRecoder record() {
        Statistics.sendUStatistic(false, eventName, params, StatisticDeliver.DELIVER_TYPE_delay);
        return this;
    }

    public StatisticsRecoder recordImmediately() {
        Statistics.sendUStatistic(false, eventName, params, StatisticDeliver.DELIVER_TYPE_immediately);
        return this;
    }

    public StatisticsRecoder stickTop(ShareBean item) {
        if (item != null) {
            // A pinned item gives "0" and an unpinned one gives "1", through the int overload.
            return p("show_on_top", item.isStickTop ? 0 : 1);
        }
        return this;
    }

    public StatisticsRecoder stickTop(OseaVideoItem item) {
        if (item != null) {
            return p("show_on_top", item.isStickTop ? 0 : 1);
        }
        return this;
    }

    public StatisticsRecoder time() {
        if (params == null) {
            params = new HashMap<>();
        }
        // Stored as a string; it overwrites any earlier "time" param.
        params.put("time", String.valueOf(TimeSync.getServerTime()));
        return this;
    }
}
