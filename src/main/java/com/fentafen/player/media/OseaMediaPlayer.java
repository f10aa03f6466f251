/*
 * Plays media through a MediaPlayer subclass whose playback, surface, data-source and timeout
 * calls go to native methods instead of the base player. Class loading calls native_init with the
 * SDK level. Each constructor builds an EventHandler and hands native_setup a weak reference to
 * the player. Native events come back through postEventFromNative, which queues them as Messages.
 * On the handler's thread, handleMessageImpl routes them to the listeners stored by the setters or
 * to the ExtraCallBack. Static methods forward preload setup and requests to native code.
 */
package com.fentafen.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Keep;

import com.fentafen.player.playimpl.ExtraCallBack;
import com.fentafen.player.utils.DebugLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@Keep
public class OseaMediaPlayer extends MediaPlayer {
    private final static String TAG = "OseaMediaPlayer";

    private static final int MEDIA_NOP = 0; // interface test message
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_BUFFERING_UPDATE_TIMELINE = 6;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    /**
     * Never queued to the handler: postEventFromNative calls the prepare-async listener directly
     * on the posting thread.
     */
    private static final int MEDIA_DOING_PREPARE_ASYNC = 6000;
    public static final int MEDIA_ERROR_TS_CONTEXT = 11;
    public static final int MEDIA_ERROR_BROKEN_FILE = 12;
    public static final int MEDIA_INFO_SEAMLESS = 1020;
    public static final int MEDIA_INFO_ROTATE = 1021;

    /**
     * These codes arrive as message what values from 1022 to 1031. Those in handleMessageImpl's
     * grouped case go to mExtraCallBack rather than the standard listeners.
     */
    public static final int MediaPlayer_SERVER_IP_ADDRESS = 1000 + 22;
    public static final int MediaPlayer_CONNECT_ERROR = 1000 + 23;
    public static final int MediaPlayer_READ_ERROR = 1000 + 24;
    public static final int MediaPlayer_DNS_RESOLV_ERROR = 1000 + 25;
    public static final int MediaPlayer_TS_PREFETCH = 1000 + 26;
    public static final int MediaPlayer_CACHE_ERROR_403 = 1000 + 27;
    public static final int MediaPlayer_CACHE_ERROR_CHANGE_MP4 = 1000 + 28;
    public static final int MediaPlayer_HTTP_REDIRECT = 1000 + 29;
    public static final int PLAY_SOURCE_TYPE = 1000 + 30;
    public static final int PRELOAD_OPEN_FAILED = 1000 + 31;

    public static final int MediaPlayer_Error_Arg1_403 = 403;

    /**
     * handleMessageImpl drops every queued message while this is 0, so events are only dispatched
     * once it is nonzero.
     */
    private int mNativeContext = 0;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnInfoListener mOnInfoListener;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    /**
     * Invoked directly on the thread that calls postEventFromNative, not on the handler's looper
     * thread.
     */
    private OnDoingPrepareAsyncListener mDoingPrepareAsyncListener;
    private ExtraCallBack mExtraCallBack;

    /**
     * Stays null only when no looper is found. postEventFromNative then drops every event,
     * including prepare-async.
     */
    private EventHandler mEventHandler;
    /**
     * Set by the posting thread and cleared on the handler thread while the posting thread spins
     * on it, so it is volatile for visibility across threads.
     */
    private volatile boolean mWaitForSizeChanged = false;
    /**
     * Counts 10 ms sleeps in the size-change wait. The wait gives up once this exceeds 50, after
     * 51 sleeps, about half a second.
     */
    private int mWaitForSizeChangedCount = 0;

    /**
     * Assigned false in the static block, so every DEBUG-guarded log stays off.
     */
    private static boolean DEBUG;

    static {
        // Runs once at class load, before any constructor. It passes the SDK level, which is 0 if
        // the version string does not parse.
        native_init(getAndroidSDKVersion());
        DEBUG = false;
    }

    public OseaMediaPlayer() {
        Looper looper;
        // Prefers the creating thread's looper, so listener callbacks run on the thread that built
        // the player; otherwise the main looper is used.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // The native side keeps only this weak reference and passes it back as the first argument
        // of postEventFromNative.
        native_setup(new WeakReference<OseaMediaPlayer>(this));
    }

