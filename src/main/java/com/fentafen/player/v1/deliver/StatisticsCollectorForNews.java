/*
 * Collects per-page reading statistics for news items and reports them as a content_view event
 * when reading ends. One shared instance keeps a SparseArray of record objects keyed by each page
 * tag's hash code, plus a pointer to the current record. The records are instances of this same
 * class, and only their data fields are used. The expected order is onEnterPage to create the
 * record, onReadingResume to select it by tag and restart its clock, onReadingStart to capture the
 * item and buffering time, onReadingPause to add viewing time, and onEndReading to report and drop
 * it. Setters and getters act on the current record; when none is selected they do nothing, or
 * return false or 0.
 */
package com.fentafen.player.v1.deliver;

import android.text.TextUtils;
import android.util.SparseArray;

import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.utils.logger.DebugLog;

public class StatisticsCollectorForNews {

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_FRIEND = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_NEWS = 5;

    public static final String TAG = "StatisticsCollectorForNews";


    private static byte[] LOCK = new byte[0];

    public static StatisticsCollectorForNews getInstance() {
        if (StatisticsHolder.instance == null) {
            synchronized (LOCK) {
                if (StatisticsHolder.instance == null) {
                    StatisticsHolder.instance = new StatisticsCollectorForNews();
                }
            }
        }
        return StatisticsHolder.instance;
    }


    /**
     * Tag last passed to onReadingResume; onReadingStart ignores any other tag, and onEnterPage
     * does not set this field.
     */
    private String currentTag;
    /**
     * Clock start in epoch milliseconds, set on enter and on resume and moved forward on start;
     * pause and start measure elapsed time from it.
     */
    private long time = 0;//打点时间
    private int page = 0;

    private String media_id;
    private String media_url = "";

    private int fromSource = 0;      //从哪里进入详情页
    private long view_duration = 0;    //阅读时间  (播放时长)
    private long buf_duration = 0;   //缓冲时长

    private int favorited = 0;    //点赞
    /**
     * Holds 1 or -1 once set through setSubscribed, so 0 in a report means the setter was never
     * called.
     */
    private int subscribed = 0;    //关注（订阅）

    private int commented = 0;   //评论
    private int viewCommented = 0;   //查看评论列表

    private int share = 0; //是否分享

    private int view_end = 0; //是否播完  (看完)
    private int error = 0; //buff error

    private int type = TYPE_NEWS;//视频类型

    /**
     * Record that the setters, getters and onReadingPause act on; it is selected by onEnterPage or
     * onReadingResume and emptied in place by reset after its report.
     */
    private  StatisticsCollectorForNews currentRecord ;
    /**
     * Open records keyed by tag.hashCode(). Tags with equal hash codes share one slot, and a later
     * onEnterPage with the same tag replaces the earlier record.
     */
    private SparseArray<StatisticsCollectorForNews> recordStack = new SparseArray();

    private static class StatisticsHolder {
        static StatisticsCollectorForNews instance = new StatisticsCollectorForNews();
    }


    private StatisticsCollectorForNews() {
    }

    /**
     * Zeroes the data fields of the current record rather than those of this instance, restoring
     * type to TYPE_NEWS and media_id to an empty string.
     */
    private void reset(){
          currentRecord.time = 0;//打点时间
          currentRecord.page = 0;

          currentRecord.media_id = "";
          currentRecord.media_url = "";

          currentRecord.fromSource = 0;      //从哪里进入详情页
          currentRecord.view_duration = 0;    //阅读时间  (播放时长)
          currentRecord.buf_duration = 0;   //缓冲时长

          currentRecord.favorited = 0;    //点赞
          currentRecord.subscribed = 0;    //关注（订阅）

          currentRecord.commented = 0;   //评论
          currentRecord.viewCommented = 0;   //查看评论列表

          currentRecord.share = 0; //是否分享

          currentRecord.view_end = 0; //是否播完  (看完)
          currentRecord.error = 0; //buff error

          currentRecord.type = StatisticsCollectorForNews.TYPE_NEWS;//视频类型
    }



    /*
     * 是否评论
     */
    public void setCommented(boolean commented) {
        if(currentRecord == null){
            return;
        }
        currentRecord.commented = validValue(commented);
    }

    public boolean getCommented(){
        if(currentRecord == null){
            return false;
        }
        return validValue(currentRecord.commented);
    }

