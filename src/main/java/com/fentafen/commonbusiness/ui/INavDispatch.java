package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * Opens the app's pages: a video's page, a named action, a page hosted by the title activity,
 * the image cropper and the web view.
 */
public interface INavDispatch {
    void dispatch(Activity activity, OseaVideoItem oseaVideoItem, ICardItemView cardView);

    boolean dispatch(Context context, String action, Bundle bundle);

    void init(INavDispatch iNavDispatch);

    void open(Context context, int intentFlag, Bundle bundle);

    void open(Context context, int intentFlag, Class pageClazz, Bundle bundle);

    void openCropImageUi(Context context, Uri sourceUri, Uri destUri, int requestCode);

    void openCropImageUi(Context context, Fragment fragment, Uri sourceUri, Uri destUri, int requestCode);

    void openWebView(Context context, String url, String title, OseaVideoItem videoItem, boolean showShare);

    void openWebView(Context context, String url, String title, boolean showShare);
}
