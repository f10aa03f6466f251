/*
 * Keeps one statistics object per integer key in a static map and accumulates per-article reading
 * data in it. The data covers load, read and page durations, the highest reading progress,
 * interaction flags and picture counts. Durations use start methods that store a timestamp and
 * stop methods that add the elapsed time. The three report methods assemble these values, together
 * with the item's identifying fields, into a string map. reset(key) drops the stored object, so
 * the next getInstance for that key starts from zeroed fields.
 */
package com.fentafen.player.v1.deliver;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.util.Map;

public class StatisticsForNews {

    /**
     * Shared by every key and used as the lock for lookup, creation and removal.
     */
    private final static SparseArrayCompat<StatisticsForNews> mStatistics = new SparseArrayCompat<>();

    private StatisticsForNews() {
    }


    /**
     * Creates and stores an object on the first request for a key; later requests with that key
     * return the same object until reset.
     */
    public static StatisticsForNews getInstance(int key) {
        synchronized (mStatistics) {
            StatisticsForNews statistics = mStatistics.get(key);
            if (null == statistics) {
                statistics = new StatisticsForNews();
                mStatistics.put(key, statistics);
            }
            return statistics;
        }
    }

    /**
     * Acts on the map, not on this object: any instance can drop any key, and references already
     * held keep their accumulated values.
     */
    public void reset(int key) {
        synchronized (mStatistics) {
            StatisticsForNews statistics = mStatistics.get(key);
            if (null != statistics) {
                mStatistics.remove(key);
            }
        }
    }

    private String loadUrl;
    private int loadState;
    private String errorInfo;
    private long loadDuration;
    /**
     * The temo fields hold the start timestamp of a running interval; 0 means no start has been
     * recorded yet.
     */
    private long temoLoadDuration;

    private int preCache;


    private long readTime;
    private long temoReadTime;

    private int isComment;

    private long stopTime;
    private long temoStopTime;

    private float readCompletion;  //触发的时候的进度


    private int isSupport;

    private int isOpposition;

    private int isFav;

    private int isFollow;

    private int isEntryImgDetails;

    private int readPic = 0;

    private int totalPic = 0;

    private int deepPic = 0;

    private int normalPic = 0;

    /**
     * Gates read-time tracking: while false, onStartReadTime and onStopReadTime do nothing.
     */
    private boolean resumeReadTime;

    private int downImgNum;


    public int getPreCache() {
        return preCache;
    }

    public void setReadPic(int readPic) {
        this.readPic = readPic;
    }

    public void setTotalPic(int totalPic) {
        this.totalPic = totalPic;
    }

    /**
     * Each call counts one more picture; setNormalPic works the same way.
     */
    public void setDeepPic() {
        deepPic++;
    }

