/*
 * Tracks whether a tab's loaded data must be fetched again: the user id the data belongs to, a
 * dirty flag, a detached flag and a bit mask of reasons. A new instance starts dirty, detached and
 * with reason CHANGE_PAGE_FIRST_INIT. setDataDirtyFlag ORs reasons into the mask, so reasons pile
 * up until resetDirtyFlag clears both the flag and the mask. dirtyReason(int) and the static
 * checks in DirtyReason test bits of that mask. copy moves only the user id and dirty flag, so the
 * receiver keeps its own detached flag and reasons.
 */
package com.fentafen.commonbusiness.model.v1;

public class PageStateData {
    private String currentDatauserId;

    /**
     * 当前ItemData的数据是否已经无效,比如登陆状态发生改变
     */
    private boolean isDataDirty = true;

    /**
     * Starts true; only setDetached changes it, and copy leaves it alone.
     */
    private boolean isDetached = true;

    private int dirtyReason = DirtyReason.CHANGE_PAGE_FIRST_INIT;

    public void copy(PageStateData homeDataState) {
        // A null argument leaves this state unchanged.
        if (homeDataState != null) {
            this.currentDatauserId = homeDataState.currentDatauserId;
            this.isDataDirty = homeDataState.isDataDirty;
        }
    }

    /**
     * 是否被指定的理由触发的视图更新
     *
     * @param reason
     * @return
     */
    public boolean dirtyReason(int reason) {
        // True only when every bit of reason is set. With mask 0x11 (LOGIN | FIRST_INIT),
        // dirtyReason(0x01) is true, while dirtyReason(0x03) is false because 0x11 & 0x03 is 0x01.
        return (this.dirtyReason & reason) == reason;
    }

    public String getCurrentDatauserId() {
        return currentDatauserId;
    }

    /**
     * 当前Page的触发更新的理由,为触发Page执行获取数据的理由,例如登陆状态改变时触发
     *
     * @return
     */
    public int getDirtyReason() {
        return dirtyReason;
    }

    public boolean isDataDirty() {
        return isDataDirty;
    }

    public boolean isDetached() {
        return isDetached;
    }

    public void resetDirtyFlag() {
        // Clears the whole mask, so reasons added earlier by setDataDirtyFlag are dropped as well.
        isDataDirty = false;
        dirtyReason = 0;
    }

    public void setCurrentDatauserId(String currentDatauserId) {
        this.currentDatauserId = currentDatauserId;
    }

    /**
     * 设置数据变化的原因
     * @param isDataDirty
     * @param dirtyReason
     */
    public void setDataDirtyFlag(boolean isDataDirty, int dirtyReason) {
        this.isDataDirty = isDataDirty;
        // OR keeps earlier reasons: a mask of 0x01 followed by setDataDirtyFlag(true, 0x08) gives
        // 0x09. Passing false still adds the bits; only resetDirtyFlag removes them.
        this.dirtyReason = this.dirtyReason | dirtyReason;
    }

    /**
     * Returns this so the call can be chained.
     */
    public PageStateData setDetached(boolean detached) {
        isDetached = detached;
        return this;
    }

    @Override
    public String toString() {
        return "PageStateData{" +
                "currentDatauserId='" + currentDatauserId + '\'' +
                ", isDataDirty=" + isDataDirty +
                ", isDetached=" + isDetached +
                ", dirtyReason=" + dirtyReason +
                '}';
    }

    /**
     * Each reason is its own bit, so several reasons fit in one int mask.
     */
    public static final class DirtyReason {
        public static final int CHANGE_TYPE_LOGIN = 0x01;
        public static final int CHANGE_TYPE_UNLOGIN = 0x02;
        public static final int CHANGE_TYPE_UNHANDLE = 0x04;
        public static final int CHANGE_TYPE_DETACH = 0x08;
        public static final int CHANGE_PAGE_FIRST_INIT = 0x10;


        public static boolean anyReasonTrigered(int dirtyReason) {
            // Between them the two checks cover all five bits, so any single reason gives true; a
            // mask such as 0x20 that has none of them gives false.
            return dataInvalidReasonTrigered(dirtyReason) || fragmentInvalidReasonTrigered(dirtyReason);
        }

        /**
         * True when any of FIRST_INIT, LOGIN, UNLOGIN or UNHANDLE is set; DETACH alone (0x08)
         * gives false.
         */
        public static boolean dataInvalidReasonTrigered(int dirtyReason) {
            return ((dirtyReason & CHANGE_PAGE_FIRST_INIT) == CHANGE_PAGE_FIRST_INIT)
                    || ((dirtyReason & CHANGE_TYPE_LOGIN) == CHANGE_TYPE_LOGIN)
                    || ((dirtyReason & CHANGE_TYPE_UNLOGIN) == CHANGE_TYPE_UNLOGIN)
                    || ((dirtyReason & CHANGE_TYPE_UNHANDLE) == CHANGE_TYPE_UNHANDLE)
                    ;
        }

        public static boolean fragmentInvalidReasonTrigered(int dirtyReason) {
            return (dirtyReason & CHANGE_TYPE_DETACH) == CHANGE_TYPE_DETACH;
        }
    }
}
