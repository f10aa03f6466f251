/*
 * Opens the video report page. The video and content ids, the array of report reasons and the page
 * type go into a bundle. The titled host activity is then started with that bundle and the report
 * fragment's class name as the page to show.
 */
package com.fentafen.player.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.view.ReportFragment;

/**
 * Actions from a card's menu: report the video, on the report page (ReportFragment in the
 * titled page host).
 */
public class OperateAction {

    private OperateAction() {
    }

    public static void reportAction(Context context, OseaVideoItem videoItem) {
        // Either argument null makes the call do nothing.
        if (context == null || videoItem == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ReportFragment.REPORT_ID_KEY, videoItem.getVideoId());
        args.putString(ReportFragment.CONTENT_ID_KEY, videoItem.getContentId());
        args.putInt(ReportFragment.REPORT_ITEM_ARRAY_ID_KEY, R.array.pv_report_video_items);
        args.putInt(ReportFragment.REPORT_PAGE_TYPE_KEY, ReportFragment.PAGE_TYPE_VIDEO);
        Intent intent = new Intent(context, CommonWithTitleActivity.class);
        intent.putExtra("page", ReportFragment.class.getName());
        intent.putExtra("bundle", args);
        // Starting an activity from a non-activity context needs a new task, or Android refuses
        // the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
