/*
 * Keeps a per-page video feed cache in the database through DBFlow. Each non-empty server result
 * is stored as JSON, with a load time, in an IndexFollowPageDataModel row keyed by pageId.
 * checkIfNeedCacheOnLoadData saves a successful load and keeps the same result in memory, and
 * initMemeryCache can seed that memory copy from cached data. lastCacheTime mirrors the load time
 * of the last row read or written, and both refresh checks compare its age with
 * Constants.AUTO_REFRESH_TIME_GAP. updateItemOpResult edits the memory copy and writes it back
 * without changing the stored load time.
 */
package com.fentafen.player.presenter;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.db.IndexFollowPageDataModel;
import com.fentafen.commonbusiness.db.IndexFollowPageDataModel_Table;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

public class DataLoadHelper {
    /**
     * Memory copy of the last non-empty page; updateItemOpResult edits its video list in place.
     */
    private ServerDataResult<VideoDataWrapper> currentCache = null;
    /**
     * In milliseconds; set to the current time on every write, and to the stored load time on
     * reads that find a row.
     */
    private long lastCacheTime;

    /**
     * 数据存储
     *
     * @param serverDataResult
     */
    private void savePage2Db(ServerDataResult<VideoDataWrapper> serverDataResult , int pageId) {
        updatePageDataCacheById(pageId, GsonWrapper.buildGson().toJson(serverDataResult), true, true);
    }

