/*
 * Turns JavaScript calls from a WebView page into native work by posting each one as a Message to
 * the work handler given to the constructor, using one of the JS_CALL_ codes as its what.
 * Arguments travel in obj, arg1 and arg2, or in a Bundle set with setData. The handler's owner
 * must read the same slots and keys that each method fills. Bridge methods run on the WebView's
 * JavaScript thread, so they only package data and leave the real work to the handler's thread.
 * getNativePublicParams is the one method that returns a value directly, as a JSON string.
 */
package com.fentafen.player.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.volley.VolleyHelper;
import com.fentafen.utils.logger.DebugLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewInject {
    private static final String TAG = "WebViewInject";

    public static final int JS_CALL_START_NEW_ACTIVITY = 1;
    public static final int JS_CALL_REQUEST_WX_AUTHORIZE = 3;
    public static final int JS_CALL_BIND_PHONE = 7;

    /**
     * Both shareWebPage and shareImg send this code, so the handler tells them apart by the
     * ShareBean fields, such as shareType and shareWay.
     */
    public static final int JS_CALL_SHARE_WEBPAGE = 2;
    public static final int JS_CALL_CHECK_PACKAGE_UPDATE = 9;

    /**
     * Carried in arg1 of JS_CALL_START_NEW_ACTIVITY messages; the one-argument and boolean
     * overloads always send FLAG_ACTIVITY_STANDAND.
     */
    public static final int FLAG_ACTIVITY_STANDAND = 0;
    public static final int FLAG_ACTIVITY_CLEAR_TOP = 1;

    //在二级页设置于自定义标题栏现实的标题
    public static final int JS_CALL_SET_SUBTITLE = 4;
    //设置弹框的覆盖状态
    public static final int JS_CALL_SET_DIALOG_OVERLAY_STATUS = 5;
    //调起视频上传
    public static final int JS_CALL_VIDEO_UPLOAD_ACTIVITY = 6;

    //跳转到达人页面
    public static final int JS_CALL_NEWS_DETAILS_TO_USER = 21;
    //关注按钮
    public static final int JS_CALL_NEWS_DETAILS_FOLLOW = 22;
    //查看大图
    public static final int JS_CALL_NEWS_DETAILS_SHOW_IMG = 23;
    //标题的高度
    public static final int JS_CALL_NEWS_DETAILS_TITLE_HEIGHT = 24;
    //播放视频
    public static final int JS_CALL_NEWS_DETAILS_PLAY_VIDEO = 25;
    public static final int JS_CALL_NEWS_DETAILS_LARGE_CLICK = 26;

    /**
     * Holds the same text as the literal "data" key that shareWebPage and shareImg use for the
     * ShareBean parcelable.
     */
    public static final String JS_DATA = "data";

    /**
     * Receives every posted message. Methods that check it for null silently drop the call when it
     * is null.
     */
    private Handler mWorkHandler;

    public WebViewInject(Handler workHandler) {
        mWorkHandler = workHandler;
    }

    @JavascriptInterface
    public void startNativeActivity(final String url) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "startNativeActivity url:" + url);
        }
        // Delegates to the int overload, so one-argument calls log twice in debug builds and
        // arrive with flag 0.
        startNativeActivity(url, FLAG_ACTIVITY_STANDAND);
    }

    @JavascriptInterface
    public void startNativeActivity(final String url, final int flag) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "startNativeActivity url:" + url + ",flag = " + flag);
        }
        if (mWorkHandler != null) {
            // obtainMessage binds the message to this handler and starts arg2 at 0, so these
            // messages look like needFullScreen false.
            Message message = mWorkHandler.obtainMessage(JS_CALL_START_NEW_ACTIVITY);
            message.obj = url;
            message.arg1 = flag;
            mWorkHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
   public void startNativeActivity(final String url, boolean needFullScreen) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "startNativeActivity url:" + url + " needFullScreen = " + needFullScreen);
        }
        if (mWorkHandler != null) {
            Message message = mWorkHandler.obtainMessage(JS_CALL_START_NEW_ACTIVITY);
            message.obj = url;
            message.arg1 = FLAG_ACTIVITY_STANDAND;
            message.arg2 = needFullScreen ? 1 : 0;
            mWorkHandler.sendMessage(message);
        }
   }

    @JavascriptInterface
    public void setNativeSubtitle(String title) {

    }

    @JavascriptInterface
    public void setNativeSubtitle(String title, String imageUrl) {

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setNativeSubtitle name:" + title + " url:" + imageUrl);
        }
        if (mWorkHandler != null) {
            Message message = mWorkHandler.obtainMessage(WebViewInject.JS_CALL_SET_SUBTITLE);
            // The handler must read exactly the keys "subtitle" and "url"; either value may be
            // null if the page passes none.
            Bundle bundle = new Bundle();
            bundle.putString("subtitle", title);
            bundle.putString("url", imageUrl);
            message.setData(bundle);
            mWorkHandler.sendMessage(message);
        }

    }
    @JavascriptInterface
    public String getNativePublicParams() {

        // Runs synchronously on the bridge thread and returns the shared request parameters as a
        // JSON object string. A null map gives an empty string rather than "{}", so the page must
        // handle both forms.
        Map map = VolleyHelper.getInstance().getPublicRequestParamsForPost();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "getNativePublicParams map:" + map);
        }
        if (map == null) {
            return "";
        }
        return new JSONObject(map).toString();
    }

    @JavascriptInterface
    public void requestWxAuthorize() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "requestWxAuthorize");
        }
        Message message = mWorkHandler.obtainMessage(JS_CALL_REQUEST_WX_AUTHORIZE);
        mWorkHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void shareWebPage(String title,
                             String description,
                             String imgUrl,
                             String webUrl,
                             String shareFrom,
                             int shareWay) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "shareWebPage title:" + title + " description:" +
                    description + " imgUrl:" + imgUrl + " webUrl:" + webUrl +
                    " shareFrom:" + shareFrom + " shareWay:" + shareWay);
        }
        ShareBean shareBean = new ShareBean();
        shareBean.shareTitle = title;
        shareBean.shareContent = description;
        shareBean.shareThumbUrl = imgUrl;
        shareBean.shareWebUrl = webUrl;
        // shareFrom must be decimal text. For example, "3" sets both page and from to 3, while
        // null or non-numeric text throws NumberFormatException before any message is sent.
        shareBean.page = Integer.valueOf(shareFrom);
        shareBean.from = Integer.valueOf(shareFrom);
        shareBean.shareWay = shareWay;
        // 分享网页
        shareBean.shareType = 2;
        // Message.obtain() has no target, so sendMessage on mWorkHandler is what routes it to that
        // handler.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", shareBean);
        message.setData(bundle);
        message.what = JS_CALL_SHARE_WEBPAGE;
        mWorkHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void setDialogOverlayStatus(boolean isOverlay) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setDialogOverlayStatus isOverlay:" + isOverlay);
        }

        Message message = mWorkHandler.obtainMessage(JS_CALL_SET_DIALOG_OVERLAY_STATUS);
        // The boolean is autoboxed to a Boolean, which the handler must cast back.
        message.obj = isOverlay;
        mWorkHandler.sendMessage(message);
    }

    /**
     * 检查更新
     */
    @JavascriptInterface
    public void checkPackageUpdate() {
        if (mWorkHandler != null) {
            Message message = mWorkHandler.obtainMessage(JS_CALL_CHECK_PACKAGE_UPDATE);
            mWorkHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void bindPhone() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "bindPhone");
        }
        if (mWorkHandler != null) {
            Message message = mWorkHandler.obtainMessage(JS_CALL_BIND_PHONE);
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * 调取上传视频的页面
     */
    @JavascriptInterface
    public void startVideoUploadActivity() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "startVideoUploadActivity");
        }
        if (mWorkHandler != null) {
            Message message = mWorkHandler
                    .obtainMessage(JS_CALL_VIDEO_UPLOAD_ACTIVITY);
            mWorkHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void shareImg(String money, String downLoadZxingUrl) {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "shareWebPage money:" + money + ", downLoadZxingUrl = " + downLoadZxingUrl);
        }
        ShareBean shareBean = new ShareBean();
        shareBean.gravity = Gravity.CENTER;
        JSONObject object = new JSONObject();
        try {
            object.put("money", money);
            object.put("bitmap", downLoadZxingUrl);
            shareBean.extra = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // shareImg leaves shareType unset and uses shareWay -1, while shareWebPage sets shareType
        // 2 and passes the page's shareWay.
        shareBean.shareWay = -1;

        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", shareBean);
        message.setData(bundle);
        message.what = JS_CALL_SHARE_WEBPAGE;
        mWorkHandler.sendMessage(message);
    }

}
