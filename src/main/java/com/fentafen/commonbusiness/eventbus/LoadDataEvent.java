/*
 * Immutable notice about list loading or the playback position in a pager. OseaEventBusIndex
 * delivers it to MainActivity.onLoadDataEvent on the posting thread.
 */
package com.fentafen.commonbusiness.eventbus;

public class LoadDataEvent {

    /**
     * 播放到第一条
     */
    public static final int EXTRA_STATUS_PLAY_FIRST_ITEM       = 0x2;
    /**
     * 播放到非第一条
     */
    public static final int EXTRA_STATUS_PLAY_NOT_FIRST_ITEM   = 0x3;
    /**
     * 加载数据完成；refresh接口后加载。
     */
    public static final int EXTRA_STATUS_REFRESH_LOAD_DATA_FINISH = 0x1;

    private final int whichPagerDef;
    private final int extraCmd;
    /**
     * position is stored exactly as given, with no range check.
     */
    private final int position;

    public LoadDataEvent(int whichPagerDef,int extraCmd,int position) {
        this.whichPagerDef = whichPagerDef;
        this.extraCmd = extraCmd;
        this.position = position;
    }

    public int getExtraCmd() {
        return extraCmd;
    }

    public int getPosition() {
        return position;
    }

    public int getWhichPagerDef() {
        return whichPagerDef;
    }
}
