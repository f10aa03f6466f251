/*
 * Measures how long a page stays visible and reports that duration as a statistics event chosen by
 * the page code passed to the constructor. setShowingStart marks the start. pageExit computes the
 * elapsed milliseconds, hands them to recordByPage and then clears the timer. A pageExit with no
 * preceding start, or a repeated pageExit, therefore sends nothing.
 */
package com.fentafen.commonbusiness.tools;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.utils.logger.DebugLog;

public class UiShowRecordHelper {
    public static final String TAG = "UiShowRecordHelper";

    private long startTime;
    private long endTime;

    /**
     * Holds the start timestamp while the page shows, then the elapsed milliseconds during
     * pageExit. The value 0 marks that no interval is open.
     */
    private long squareShowTime;

    /**
     * Sent only for page code 60, where arg1 becomes source and arg2 becomes group_id.
     */
    int arg1 = 0;
    String arg2 = null;

    private int pageDef;

    /**
     * Page codes without a branch here, meaning anything other than 23, 22, 19, 18, 9 or 60, send
     * nothing.
     */
    private void recordByPage(){
        if (pageDef == 23) {
            Statistics.sendTabMessageVisibleTime(squareShowTime);
        } else if (pageDef == 22) {
            Statistics.sendTabMineVisibleTime(squareShowTime);
        } else if (pageDef == 19) {
            Statistics.sendFollowUserVisibleTime(squareShowTime);
        } else if (pageDef == 18) {
            Statistics.sendRecommendUserVisibleTime(squareShowTime);
        }else if (pageDef == 9) {
            new StatisticsRecoder().p("use_time",squareShowTime).onEvent("pgc_home_exit").record();
        }else if(pageDef == 60){
            new StatisticsRecoder().p("duration",squareShowTime).p("group_id",arg2).p("source",arg1).onEvent("group_show").record();
        }
    }

    public void pageExit(boolean startOrEnd) {
        if(DebugLog.isDebug()){
            DebugLog.i(TAG, " before 页面展现时长 squareShowTime =" + squareShowTime);
        }
        // Zero means setShowingStart has not been called since the last exit, so there is no
        // duration to report.
        if (squareShowTime == 0) {
            return;
        }
        endTime = System.currentTimeMillis();
        squareShowTime = endTime - startTime;

        // Page 18 also needs GlobalVersionCtl.OverSea.enbaleEachPageRecord; when that is false, 18
        // falls through to the 19 test and records nothing. When startOrEnd is true, 18 records
        // only if the saved tab is 0 and 19 only if it is 1. Otherwise both record
        // unconditionally.
        if(pageDef ==19||pageDef ==18){
            int hostTab = SPTools.getInstance().getInt("pv_bottom_tab_select", 0);
            if(GlobalVersionCtl.OverSea.enbaleEachPageRecord && (18 ==pageDef )) {
                if (startOrEnd) {
                    if (hostTab == 0) {
                        recordByPage();
                    }
                } else {
                    recordByPage();
                }
            }else if ((19 ==pageDef)) {
                if (startOrEnd) {
                    if (hostTab == 1) {
                        recordByPage();
                    }
                } else {
                    recordByPage();
                }
            }
        }else{
            if(DebugLog.isDebug()){
                DebugLog.i(TAG," 页面展现时长 squareShowTime ="+squareShowTime);
            }
            recordByPage();
        }
        // Closing the interval here makes a repeated pageExit return early.
        squareShowTime = 0;
    }


    public UiShowRecordHelper(int pageDef){
        this.pageDef=pageDef;
    }

    public void setShowingStart(){
        startTime = System.currentTimeMillis();
        // Copying the start time into squareShowTime serves as the non-zero marker that pageExit
        // checks.
        squareShowTime = startTime;
    }

    public void setArg1(int arg1){
        this.arg1 = arg1;
    }

    public void setArg2(String arg){
        this.arg2 = arg;
    }
}
