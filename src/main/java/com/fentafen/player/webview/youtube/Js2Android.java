/*
 * Receives JavaScript calls from a video page in a WebView. Most callbacks only write debug logs.
 * onGetVideoSrc forwards a qualifying video URL, wrapped in a VideoModel, to the constructor's
 * handler under Js2Android_onGetPlayUrl. The two payment calls post an empty message with one
 * fixed code. openOutSideUrl reads a URL from JSON and opens it in an external app.
 */
package com.fentafen.player.webview.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.utils.logger.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Js2Android {
    /**
     * Has the same value as Js2Android2's constant, so one handler switch can serve either bridge.
     */
    public static final int Js2Android_onGetPlayUrl = 2000;
    private static final String TAG = "Js2Android";

    private Handler mHandler;
    public Js2Android(Handler handler) {
        mHandler = handler;
    }

    @JavascriptInterface
    public void showSource(String html) {

    }

    @JavascriptInterface
    public void jsGetVideoProgress(int progress) {
        DebugLog.d(TAG, "progress  = " + progress);
    }

    // 支付的 js 交互
    @JavascriptInterface
    public void nativePay(int type, String stringArgee) {
       // Both nativePay and depositFinish ignore their arguments and post the same empty message,
       // so the handler cannot tell which one fired.
       mHandler.sendEmptyMessage(648066225);
    }

    @JavascriptInterface
    public void depositFinish(String data) {
        mHandler.sendEmptyMessage(648066225);
    }

    @JavascriptInterface
    public void openOutSideUrl(String data) throws JSONException {
        // Expects JSON such as {"url": "..."}. Malformed JSON or a missing "url" key throws
        // JSONException out of the bridge call, and no activity starts.
        JSONObject obj = new JSONObject(data);
        String  urlText = obj.getString("url");
        Uri uri = Uri.parse(urlText);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector and adding CATEGORY_BROWSABLE lets any browsable
        // VIEW handler for the URI receive it. NEW_TASK is required because the intent is started
        // from the application context rather than an activity. If no app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.fentafen.core.util.Utils.getApp().startActivity(intent);
    }

    @JavascriptInterface
    public void onGetVideoSrc(String url, long duration) {
        DebugLog.d(TAG, "onGetVideoSrc  duration = " + duration + "; videoUrl = " + url);
        if (mHandler != null) {
            // The URL is forwarded only when it is non-empty, begins with "http" (which also
            // covers https) and has a duration of at least 600. For example, a duration of 600
            // passes, while 599 is silently dropped.
            if(!TextUtils.isEmpty(url) && (url.startsWith("http")) && duration >= 10 * 60) {
                Message message = mHandler.obtainMessage(Js2Android_onGetPlayUrl);
                VideoModel videoModel = new VideoModel(VideoType.OuterOnlineVideo);
                videoModel.setVideoPath(url);
                message.obj = videoModel;
                // Delivered to mHandler, which obtainMessage already set as the target.
                message.sendToTarget();
            }
        }
    }

    @JavascriptInterface
    public void onPlayProgress() {
        DebugLog.d(TAG, "onPlayProgress");
    }

    @JavascriptInterface
    public void onPlayTimeUpdate(int time) {
        DebugLog.d(TAG, "onPlayTimeUpdate " + time);
    }

    @JavascriptInterface
    public void onPlayCanplay() {
        DebugLog.d(TAG, "onPlayCanplay");
    }

    @JavascriptInterface
    public void onPlayLoadedData() {
        DebugLog.d(TAG, "onPlayLoadedData");
    }

    @JavascriptInterface
    public void onPlayWaiting() {
        DebugLog.d(TAG, "onPlayWaiting");
    }

    @JavascriptInterface
    public void onPlayPlaying() {
        DebugLog.d(TAG, "onPlayPlaying");
    }

    @JavascriptInterface
    public void onPlayError() {
        DebugLog.d(TAG, "onPlayError");
    }

    @JavascriptInterface
    public void onPlayComplete() {
        DebugLog.d(TAG, "onPlayComplete");
    }

    @JavascriptInterface
    public void onPlayPlay() {
        DebugLog.d(TAG, "onPlayPlay");
    }

    @JavascriptInterface
    public void onPlayPause() {
        DebugLog.d(TAG, "onPlayPause");
    }


    @JavascriptInterface
    public void toggleScreen() {
        DebugLog.d(TAG, "fullScreenChange");

    }

}
