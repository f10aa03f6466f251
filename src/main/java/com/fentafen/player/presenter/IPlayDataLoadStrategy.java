/*
 * Defines the contract a player feed loader implements: first load, refresh and loadMore, loading
 * and user-change checks, cache access and item updates. The nested DataInfo holds paging state
 * (token, page number and size) and a dirty flag with a bit mask of reasons.
 */
package com.fentafen.player.presenter;

import com.fentafen.player.playercard.CardDataItemForPlayer;

/**
 * 播放器页面数据加载策略，一个策略对应一个feed流的加载
 */
public interface IPlayDataLoadStrategy {

    /**
     * 第一次进入加载数据，并尝试本地加载
     */
    void firstTimeLoadData();

    /**
     * 加载更多数据
     */
    void loadMore();

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 获取当前数据加载的状态
     */
    DataInfo getDataInfo();

    /**
     * 是否正在网络加载
     *
     * @return true 表示正在网络加载
     */
    boolean isLoadingData();


    /**
     * 用户信息是否发生变化
     */
    boolean isUserChanged();

    /**
     * 判断是否是数据脏了，需要重新加载数据
     */
    boolean judgeDirtyReason(int reason);

    /**
     * 更新数据 item 操作结果，点赞，等
     */
    void updateItemOpResult(CardDataItemForPlayer cardDataItemForPlayer);

    /**
     * 查询本地给的id 缓存的数据
     */
    String queryCacheDataById();

    /**
     * 释放资源
     */
    void onDestroy();

    /**
     * 是否支持缓存数据
     */
    boolean supportCache();

    /**
     * 异步检查是否需要刷新，结果通过 checkResult 回调
     */
    void checkNeedRefreshAsyn(CardDatPresenter.CheckResult checkResult);


    /**
     * Can be created only inside this package because its constructor is package-private; the
     * defaults are an empty token, page 1 and size 20.
     */
    class DataInfo {
        /**
         * 数据脏标识
         */
        private boolean isDataDirty;
        /**
         * 脏标识理由，按位组合
         */
        int dirtyReason = 0;

        private String pageToken = "";
        private int pageSize = 20;
        private int pageNum = 1;

        DataInfo() {
        }

        /**
         * True only when every bit of reason is set; e.g. with dirtyReason 6, reason 2 gives true
         * and reason 3 gives false.
         */
        public boolean dirtyReason(int reason) {
            return (dirtyReason & reason) == reason;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getPageToken() {
            return pageToken;
        }

        public boolean isDataDirty() {
            return isDataDirty;
        }

        /**
         * Steps pageNum back by one, undoing the advance made by setPageNum(false).
         */
        public void onloadPageFailure(int concurrentCount) {
            this.pageNum--;
        }

        public void resetDirtyFlag() {
            isDataDirty = false;
            dirtyReason = 0;
        }

        /**
         * Leaves dirtyReason unchanged; the two-argument form replaces the reasons rather than
         * adding bits to them.
         */
        public void setDataDirty(boolean dataDirty) {
            isDataDirty = dataDirty;
        }

        public void setDataDirty(boolean dataDirty, int reason) {
            isDataDirty = dataDirty;
            this.dirtyReason = reason;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * A refresh restarts at page 1; otherwise the page advances by one, e.g. page 3 becomes 4.
         */
        public void setPageNum(boolean isRefresh) {
            if (isRefresh) {
                this.pageNum = 1;
            } else {
                this.pageNum = pageNum + 1;
            }
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageToken(String pageToken) {
            this.pageToken = pageToken;
        }
    }
}
