/*
 * Carries out one share from a ShareBean. share and shareWallet send way 10 to the clipboard and
 * start ShareProxyActivity with the bean for every other way. convertToShareContent turns a bean
 * into the ShareContent the platform side takes. copyLink is package-private so that ShareHelper's
 * copy entry uses the same clipboard and toast step.
 */
package com.fentafen.me.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.R;
import com.fentafen.social.base.IPlatformFactory;
import com.fentafen.social.entity.ShareContent;
import com.pelteno.view.toast.Tip;

/**
 * Runs a share picked in the share rows: way 10 copies the link, every other way goes through
 * ShareProxyActivity. Ways 18 to 29 name the platforms ThirdPlatformApi serves.
 */
public class CommonShareUtils {

    public static void share(Activity activity, ShareBean shareBean) {
        // A null activity or bean does nothing, which is what UserHelper.shareBy relies on when it
        // is handed a null bean.
        if (activity == null || shareBean == null) {
            return;
        }
        if (shareBean.shareWay == 10) {
            copyLink(activity, shareBean.shareWebUrl);
            return;
        }
        Intent intent = new Intent(activity, ShareProxyActivity.class);
        intent.putExtra(ShareProxyActivity.SHARE_BEAN, shareBean);
        activity.startActivity(intent);
    }

    public static void shareWallet(Activity activity, ShareBean shareBean) {
        share(activity, shareBean);
    }

    static void copyLink(Activity activity, String url) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null URL puts an empty string on the clipboard instead, and the toast is shown either
        // way.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url == null ? "" : url));
        Tip.makeText(activity, R.string.player_str_0032).show();
    }

    /**
     * The bean must not be null; a way missing from the table below still builds a ShareContent,
     * only with a null platform.
     */
    public static ShareContent convertToShareContent(ShareBean shareBean) {
        return new ShareContent(toPlatform(shareBean.shareWay), shareBean.shareTitle, shareBean.shareContent,
                shareBean.shareThumbUrl, shareBean.shareWebUrl);
    }

    /**
     * Ways with no case, for example 20, 23 or 25, fall to default and return null.
     */
    private static IPlatformFactory.Platform toPlatform(int way) {
        switch (way) {
            case 18:
                return IPlatformFactory.Platform.FACEBOOK;
            case 19:
                return IPlatformFactory.Platform.LINE;
            case 21:
                return IPlatformFactory.Platform.Twitter;
            case 22:
                return IPlatformFactory.Platform.Viber;
            case 24:
                return IPlatformFactory.Platform.Whatsapp;
            case 26:
                return IPlatformFactory.Platform.Telegram;
            case 27:
                return IPlatformFactory.Platform.Messenger;
            case 28:
                return IPlatformFactory.Platform.Reddit;
            case 29:
                return IPlatformFactory.Platform.DisCord;
            default:
                return null;
        }
    }
}