    public void setNormalPic() {
        normalPic++;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setPreCache(int preCache) {
        this.preCache = preCache;
    }

    public void setIsOpposition(int isOpposition) {
        this.isOpposition = isOpposition;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setIsEntryImgDetails(int isEntryImgDetails) {
        this.isEntryImgDetails = isEntryImgDetails;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public void setResumeReadTime(boolean resume) {
        this.resumeReadTime = resume;
    }


    public void onStartReadTime() {
        if (resumeReadTime) {
            temoReadTime = System.currentTimeMillis();
        }
    }

    public void onStopReadTime() {
        if (temoReadTime != 0 && resumeReadTime) {
            // Adds the time since the last start. For example, started at 5,000 and stopped at
            // 12,000 adds 7,000 ms to readTime.
            readTime += System.currentTimeMillis() - temoReadTime;
        }
    }

    public void setCompletion(float completion) {
        // Keeps the highest progress seen within 0 to 1. For example, 0.3 followed by 0.2 stays at
        // 0.3, and 1.2 is ignored.
        if ((completion > readCompletion) && completion >= 0 && completion <= 1) {
            readCompletion = completion;
        }
    }


    public void onStartLoadDuration() {
        // Load and page durations always record their start; unlike read time, they have no gate
        // flag.
        temoLoadDuration = System.currentTimeMillis();
    }

    public void onStopLoadDuration() {
        if (temoLoadDuration != 0) {
            loadDuration += System.currentTimeMillis() - temoLoadDuration;
        }
    }

    public void onStartPageDuration() {
        temoStopTime = System.currentTimeMillis();
    }

    public void onStopPageDuration() {
        if (temoStopTime != 0) {
            stopTime += System.currentTimeMillis() - temoStopTime;
        }
    }

    public void onNewsDetailsH5Load(OseaVideoItem news) {
        // news must be non-null; the map gathers its identifiers with the load fields and the
        // current network type, all as strings.
        Map<String, String> report = new ArrayMap<>();
        report.put("mediaId", news.getMediaId());
        report.put("mediaType", String.valueOf(news.getMediaType()));
        report.put("cardType", String.valueOf(news.getCardUiType()));
        report.put("channelId",news.getChannelId());
        report.put("impressionId", news.getImpressionId());
        report.put("source", String.valueOf(news.getStatisticFromSource()));
        report.put("loadUrl", loadUrl);
        report.put("loadState", String.valueOf(loadState));
        report.put("loadDuration", String.valueOf(loadDuration));
        report.put("preCache", String.valueOf(preCache));
        report.put("errorInfo", errorInfo);
        report.put("net", NetWorkTypeUtils.getNetWorkType(Global.getGlobalContext()));
    }

    public void onStatisticsNewsForDuration(OseaVideoItem news) {
        Map<String, String> report = new ArrayMap<>();
        report.put("mediaId", news.getMediaId());
        report.put("mediaType", String.valueOf(news.getMediaType()));
        report.put("cardType", String.valueOf(news.getCardUiType()));
        report.put("channelId",news.getChannelId());
        report.put("impressionId", news.getImpressionId());
        report.put("source", String.valueOf(news.getStatisticFromSource()));
        report.put("readDuration", String.valueOf(readTime));
        // Formatted to two decimals; for example, 0.456 becomes "0.46" in a locale that uses a dot
        // separator.
        report.put("completion", String.format("%.2f", readCompletion));
        report.put("stopDuration", String.valueOf(stopTime));
        // Report names differ from field names: isSupport is sent as favourited, isOpposition as
        // disliked, isFav as collected, and isEntryImgDetails as entered.
        report.put("favourited", String.valueOf(isSupport));
        report.put("disliked", String.valueOf(isOpposition));
        report.put("collected", String.valueOf(isFav));
        report.put("followed", String.valueOf(isFollow));
        report.put("commented", String.valueOf(isComment));
        report.put("entered", String.valueOf(isEntryImgDetails));
        report.put("download",String.valueOf(downImgNum));

        if (DebugLog.isDebug()) {
            DebugLog.w("onStatisticsNewsForDuration", "readTime : " +
                    readTime + " stopTime : " + stopTime + " loadDuration : " + loadDuration + " readCompletion : "
                    + readCompletion + " ： " + String.format("%.2f", readCompletion));
        }
    }


    public void onStatisticsNewsForPicSetDuration(OseaVideoItem news, Map<String, String> map) {
        Map<String, String> report = new ArrayMap<>();
        // Caller entries are added first, so any fixed key written below overrides a caller value
        // with the same name.
        if (map != null && map.size() > 0) {
            report.putAll(map);
        }

        report.put("mediaId", news.getMediaId());
        report.put("mediaType", String.valueOf(news.getMediaType()));
        report.put("cardType", String.valueOf(news.getCardUiType()));
        report.put("channelId",news.getChannelId());
        report.put("impressionId", news.getImpressionId());
        report.put("source", String.valueOf(news.getStatisticFromSource()));
        report.put("readPic", String.valueOf(readPic));
        report.put("totalPic", String.valueOf(totalPic));
        report.put("deepPic", String.valueOf(deepPic));
        report.put("normalPic", String.valueOf(normalPic));
        report.put("collected", String.valueOf(isFav));
        report.put("followed", String.valueOf(isFollow));
        report.put("commented", String.valueOf(isComment));
        report.put("download",String.valueOf(downImgNum));

        if (DebugLog.isDebug()) {
            DebugLog.w("onStatisticsNewsForDuration", "readTime : " +
                    readTime + " stopTime : " + stopTime + " loadDuration : " + loadDuration + " readCompletion : "
                    + readCompletion + " ： " + String.format("%.2f", readCompletion));
        }
    }

    public void addDownImgNum(){
        // Counts downloaded images; both duration reports send this count as download.
        downImgNum++;
    }

}
