package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * Opening pages as the screens ask for it: a page by its number, a deep link, a video, a web page,
 * the image cropper, the privacy policy and the user agreement. The app's navigator does the work
 * (UiNavDispatchProxy).
 */
public class PlayerActionDispatcher {

    private static final PlayerActionDispatcher INSTANCE = new PlayerActionDispatcher();

    public static PlayerActionDispatcher getInstance() {
        return INSTANCE;
    }

    private UiNavDispatchProxy nav() {
        return UiNavDispatchProxy.shared();
    }

    /** Opens the page of that number, with its arguments. */
    public void dispatch(Context context, int page, Bundle bundle) {
        nav().open(context, page, bundle);
    }

    public void performAction(Context context, int page, Bundle bundle) {
        nav().open(context, page, bundle);
    }

    public void openPage(Context context, int page, Bundle bundle) {
        nav().open(context, page, bundle);
    }

    /** Opens a deep link (e.g. osea://.../v?vid=...). */
    public boolean handleUri(Context context, String uri, Bundle bundle) {
        return nav().dispatch(context, uri, bundle);
    }

    public void openVideo(Activity activity, OseaVideoItem item, ICardItemView cardView) {
        nav().dispatch(activity, item, cardView);
    }

    public void openPlayer(Activity activity, OseaVideoItem item, ICardItemView cardView) {
        nav().dispatch(activity, item, cardView);
    }

    public void openWeb(Context context, String url, String title, boolean showShare) {
        nav().openWebView(context, url, title, showShare);
    }

    public void openWebPage(Context context, String url, String title, boolean showShare) {
        nav().openWebView(context, url, title, showShare);
    }

    public void openUrl(Context context, String url, String title, boolean showShare) {
        nav().openWebView(context, url, title, showShare);
    }

    public void openUrl(Context context, String url, String title) {
        nav().openWebView(context, url, title, false);
    }

    public void openLink(Context context, String url, String title, OseaVideoItem item, boolean showShare) {
        nav().openWebView(context, url, title, item, showShare);
    }

    public void startCrop(Context context, Fragment fragment, Uri source, Uri destination, int requestCode) {
        nav().openCropImageUi(context, fragment, source, destination, requestCode);
    }

    public void openPrivacy(Context context) {
        nav().openPVPage(context);
    }

    public void openProtocol(Context context) {
        nav().openAMPage(context);
    }
}
