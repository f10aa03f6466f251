/*
 * Process-wide navigation facade that forwards every navigation call to a delegate installed
 * through init(). Until a delegate is set, the void calls do nothing and the String-action
 * dispatch returns false. openAMPage and openPVPage read a stored URL from NewSPTools and open it
 * through openWebView with a title from string resources and sharing enabled.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * 在这里决定适用于本项目的具体跳转逻辑
 */
public class UiNavDispatchProxy implements INavDispatch {

    /**
     * Target of every forwarded call; it stays null until init() receives a non-null delegate.
     */
    private INavDispatch mINavDispatch;

    /**
     * volatile lets the double-checked locking in shared() publish a fully constructed instance to
     * other threads.
     */
    private static volatile UiNavDispatchProxy sProxy;

    private UiNavDispatchProxy() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UiNavDispatchProxy shared() {
        if (sProxy == null) {
            synchronized (UiNavDispatchProxy.class) {
                if (sProxy == null) {
                    sProxy = new UiNavDispatchProxy();
                }
            }
        }
        return sProxy;
    }

    @Override
    public void dispatch(Activity activity, OseaVideoItem oseaVideoItem, ICardItemView cardView) {
        if (mINavDispatch != null) {
            mINavDispatch.dispatch(activity, oseaVideoItem, cardView);
        }
    }

    @Override
    public boolean dispatch(Context context, String action, Bundle bundle) {
        if (mINavDispatch != null) {
            return mINavDispatch.dispatch(context, action, bundle);
        }
        return false;
    }

    /**
     * Replaces the delegate (null clears it), then calls the new delegate's own init with null.
     */
    @Override
    public void init(INavDispatch iNavDispatch) {
        this.mINavDispatch = iNavDispatch;
        if (mINavDispatch != null) {
            mINavDispatch.init(null);
        }
    }

    @Override
    public void open(Context context, int intentFlag, Bundle bundle) {
        if (mINavDispatch != null) {
            mINavDispatch.open(context, intentFlag, bundle);
        }
    }

    @Override
    public void open(Context context, int intentFlag, Class pageClazz, Bundle bundle) {
        if (mINavDispatch != null) {
            mINavDispatch.open(context, intentFlag, pageClazz, bundle);
        }
    }

    /**
     * The literal "null" serves as the default, so a missing key, or a stored value of "null",
     * returns without opening anything.
     */
    public void openAMPage(Context context) {
        String url = NewSPTools.getInstance().getString("agreement_url", "null");
        if ("null".equals(url)) {
            return;
        }
        UiNavDispatchProxy.shared().openWebView(context,
                url,
                context.getString(R.string.setting_user_protocol),
                true);
    }

    @Override
    public void openCropImageUi(Context context, Uri sourceUri, Uri destUri, int requestCode) {
        if (mINavDispatch != null) {
            mINavDispatch.openCropImageUi(context, sourceUri, destUri, requestCode);
        }
    }

    @Override
    public void openCropImageUi(Context context, Fragment fragment, Uri sourceUri, Uri destUri, int requestCode) {
        if (mINavDispatch != null) {
            mINavDispatch.openCropImageUi(context, fragment, sourceUri, destUri, requestCode);
        }
    }

    /**
     * With no sentinel check, a missing key falls back to a built-in default URL, so this always
     * attempts to open a page when a delegate is installed.
     */
    public void openPVPage(Context context){
        String url = NewSPTools.getInstance().getString("privacy_url", "https://app.example/privacy");
        UiNavDispatchProxy.shared().openWebView(context,
                url,
                context.getString(R.string.setting_user_private),
                true);
    }

    @Override
    public void openWebView(Context context, String url, String title, OseaVideoItem videoItem, boolean showShare) {
        if (mINavDispatch != null) {
            mINavDispatch.openWebView(context, url, title, videoItem, showShare);
        }
    }

    @Override
    public void openWebView(Context context, String url, String title, boolean showShare) {
        if (mINavDispatch != null) {
            mINavDispatch.openWebView(context, url, title, showShare);
        }
    }
}
