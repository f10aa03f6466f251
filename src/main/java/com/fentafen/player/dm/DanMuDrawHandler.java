/*
 * Lays out scrolling comments over four lanes and draws them frame by frame. addDanMuItem prepares
 * an item and places it on the lane that frees up first. draw moves and paints every item,
 * recycles those that have left, and asks the listener for more when a lane has room. setExitDraw
 * lets another thread stop a frame midway, and clearDrawingTask recycles everything and empties
 * the lanes.
 */
package com.fentafen.player.dm;

import android.graphics.Canvas;

import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.utils.logger.DebugLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class DanMuDrawHandler {
    private DanMuDrawListener mDanMuDrawListener;
    /**
     * The newest item on each of the four lanes; later items in a lane always start behind it.
     */
    private DanMuDataItem[] mPerLinesLastItem;
    private volatile boolean exitDraw = false;
    private final List<DanMuDataItem> danMuDataItems;

    DanMuDrawHandler(DanMuDrawListener danMuDrawListener) {
        this.mDanMuDrawListener = danMuDrawListener;
        mPerLinesLastItem = new DanMuDataItem[4];
        danMuDataItems = Collections.synchronizedList(new LinkedList<DanMuDataItem>());
    }

    /**
     * Returns the first empty lane, otherwise the lane whose last item ends furthest left. For end
     * positions 900, 400, 700 and 650 it picks lane 1.
     */
    private int findShortLine() {
        int check = 0;
        for (int i = 0; i < 4; i++) {
            if (mPerLinesLastItem[i] == null) {
                return i;
            }
            if (mPerLinesLastItem[check].getEndX() > mPerLinesLastItem[i].getEndX()) {
                check = i;
            }
        }
        return check;
    }

    private void requestAddMore() {
        if (mDanMuDrawListener != null) {
            mDanMuDrawListener.onRequestAddMore();
        }
    }

    public void addDanMuItem(DanMuDataItem item) {
        if (item == null) {
            return;
        }
        item.onPrepare2Draw();
        int line = findShortLine();
        item.setPositionY(line);
        mPerLinesLastItem[line] = item;
        danMuDataItems.add(item);
    }

    /**
     * 判断是否可以继续添加
     *
     * @return true 可以继续添加
     */
    public boolean checkCanAddMore() {
        int check = findShortLine();
        if (mPerLinesLastItem[check] == null) {
            return true;
        }
        if (mPerLinesLastItem[check].getEndX() < (Constants.getScreenWidth() * 3) / 4) {
            return true;
        }
        return false;
    }

    public void clearDrawingTask() {
        Iterator<DanMuDataItem> iterator = danMuDataItems.iterator();
        while (iterator.hasNext()) {
            iterator.next().onRecycle2Destroy();
            iterator.remove();
        }
        for (int j = 0; j < 4; j++) {
            mPerLinesLastItem[j] = null;
        }
    }

    /**
     * Returns false when there is nothing to draw or the frame was aborted, and true after a full
     * pass. exitDraw is checked before and after each item so an abort stops quickly. A lane asks
     * for more when it is empty, when its last item has been recycled (the stale reference is
     * cleared), or when its last item has just fully entered. Because of the !needMore guard,
     * checkHasIn is not called for later lanes once one lane has already asked, so their one-time
     * signal waits for a later frame.
     */
    public boolean draw(Canvas canvas) {
        if (danMuDataItems.isEmpty()) {
            requestAddMore();
            if (DebugLog.isDebug()) {
                DebugLog.w("DanMuView", "no drawing task");
            }
            return false;
        }
        Iterator<DanMuDataItem> iterator = danMuDataItems.iterator();
        DanMuDataItem itemData;
        while (iterator.hasNext()) {
            if (exitDraw) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("DanMuView", "exitDraw is true");
                }
                return false;
            }
            itemData = iterator.next();
            itemData.draw(canvas);
            if (itemData.isOut()) {
                itemData.onRecycle2Destroy();
                iterator.remove();
            }
            if (exitDraw) {
                return false;
            }
        }
        boolean needMore = false;
        for (int j = 0; j < 4; j++) {
            if (mPerLinesLastItem[j] == null) {
                needMore = true;
            } else if (mPerLinesLastItem[j].isHasRecycle()) {
                mPerLinesLastItem[j] = null;
                needMore = true;
            } else if (!needMore && mPerLinesLastItem[j].checkHasIn()) {
                needMore = true;
            }
        }
        if (needMore) {
            requestAddMore();
        }
        return true;
    }

    public boolean noDrawingTask() {
        return danMuDataItems.isEmpty();
    }

    public void setExitDraw(boolean exitDraw) {
        this.exitDraw = exitDraw;
    }

    public interface DanMuDrawListener {
        void onRequestAddMore();
    }
}
