/*
 * Dispatches one CommonShareDialog pick by comparing appId with each action marker in turn. Copy,
 * download, delete, control and report are handled inside the app, and any other appId is sent as
 * plain text to that package or, for the "more" marker, to the system chooser. Delete and control
 * only post an EventBus event carrying shareId and page, so what happens next is up to whoever
 * subscribes.
 */
package com.fentafen.me.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentafen.commonbusiness.eventbus.ShowFontDialogEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.social.base.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs the entry picked in CommonShareDialog; shareBean.appId is an app's package or one of the
 * Utils.PKG_NAME_* actions.
 */
public class ShareHelper {

    public static void share(Activity activity, ShareBean shareBean) {
        if (activity == null || shareBean == null) {
            return;
        }
        String appId = shareBean.appId;
        if (TextUtils.equals(appId, Utils.PKG_NAME_COPY_LINK)) {
            CommonShareUtils.copyLink(activity, shareBean.shareWebUrl);
        } else if (TextUtils.equals(appId, Utils.PKG_NAME_DOWNLOAD)) {
            new DownloadProgressDialog.Builder(activity).setShareContent(shareBean).create().show();
        } else if (TextUtils.equals(appId, Utils.PKG_NAME_DELETE_VIDEO)) {
            // The arguments are in (shareId, page) order here but in (page, shareId) order for the
            // control event below.
            EventBus.getDefault().post(new VideoDeleteClickEvent(shareBean.shareId, shareBean.page));
        } else if (TextUtils.equals(appId, Utils.PKG_NAME_CONTROL)) {
            EventBus.getDefault().post(new ShowFontDialogEvent(shareBean.page, shareBean.shareId));
        } else if (TextUtils.equals(appId, Utils.PKG_NAME_REPORT)) {
            Bundle args = new Bundle();
            args.putInt("report_page_type", 1);
            args.putString("report_id", shareBean.shareId);
            args.putString("content_id", shareBean.contentId);
            UiNavDispatchProxy.shared().open(activity, 6, args);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.shareTitle);
            // With title "Hi" and URL "u" the text is "Hi u"; an empty or null title leaves just
            // "u".
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareBean.shareTitle) ? shareBean.shareWebUrl
                    : shareBean.shareTitle + " " + shareBean.shareWebUrl);
            if (!TextUtils.equals(appId, Utils.PKG_NAME_MORE)) {
                // Limits the send to that app; if the app is not installed, startActivity raises
                // ActivityNotFoundException, which is swallowed, so the tap does nothing.
                intent.setPackage(appId);
            } else {
                // The chooser is built with a null title.
                intent = Intent.createChooser(intent, null);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