    /**
     * Create a OseaMediaPlayer to play the content at the targeted URI.
     *
     * @param context The Context the MediaPlayer is working in.
     * @param uri     The targeted URI to play.
     * @return MediaPlayer on success, null on failure.
     */
    public static OseaMediaPlayer create(Context context, Uri uri) {
        // mp stays null only if the constructor itself throws, in which case there is nothing to
        // release.
        OseaMediaPlayer mp = null;
        try {
            mp = new OseaMediaPlayer();
            mp.setDataSource(context, uri);
            // Synchronous prepare: create returns only after the native prepare call finishes.
            mp.prepare();
            return mp;
        } catch (IOException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        } catch (SecurityException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        }

        // Releases a player whose setDataSource or prepare threw one of the three caught
        // exceptions. Other unchecked exceptions, such as IllegalStateException, propagate without
        // this release.
        if (mp != null) {
            mp.release();
        }
        return null;
    }

    private static final native void native_init(int version);

    private final native void native_setup(Object MediaPlayer_this);

    private final native int capture_current_picture(String path);

    private final native void set_http_listen_timeout_sec(int sec);

    private final native void set_http_rw_timeout_sec(int sec);

    private final native void set_dns_cache_timeout_sec(int sec);

    private final native void native_set_hardware_decode_support(boolean value);

    private final native int native_is_hardware_decode();

    public native static Object getLocalVideoMetaData(String src);

    private static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is the string form of the API level; a parse failure leaves
            // version at 0.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public native int getCurrentPosition();

    public native void setEnableAutoPlay(boolean bEnable);

    @Override
    public native int getDuration();

    @Override
    public native int getVideoWidth();

    @Override
    public native int getVideoHeight();

    public native boolean getEnableAutoPlay();

    @Override
    public native boolean isPlaying();

    @Override
    public native void pause() throws IllegalStateException;

    @Override
    public native void prepare() throws IOException, IllegalStateException;

    @Override
    public native void prepareAsync() throws IllegalStateException;

    @Override
    public native void release();

    public native void resume() throws IllegalStateException;

    @Override
    public native void seekTo(int msec) throws IllegalStateException;

    @Override
    public native void setVolume(float leftVolume, float rightVolume);

    @Override
    public native void start() throws IllegalStateException;

    @Override
    public native void stop() throws IllegalStateException;

    public native void startSeamless(int width, int height, int bitrate, String nextUrl);

    public native void blockMessage(boolean bBlock);

    private native void _setVideoSurface(Surface surface);

    public native void attachSurface(Surface surface);

    public native void detachSurface();

    @Override
    public void setDisplay(SurfaceHolder holder) {
        Surface surface = null;
        if (holder != null) {
            surface = holder.getSurface();
        }
        // The order is detach, attach, then _setVideoSurface. A null holder passes a null surface
        // to both attachSurface and _setVideoSurface.
        detachSurface();
        attachSurface(surface);
        _setVideoSurface(surface);
    }

    public native void setHeaders(String key, String value) throws IOException, IllegalArgumentException, IllegalStateException;

    public void setHardWareDecodeSupport(boolean isSupport) {
        native_set_hardware_decode_support(isSupport);
    }

    public int isHardWareDecode() {
        return native_is_hardware_decode();
    }

    /**
     * @param path the path of the file, or the http URI
     */
    @Override
    public native void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException;

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, IllegalStateException {
        // The Context is not used; only the URI's string form is handed to the native
        // setDataSource(String).
        setDataSource(uri.toString());
    }

    public int captureCurrentShowPicture(String path) {
        return capture_current_picture(path);
    }