    /**
     * 缓冲错误 与 媒体播放错误
     *
     * @param error 是否媒体播放错误
     */
    public void setError(boolean error) {
        if(currentRecord == null){
            return;
        }
        currentRecord.error = validValue(error);
    }

    public boolean  getError(){
        if(currentRecord == null){
            return false;
        }
        return  validValue(currentRecord.error);
    }


    /**
     * Returns the raw stored value, 1 or 0, whereas the boolean getters test for exactly 1.
     */
    public int getFavorited(){
        if(currentRecord == null){
            return 0;
        }
        return currentRecord.favorited;
    }

    /**
     * 点过赞
     */
    public void setFavorited(boolean favorited) {
        if(currentRecord == null){
            return;
        }
        currentRecord.favorited = validValue(favorited);
    }

    public boolean getShare(){
        if(currentRecord == null){
            return false;
        }
        return validValue(currentRecord.share);
    }


    /**
     * 我是否分享过
     */
    public void setShare(boolean share) {
        if(currentRecord == null){
            return;
        }
        currentRecord.share = validValue(share);
    }

    /**
     * Returns the raw stored value: 1 for followed, -1 for explicitly not followed, 0 for never
     * set.
     */
    public int getSubscribed() {
        if (currentRecord == null) {
            return 0;
        }
        return  currentRecord.subscribed;
    }

    /**
     * 是否关注过频道
     */
    public void setSubscribed(boolean subscribed) {
        if(currentRecord == null){
            return;
        }
        // Uses validOpValue, so false is stored as -1 rather than 0, keeping "unsubscribed"
        // distinct from "untouched".
        currentRecord.subscribed = validOpValue(subscribed);
    }

    /**
     * 是否查看评论列表
     */
    public boolean getViewCommented(){
        if(currentRecord == null){
            return false;
        }
        return validValue(currentRecord.viewCommented);
    }

    public void setViewCommented(boolean commented){
        if(currentRecord == null){
            return;
        }
        currentRecord.viewCommented = validValue(commented);
    }


    /**
     * 是否播完
     */
    public void setView_end(boolean view_end) {
        if(currentRecord == null){
            return;
        }
        currentRecord.view_end = validValue(view_end);
    }
    /**
     * 是否播完
     */
    public boolean getView_end(){
        if(currentRecord == null){
            return false;
        }
        return validValue(currentRecord.view_end);
    }