    /**
     * 当前页面的数据存储下来，更新最后加载时间
     * @param pageId
     */
    private void updatePageDataCacheById(int pageId, String pageData, boolean aysnc, boolean updateLoadTime) {
        // This lookup is synchronous even when the write below is async.
        final IndexFollowPageDataModel indexFollowPageDataModel = SQLite.select()
                .from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(pageId)).querySingle();
        // Updated in memory on every call, even when updateLoadTime is false and the row keeps its
        // old load time.
        lastCacheTime = System.currentTimeMillis();
        if (indexFollowPageDataModel != null) {
            // A null pageData keeps the stored JSON, so updateTime changes only the time.
            if (pageData != null)
                indexFollowPageDataModel.setPageData(pageData);
            if (updateLoadTime) indexFollowPageDataModel.setLoadTime(lastCacheTime);
            if (aysnc)
                indexFollowPageDataModel.async().update();
            else
                indexFollowPageDataModel.update();
        } else {
            // A new row always gets the current time and the given data, even when that data is
            // null.
            final IndexFollowPageDataModel pageDataModelNew = new IndexFollowPageDataModel();
            pageDataModelNew.setLoadTime(lastCacheTime);
            pageDataModelNew.setPageId(pageId);
            pageDataModelNew.setPageData(pageData);
            if (aysnc)
                pageDataModelNew.async().save();
            else
                pageDataModelNew.save();
        }
    }

    private void updateTime(int pageId) {
        updatePageDataCacheById(pageId, null, true, true);
    }

    /**
     * 如果访问服务器成功，且拿到数据
     * @param serverDataResult
     */
    public void checkIfNeedCacheOnLoadData(ServerDataResult<VideoDataWrapper> serverDataResult, int pageId) {

        // Null data or a null list leaves the cache untouched; an empty list only refreshes the
        // time, so the previously stored page stays.
        if (serverDataResult.getData() != null && serverDataResult.getData().getVideos() != null) {
            if (serverDataResult.getData().getVideos().isEmpty()) {
                updateTime(pageId);
            } else {
                savePage2Db(serverDataResult, pageId);
                currentCache = serverDataResult;
            }
        }
    }

    /**
     * 异步判断是否需要刷新-并返回结果给接口回调
     *
     */
    public void checkNeedRefreshAsync(int pageId, final CardDatPresenter.CheckResult result) {
        if (result == null) return;
        queryCacheDataByIdAsync(pageId, new QueryTransaction.QueryResultSingleCallback<IndexFollowPageDataModel>() {
            @Override
            public void onSingleQueryResult(QueryTransaction transaction, IndexFollowPageDataModel singleResult) {
                if (result != null) {
                    if (singleResult != null) {
                        lastCacheTime = singleResult.getLoadTime();
                        // Stale when the stored time is older than the gap: with a gap of 600000
                        // and a row written 700000 ms ago, this reports true.
                        result.onResult(System.currentTimeMillis() - lastCacheTime > Constants.AUTO_REFRESH_TIME_GAP);
                    } else {
                        // A missing row reports false here, while checkNeedRefreshSync treats a
                        // missing row as stale.
                        result.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * 同步判断是否需要刷新
     *
     */
    public boolean checkNeedRefreshSync(int pageId) {
        // A missing row sets lastCacheTime to 0, so the difference is the whole clock value and
        // the check returns true; a failed query keeps the previous value.
        queryCacheDataByIdSync(pageId);
        return (System.currentTimeMillis() - lastCacheTime) > Constants.AUTO_REFRESH_TIME_GAP;
    }

    /**
     * 如果成功时，取出 getLastCacheTime
     * @return
     */
    public long getLastCacheTime() {
        return lastCacheTime;
    }

    /**
     * 缓存数据中有条目时放入内存缓存
     */
    public void initMemeryCache(ServerDataResult<VideoDataWrapper> serverDataResult) {
        if (serverDataResult.getData() != null && serverDataResult.getData().getVideos() != null && !serverDataResult.getData().getVideos().isEmpty()) {
            currentCache = serverDataResult;
        }
    }

    /**
     * 异步从本地数据库获取缓存数据
     *
     * @param pageId
     */
    public void queryCacheDataByIdAsync(int pageId, QueryTransaction.QueryResultSingleCallback<IndexFollowPageDataModel> callback) {
        if(callback == null)return;
        try {
            // An exception thrown while building or starting the query is ignored.
            SQLite.select()
                    .from(IndexFollowPageDataModel.class)
                    .where(IndexFollowPageDataModel_Table.pageId.eq(pageId)).async().querySingleResultCallback(callback).execute();
        } catch (Exception e) {
        }
    }

    /**
     * 同步从本地数据库获取缓存数据
     *
     * @param pageId
     * @return
     */
    public String queryCacheDataByIdSync(int pageId) {
        try {
            final IndexFollowPageDataModel indexFollowPageDataModel = SQLite.select()
                    .from(IndexFollowPageDataModel.class)
                    .where(IndexFollowPageDataModel_Table.pageId.eq(pageId)).querySingle();
            // Returns the stored JSON, null when no row exists, and an empty string when the query
            // throws.
            if (indexFollowPageDataModel != null) {
                lastCacheTime = indexFollowPageDataModel.getLoadTime();
                return indexFollowPageDataModel.getPageData();
            } else {
                lastCacheTime = 0;
            }
        } catch (Exception e) {
            return "";
        }
        return null;
    }

    public void updateItemOpResult(final int pageId, final CardDataItemForPlayer cardDataItem) {
        if (currentCache != null && cardDataItem != null && cardDataItem.getOseaMediaItem() != null) {
            // getData() is non-null here, because both methods that assign currentCache check it
            // first.
            List<OseaVideoItem> serverVideoList = currentCache.getData().getVideos();
            boolean opFinished = false;
            if (serverVideoList != null) {
                OseaVideoItem oseaVideoItem = cardDataItem.getOseaMediaItem();
                int index = 0;
                for (OseaVideoItem item : serverVideoList) {
                    if (item.getVideoId().equals(oseaVideoItem.getVideoId())) {
                        // For source 100, a match that is not yet handled stops the loop without
                        // replacing it, so the item is added at the front below; a later call then
                        // finds that front entry, now handled, and replaces it.
                        if (oseaVideoItem.getStatisticFromSource() == 100 && !item.handled) {
                            break;
                        }
                        serverVideoList.set(index, oseaVideoItem);
                        opFinished = true;
                        break;
                    }
                    index++;
                }
                // Items from source 100 that were not placed by the loop are inserted at index 0,
                // typed "video" and marked handled.
                if (!opFinished && oseaVideoItem.getStatisticFromSource() == 100) {
                    oseaVideoItem.setType("video");
                    serverVideoList.add(0, oseaVideoItem);
                    oseaVideoItem.handled = true;
                }
            }
            // Writes the whole memory copy back asynchronously, leaving the stored load time as it
            // was.
            updatePageDataCacheById(pageId, GsonWrapper.buildGson().toJson(currentCache), true, false);
        }
    }
}