    /**
     * Receives the grouped network and preload event codes, minus the read errors that
     * handleMessageImpl filters out.
     */
    public void setExtraCallBack(ExtraCallBack callBack) {
        mExtraCallBack = callBack;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // None of these setters call super, so callbacks come only from handleMessageImpl, not
        // from the base MediaPlayer.
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnDoingPrepareAsyncListener(OnDoingPrepareAsyncListener listener) {
        mDoingPrepareAsyncListener = listener;
    }

    public void setReadTimeOut(int sec) {
        // Seconds. The read timeout maps to the native read/write timeout, while setConnectTimeOut
        // maps to the listen timeout.
        set_http_rw_timeout_sec(sec);
    }

    public void setConnectTimeOut(int sec) {
        set_http_listen_timeout_sec(sec);
    }

    private void setDnsCacheTimeOut(int sec) {
        set_dns_cache_timeout_sec(sec);
    }

    /**
     * Holds the player weakly, so queued messages do not keep it reachable. A message handled
     * after collection is dropped.
     */
    private static class EventHandler extends Handler {
        WeakReference<OseaMediaPlayer> ref;

        EventHandler(OseaMediaPlayer mp, Looper looper) {
            super(looper);
            ref = new WeakReference<OseaMediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            OseaMediaPlayer mediaPlayer = ref.get();
            if (null != mediaPlayer) {
                mediaPlayer.handleMessageImpl(msg);
            }
        }
    }

    private void handleMessageImpl(Message msg) {
        // Runs on the handler's looper thread, so every listener below is called there.
        if (mNativeContext == 0) {
            if (DEBUG)
                Log.w(TAG, "mediaplayer went away with unhandled events");
            return;
        }
        switch (msg.what) {
            case MEDIA_NOP: // interface test message - ignore
                break;
            case MEDIA_PREPARED:
                if (null != mOnPreparedListener)
                    mOnPreparedListener.onPrepared(this);
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                if (null != mOnCompletionListener)
                    mOnCompletionListener.onCompletion(this);
                break;

            case MEDIA_BUFFERING_UPDATE:
                if (null != mOnBufferingUpdateListener)
                    mOnBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
                break;
            case MEDIA_BUFFERING_UPDATE_TIMELINE:
                if (DEBUG)
                    Log.i(TAG, "buffer (" + msg.arg1 + "; " + msg.arg2 + ")");
                // Reported as an info event with the fixed what value 65670, with arg1 as the
                // extra; arg2 appears only in the debug log.
                if (null != mOnInfoListener)
                    mOnInfoListener.onInfo(this, 65670, msg.arg1);
                break;

            case MEDIA_SEEK_COMPLETE:
                if (null != mOnSeekCompleteListener)
                    mOnSeekCompleteListener.onSeekComplete(this);
                break;

            case MEDIA_SET_VIDEO_SIZE:
                if (null != mOnVideoSizeChangedListener)
                    mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
                // Clearing the flag ends postEventFromNative's wait loop. This happens even when
                // no size listener is set.
                mWaitForSizeChanged = false;
                Log.i(TAG, "#####finish");
                break;

            case MEDIA_ERROR:
                Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                boolean error_was_handled = false;
                if (null != mOnErrorListener)
                    error_was_handled = mOnErrorListener.onError(this, msg.arg1, msg.arg2);
                // Completion fires after an error unless the error listener returns true. With no
                // error listener set, a completion listener always gets onCompletion.
                if (null != mOnCompletionListener && !error_was_handled) {
                    mOnCompletionListener.onCompletion(this);
                }
                break;
            case MEDIA_INFO:
                // MEDIA_INFO_VIDEO_TRACK_LAGGING is inherited from MediaPlayer. Lagging info is
                // only left out of the log and is still passed to the listener.
                if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                    Log.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                }
                if (null != mOnInfoListener)
                    mOnInfoListener.onInfo(this, msg.arg1, msg.arg2);
                // No real default action so far.
                break;
            // MediaPlayer_TS_PREFETCH and MediaPlayer_CACHE_ERROR_CHANGE_MP4 are not listed here,
            // so they reach default and are only logged.
            case MediaPlayer_SERVER_IP_ADDRESS:
            case MediaPlayer_CONNECT_ERROR:
            case MediaPlayer_READ_ERROR:
            case MediaPlayer_DNS_RESOLV_ERROR:
            case MediaPlayer_CACHE_ERROR_403:
            case MediaPlayer_HTTP_REDIRECT:
            case PLAY_SOURCE_TYPE:
            case PRELOAD_OPEN_FAILED:
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.d(TAG, "what = " + msg.what + "; arg1 = " + msg.arg1 + "; arg2 = " + msg.arg2 + "; obj = " + msg.obj);
                }
                boolean needCallBack = true;
                // Only read errors are filtered. For example, what 1024 with arg1 0 sets
                // needCallBack to false, while arg1 5 still reaches the callback.
                if (msg.what == MediaPlayer_READ_ERROR) {
                    // -1414092869 is FFmpeg's AVERROR_EXIT
                    if (msg.arg1 == -1414092869) {
                        needCallBack = false;
                    } else if (msg.arg1 == 0) {
                        needCallBack = false;
                    }
                }
                if (needCallBack && mExtraCallBack != null) {
                    mExtraCallBack.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            default:
                Log.e(TAG, "Unknown message type " + msg.what);
        }
    }