    /**
     * @param currentTag 每次启动的 唯一标记
     */
    public void onReadingResume(String currentTag) {
        this.currentTag = currentTag;
        // A tag with no open record still becomes currentTag but leaves currentRecord null. Later
        // setters and pauses then do nothing until onEnterPage runs.
        currentRecord = recordStack.get(currentTag.hashCode());
        if(currentRecord == null){
            return;
        }
        // Restarts the clock so the next pause counts only time since this resume; page is read
        // from the global holder at each resume.
        currentRecord.time = System.currentTimeMillis();
        currentRecord.page = GlobalDeliverDataHolder.getInstance().page;
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>> 继续阅读  time = " + currentRecord.time);
        }
    }

    /**
     * @param currentTag 标记位
     */
    public void onReadingPause(String currentTag) {
        // The tag argument is not consulted; the record selected by the last resume or enter is
        // the one updated.
        if(currentRecord == null){
            return;
        }
        // Accumulates elapsed milliseconds. For example, resumed at 10,000 and paused at 25,000
        // adds 15,000, later reported as 15 seconds.
        currentRecord.view_duration += System.currentTimeMillis() - currentRecord.time;
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>> 暂停阅读   view_duration = " + currentRecord.view_duration);
        }
    }

    /**
     * 某个位置正式开始阅读
     *
     * @param news  正要阅读的 item
     * @param currentTag 位置标识
     */
    public void onReadingStart(OseaVideoItem news, String currentTag) {
        // Only the tag most recently passed to onReadingResume is accepted, so resume must run
        // first for the same tag.
        if (!TextUtils.equals(this.currentTag, currentTag)) {
            return;
        }

        if (currentRecord == null) {
            return;
        }
        long nowtime = System.currentTimeMillis();
        //打开页面到开始阅读
        currentRecord.buf_duration = nowtime - currentRecord.time;
        currentRecord.time = nowtime;
        // View time restarts at zero here, so any time accumulated by pauses before the item
        // actually started is discarded.
        currentRecord.view_duration = 0;
        // news and its basic info must be non-null; their media id, display URL, source and media
        // type overwrite what onEnterPage stored.
        currentRecord.media_id = news.getMediaId();
        currentRecord.media_url = news.getBasic().getDisplayUrl();
        currentRecord.fromSource = news.getStatisticFromSource();
        currentRecord.type = news.getMediaType();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>> 开始阅读 type = " + currentRecord.type + " >><< media_id = " + news.getMediaId() + " page = " + currentRecord.page + " , fromSource =  " + currentRecord.fromSource);
        }
    }

    /**
     * 结束阅读
     */
    public void onEndReading(String currentTag) {
        if(recordStack.size() == 0){
            return;
        }
        // Looks up by the given tag rather than using currentRecord, so a record that is not
        // current can still be reported. time, view_duration and buf_duration are sent in whole
        // seconds, and navId is read from the global holder at report time.
        StatisticsCollectorForNews realCurrentRecord = recordStack.get(currentTag.hashCode());
        if (realCurrentRecord == null) {
            return;
        }

        //上报数据
        new StatisticsRecoder().onEvent("content_view")
                .p("time", System.currentTimeMillis() / 1000)
                .p("page", realCurrentRecord.page)
                .p("source", realCurrentRecord.fromSource)
                .p("media_id", realCurrentRecord.media_id)
                .p("media_url", realCurrentRecord.media_url)
                .p("view_duration", realCurrentRecord.view_duration / 1000)
                .p("buf_duration", realCurrentRecord.buf_duration / 1000)
                .p("favorited", realCurrentRecord.favorited)
                .p("subscribed", realCurrentRecord.subscribed)
                .p("commented", realCurrentRecord.commented)
                .p("viewCommented", realCurrentRecord.viewCommented)
                .p("share", realCurrentRecord.share)
                .p("view_end", realCurrentRecord.view_end)
                .p("error", realCurrentRecord.error)
                .p("navId", GlobalDeliverDataHolder.getInstance().navId)
                .p("type", realCurrentRecord.type)
                .record();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>> 結束阅读上报埋点 view_duration = \n" + currentRecord + "\n");
        }

        // The finished record is zeroed only when it is current, so setters called afterwards
        // write to a blank record instead of the reported values.
        if (realCurrentRecord == currentRecord) {
            reset();//重置
        }

        // Removes the record, so a second onEndReading with the same tag finds nothing and sends
        // no second event.
        if(recordStack.indexOfKey(currentTag.hashCode()) != -1){
            recordStack.remove(currentTag.hashCode());
        }
    }

    /**
     * 埋点
     *
     * @param cardType         视频类型
     * @param news             新闻内容
     * @param tag
     */
    public void onEnterPage(int cardType, OseaVideoItem news, String tag) {
        // Always creates a new record and makes it current, replacing any open record stored under
        // the same tag hash; currentTag is left unchanged.
        currentRecord = new StatisticsCollectorForNews();
        recordStack.put(tag.hashCode(),currentRecord);
        // Starts the clock at page entry, so buf_duration includes page opening time unless
        // onReadingResume restarts the clock before onReadingStart.
        currentRecord.time = System.currentTimeMillis();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>> 进入详情页   view_duration = " + currentRecord.view_duration);
        }
        if (news != null) {
            currentRecord.fromSource = news.getStatisticFromSource();
        }
        // cardType serves as the type until onReadingStart replaces it with the item's media type.
        currentRecord.type = cardType;
    }



    private int validOpValue(boolean value) {
        // Three-state encoding used only for subscribed: true becomes 1, false becomes -1.
        return value ? 1 : -1;
    }

    private int validValue(boolean value) {
        return value ? 1 : 0;
    }

    private boolean validValue(int value) {
        // Any value other than 1, including -1, reads as false.
        return value == 1 ;
    }

    @Override
    public String toString() {
        return "StatisticsCollectorForNews{" +
                "time=" + time +
                ", page=" + page +
                ", media_id='" + media_id + '\'' +
                ", media_url='" + media_url + '\'' +
                ", fromSource=" + fromSource +
                ", view_duration=" + view_duration +
                ", buf_duration=" + buf_duration +
                ", favorited=" + favorited +
                ", subscribed=" + subscribed +
                ", commented=" + commented +
                ", viewCommented=" + viewCommented +
                ", share=" + share +
                ", view_end=" + view_end +
                ", error=" + error +
                ", type=" + type +
                '}';
    }
}
