/*
 * Routes navigation requests to screens. dispatch() picks a details, group or player screen from a
 * card's media type, or resolves a link string through the scheme table or the web page. open()
 * turns a page number into either the user home activity or a fragment class name hosted in
 * CommonWithTitleActivity. Both branches of open() start through the private startActivity(),
 * which adds the new-task flag for contexts that are not activities. The crop and web view helpers
 * build their own intents.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.INavDispatch;
import com.fentafen.me.ui.EditUserInfoFragment;
import com.fentafen.me.ui.FeedbackFragment;
import com.fentafen.me.ui.LanguageChooseFragment;
import com.fentafen.me.ui.NotificationsSettingFragment;
import com.fentafen.me.ui.PlayerModeSettingFragment;
import com.fentafen.me.ui.SettingFragment;
import com.fentafen.player.friends.OseaFriendDetailsActivity;
import com.fentafen.player.news.OseaNewsDetailsActivity;
import com.fentafen.player.team.TopicHomeActivity;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.ReportFragment;
import com.fentafen.player.webview.PvWebViewActivity;

/**
 * The app's navigation: which screen a card, a page number or a link opens.
 * Page numbers of open(): 2 own home page, 3 settings, 4 edit profile, 5 feedback, 6 report, 7 engineer
 * mode, 8 notifications, 9 player mode, 17 language; any other number
 * hosts the given fragment class in CommonWithTitleActivity.
 */
public class UiNavDispatchImpl implements INavDispatch {

    @Override
    public void dispatch(Activity activity, OseaVideoItem oseaVideoItem, ICardItemView cardView) {
        if (activity == null || oseaVideoItem == null) {
            return;
        }
        // News, the article-like types and groups each have their own screen. Any other media type
        // is treated as playable and goes to the player.
        switch (oseaVideoItem.getMediaType()) {
            case OseaVideoItem.MEDIA_ITEM_NEWS:
                OseaNewsDetailsActivity.start(activity, oseaVideoItem);
                break;
            case OseaVideoItem.MEDIA_ITEM_ARTICLE:
            case OseaVideoItem.MEDIA_ITEM_TEXT:
            case OseaVideoItem.MEDIA_ITEM_LINK:
                // Article, text and link items share the friend details page, with 0 as the source
                // argument.
                OseaFriendDetailsActivity.startDetails(activity, oseaVideoItem, 0);
                break;
            case OseaVideoItem.MEDIA_ITEM_GROUP:
                TopicHomeActivity.enterGroupHome(activity, oseaVideoItem, 0);
                break;
            default:
                PlayerExtrasBusiness.play(activity, PlayerExtrasBusiness.convertData(false, oseaVideoItem));
                break;
        }
    }

    /**
     * A link of the app's own schemes goes through the scheme table, an http link opens in the web
     * page. Returns whether the link was handled.
     */
    @Override
    public boolean dispatch(Context context, String action, Bundle bundle) {
        if (TextUtils.isEmpty(action) || !(context instanceof Activity)) {
            return false;
        }
        // The "source" value from the bundle is passed to the scheme table as the page the link
        // came from; it is 0 when absent.
        int source = bundle != null ? bundle.getInt("source", 0) : 0;
        Uri uri = Uri.parse(action);
        // The app's own schemes are checked first, and the result is the table's flag, which is
        // false when the table did not handle the link.
        if (SchemeDisptachImpl.isExpectScheme(uri.getScheme())) {
            return SchemeDisptachImpl.schemeJumpInfo((Activity) context, action, source).flag;
        }
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            PvWebViewActivity.startSimple((Activity) context, action);
            return true;
        }
        return false;
    }

    /**
     * Nothing to set up; the dispatcher passed in is not kept.
     */
    @Override
    public void init(INavDispatch iNavDispatch) {
    }

    @Override
    public void open(Context context, int intentFlag, Bundle bundle) {
        // With no class given, only the fixed page numbers open anything.
        open(context, intentFlag, null, bundle);
    }

    @Override
    public void open(Context context, int intentFlag, Class pageClazz, Bundle bundle) {
        if (context == null) {
            return;
        }
        String page;
        switch (intentFlag) {
            // Page 2 is an activity of its own, so it returns before reaching the fragment host
            // below.
            case 2:
                Intent home = new Intent(context, UserHomeActivity.class);
                home.putExtra("bundle", bundle);
                startActivity(context, home);
                return;
            case 3:
                page = SettingFragment.class.getName();
                break;
            case 4:
                page = EditUserInfoFragment.class.getName();
                break;
            case 5:
                page = FeedbackFragment.class.getName();
                break;
            case 6:
                page = ReportFragment.class.getName();
                break;
            case 7:
                // Named by a string rather than a class reference, unlike the other pages.
                page = "com.fentafen.me.ui.EngineerModeFragment";
                break;
            case 8:
                page = NotificationsSettingFragment.class.getName();
                break;
            case 9:
                page = PlayerModeSettingFragment.class.getName();
                break;
            case 17:
                page = LanguageChooseFragment.class.getName();
                break;
            default:
                // An unknown number with no class does nothing; for example, open(ctx, 42, null)
                // returns quietly.
                if (pageClazz == null) {
                    return;
                }
                page = pageClazz.getName();
                break;
        }
        Intent intent = new Intent(context, CommonWithTitleActivity.class);
        // The host gets the fragment's class name under "page" and the caller's arguments under
        // "bundle".
        intent.putExtra("page", page);
        intent.putExtra("bundle", bundle);
        startActivity(context, intent);
    }

    @Override
    public void openCropImageUi(Context context, Uri sourceUri, Uri destUri, int requestCode) {
        // startActivityForResult needs an Activity, so other contexts start nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(cropIntent(sourceUri, destUri), requestCode);
        }
    }

    @Override
    public void openCropImageUi(Context context, Fragment fragment, Uri sourceUri, Uri destUri, int requestCode) {
        // The result goes to the fragment's onActivityResult; the context argument is unused here.
        fragment.startActivityForResult(cropIntent(sourceUri, destUri), requestCode);
    }

    @Override
    public void openWebView(Context context, String url, String title, OseaVideoItem videoItem, boolean showShare) {
        // The video item is dropped; the page opens exactly as it does without one.
        openWebView(context, url, title, showShare);
    }

    @Override
    public void openWebView(Context context, String url, String title, boolean showShare) {
        if (context instanceof Activity && !TextUtils.isEmpty(url)) {
            PvWebViewActivity.startWithTitle((Activity) context, url, title, false);
        }
    }

    public static void enterNewsDetails(Activity activity, String newsId) {
        if (!TextUtils.isEmpty(newsId)) {
            OseaNewsDetailsActivity.startWithMediaId(activity, newsId);
        }
    }

    public static void enterGroupDetails(Activity activity, String groupId, int fromSource) {
        if (!TextUtils.isEmpty(groupId)) {
            TopicHomeActivity.enterGroupHome(activity, groupId, fromSource);
        }
    }

    /**
     * Image-text posts and outside links share the friend details page; it loads the item by id.
     */
    public static void enterFriendDetails(Activity activity, String mediaId, int fromSource) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        OseaVideoItem item = new OseaVideoItem();
        item.setMediaId(mediaId);
        item.setStatisticFromSource(100);
        OseaFriendDetailsActivity.startDetails(activity, item, 0);
    }

    private static Intent cropIntent(Uri sourceUri, Uri destUri) {
        // The camera crop action asks for a square crop (aspectX and aspectY of 1) written to
        // destUri. The read grant lets the cropping app open sourceUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
