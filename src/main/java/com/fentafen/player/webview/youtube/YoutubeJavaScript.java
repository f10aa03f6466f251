package com.fentafen.player.webview.youtube;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JS interface "youtube_Js2Android" of the outside-link browser: the page hands over its source,
 * and the first progressive stream URL found in it is posted to the handler (what 1000, a
 * VideoModel) so the page can offer to play it in full. Without one, a new read of the source is
 * asked for (what 1001) a little later, a few times at most.
 */
public class YoutubeJavaScript {

    public static final int MSG_PLAY_URL = 1000;
    public static final int MSG_RETRY = 1001;
    private static final int MAX_RETRIES = 3;
    private static final Pattern STREAM_URL = Pattern.compile("\"url\"\\s*:\\s*\"(https?:[^\"]*googlevideo[^\"]*)\"");

    private final Handler mHandler;
    private int retries;

    public YoutubeJavaScript(Handler handler) {
        mHandler = handler;
    }

    @JavascriptInterface
    public void showYoutubeSource(String html) {
        if (mHandler == null || html == null) {
            return;
        }
        Matcher m = STREAM_URL.matcher(html);
        if (m.find()) {
            String url = m.group(1).replace("\\u0026", "&").replace("\\/", "/");
            VideoModel videoModel = new VideoModel(VideoType.OuterOnlineVideo);
            videoModel.setVideoPath(url);
            Message message = mHandler.obtainMessage(MSG_PLAY_URL, videoModel);
            message.sendToTarget();
        } else if (retries < MAX_RETRIES) {
            retries++;
            mHandler.sendEmptyMessageDelayed(MSG_RETRY, 2000);
        }
    }
}