    /*
     * Called from native code when an interesting event happens. This method
     * uses the EventHandler system to post the event back to the handler's
     * thread. We use a weak reference to the original OseaMediaPlayer object so
     * that the native code is safe from the object disappearing from underneath
     * it. (This is the cookie passed to native_setup().)
     */
    @SuppressWarnings("rawtypes")
    private static void postEventFromNative(Object mediaplayer_ref,
                                            int what, int arg1, int arg2, Object obj) {
        // The cookie is the weak reference given to native_setup. Once the player is collected,
        // get returns null and the event is dropped.
        OseaMediaPlayer mp = (OseaMediaPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mp == null) {
            return;
        }

        Handler handler = mp.mEventHandler;
        if (handler != null) {
            // The listener runs synchronously on the native caller's thread and is never queued.
            if (what == MEDIA_DOING_PREPARE_ASYNC) {
                Log.d("OseaMediaPlayer", "what == MEDIA_DOING_PREPARE_ASYNC");
                if (mp.mDoingPrepareAsyncListener != null) {
                    Log.d("OseaMediaPlayer", "mDoingPrepareAsyncListener != null");
                    mp.mDoingPrepareAsyncListener.OnDoingPrepareAsync();
                } else {
                    Log.d("OseaMediaPlayer", "mDoingPrepareAsyncListener == null");
                }
            } else {
                // The caller blocks until handleMessageImpl clears the flag or 51 sleeps of 10 ms
                // pass. If this runs on the handler's own thread, the queued message cannot run
                // before return, so the full wait always elapses.
                if (what == MEDIA_SET_VIDEO_SIZE) {
                    mp.mWaitForSizeChanged = true;
                    mp.mWaitForSizeChangedCount = 0;
                    Message m = handler.obtainMessage(what, arg1, arg2, obj);
                    mp.mEventHandler.sendMessage(m);
                    while (mp.mWaitForSizeChanged) {
                        try {
                            Log.i(TAG, "#####wait");
                            Thread.sleep(10);
                            mp.mWaitForSizeChangedCount++;
                            if (mp.mWaitForSizeChangedCount > 50) {
                                Log.i(TAG, "#####wait timeout");
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Message m = handler.obtainMessage(what, arg1, arg2, obj);
                    mp.mEventHandler.sendMessage(m);
                }

            }
        }
    }

    public static native int produceGif(String dateSource, String dateDest);

    public static native int produceAFrame(String dateSource, String dateDest, int desWidth, int desHeight);

    /**
     * 用于预加载的接口
     */
    private static final native void avstreamPreloadInit(int maxExecuteCount, String cacheDir);

    private static final native void avstreamPreloadEnable(boolean enable);

    private static final native void avstreamPreloadRelease();

    private static final native void avstreamPreloadDataSource(final String url, int priority);

    private static final native void avstreamPreloadDataSources(final ArrayList<String> urls, int priority);

    // 初始化预加载
    public static void initPreLoad(int maxExecuteCount, String cacheDir) {
        // Static and per-process: it configures the native preloader shared by all players, not a
        // single instance.
        avstreamPreloadInit(maxExecuteCount, cacheDir);
    }

    // 释放预加载
    public static void releasePreLoad() {
        avstreamPreloadRelease();
    }

    // 使能预加载
    public static void enablePreLoad(boolean enable) {
        avstreamPreloadEnable(enable);
    }

    // 执行预加载
    public static void executePreLoad(final ArrayList<String> urls, int preLoadSize) {
        // preLoadSize is passed through as the priority argument of avstreamPreloadDataSources.
        avstreamPreloadDataSources(urls, preLoadSize);
    }

    /**
     * Called on the thread that delivers the native prepare-async event, not on the player's
     * handler thread.
     */
    public interface OnDoingPrepareAsyncListener {
        void OnDoingPrepareAsync();
    }
}
