package com.fentafen.player.lab.primaryplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fentafen.utils.logger.DebugLog;

/**
 * Shows the WebView's full-screen custom view inside PolyOuterWebPlayView and hides the rest of
 * the activity layout. When the custom view holds a VideoView, it also listens to it for loading
 * and completion.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "VideoEnabledWebChromeClient";
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
    private View activityNonVideoView;
    private PolyOuterWebPlayView mPolyOuterWebPlayView;
    private FrameLayout videoViewContainer;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View loadingView;
    private WebView webView;
    private boolean isVideoFullscreen; // Indicates if the video is being displayed using a custom view (typically full-screen)

    /**
     * Allows this class to be defined as an inline inner class in which the user can override methods.
     */
    public VideoEnabledWebChromeClient() {
    }

    /**
     * Builds a video enabled WebChromeClient.
     *
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param mPolyOuterWebPlayView The view that hosts the full-screen video.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, PolyOuterWebPlayView mPolyOuterWebPlayView) {
        this.activityNonVideoView = activityNonVideoView;
        this.mPolyOuterWebPlayView = mPolyOuterWebPlayView;
        this.loadingView = null;
        this.webView = null;
        this.isVideoFullscreen = false;
    }


    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param loadingView A View to be shown while the video is loading (typically a ProgressBar).
     *                        Must be already in the activity's layout.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, PolyOuterWebPlayView mPolyOuterWebPlayView, View loadingView) {
        this.activityNonVideoView = activityNonVideoView;
        this.mPolyOuterWebPlayView = mPolyOuterWebPlayView;
        this.loadingView = loadingView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     *
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param loadingView A View to be shown while the video is loading (typically a ProgressBar).
     *                        Must be already in the activity's layout.
     * @param webView The owner WebView of this WebChromeClient.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, PolyOuterWebPlayView mPolyOuterWebPlayView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.mPolyOuterWebPlayView = mPolyOuterWebPlayView;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isVideoFullscreen = false;
    }

    @Override
    public View getVideoLoadingProgressView()
    {
        // With no loading view given, the WebChromeClient default is used.
        if (loadingView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        else
        {
            return super.getVideoLoadingProgressView();
        }
    }

    /**
     * @return Returns true if the video is currently shown in the custom (full-screen) view.
     */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * Notifies the class that the back key has been pressed by the user.
     * This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
     *
     * @return Returns true if the event was handled, and false if was not (video view is not visible)
     */
    public boolean onBackPressed() {
        // Back is consumed only while full screen; otherwise the activity handles it.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Leaves full screen when the video ends.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false; // By returning false, onCompletion() will be called
    }

    @Override
    public void onHideCustomView() {
        DebugLog.d(TAG, "hide custom view");
        // The guard makes repeated calls, such as a back press after completion, harmless, because
        // the state is torn down only once.
        if (isVideoFullscreen) {
            mPolyOuterWebPlayView.removeFullScreenView(videoViewContainer);
            mPolyOuterWebPlayView.hide();
            activityNonVideoView.setVisibility(View.VISIBLE);
            // The callback can be null when onShowCustomView received none.
            if (this.videoViewCallback != null)
                this.videoViewCallback.onCustomViewHidden();
            // Cleared so a later hide does nothing and a later show starts from fresh fields.
            isVideoFullscreen = false;
            this.videoViewContainer = null;
            this.videoViewCallback = null;
            // Fired after the state is cleared, so isVideoFullscreen() already reads false inside
            // the callback.
            if (this.toggledFullscreenCallback != null)
                this.toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        DebugLog.d(TAG, "show custom view, requestedOrientation = " + requestedOrientation);
        onShowCustomView(view, callback); // requestedOrientation is ignored
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        DebugLog.d(TAG, "show custom view");

        // Any other view is only logged: full-screen state stays false and neither the view nor
        // the callback is stored.
        if (view instanceof FrameLayout) {
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            // Read before the container is handed to PolyOuterWebPlayView. Listeners are attached
            // only when this child is a VideoView. Otherwise onPrepared never hides the loading
            // view, and completion does not leave full screen.
            View focusedChild = frameLayout.getFocusedChild();

            // Save video related variables
            this.isVideoFullscreen = true;
            // The container is stored so onHideCustomView can pass the same one back to
            // hideVideoView.
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            // Hide the non-video layout and show the video layout
            activityNonVideoView.setVisibility(View.INVISIBLE);
            mPolyOuterWebPlayView.setFullScreenView(videoViewContainer);
            mPolyOuterWebPlayView.show();

            // Set the progress bar listeners
            if (focusedChild instanceof VideoView) {
                DebugLog.d(TAG, "focusedChild is video view");
                VideoView videoView = (VideoView) focusedChild;

                videoView.setOnPreparedListener(VideoEnabledWebChromeClient.this);
                videoView.setOnCompletionListener(VideoEnabledWebChromeClient.this);
                videoView.setOnErrorListener(VideoEnabledWebChromeClient.this);
            } else {
                DebugLog.d(TAG, "focusedChild not is video view");
            }

            // Call the OnToggledFullscreen callback
            if (this.toggledFullscreenCallback != null)
                this.toggledFullscreenCallback.toggledFullscreen(true);
        } else {
            DebugLog.d(TAG, "view not is FrameLayout");
        }
    }

    /**
     * Sets a callback that will be called when the video goes full-screen or exits full-screen.
     * @param callback A VideoEnabledWebChromeClient.ToggledFullscreenCallback callback.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

}
