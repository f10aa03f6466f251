package com.fentafen.player.lab.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentafen.player.lab.fragment.PlayerPopupWindowBrightness;
import com.fentafen.player.lab.fragment.PlayerPopupWindowSeek;
import com.fentafen.player.lab.fragment.PlayerPopupWindowVolume;
import com.fentafen.player.lab.fragment.ScreenGestureDetectorListener;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;

import java.lang.ref.WeakReference;

/**
 * Player overlay that turns screen gestures into volume, brightness and seek popups plus tap
 * callbacks. ScreenGestureDetectorListener recognises the gestures and posts messages to
 * WorkHandler, which applies them here on the handler's thread.
 */
public class GestureLayerView extends RelativeLayout {
    private ScreenGestureDetectorListener mScreenGestureDetectorListener;
    private GestureDetector mGestureDetector;
    private PlayerPopupWindowVolume mPlayerPopupWindowVolume;
    private PlayerPopupWindowBrightness mPlayerBrightnessPopupWindow;
    private PlayerPopupWindowSeek mPlayerPopupWindowSeek;
    private GestureListener mGestureListener;


    public interface GestureListener {
        void doDoubleTap();

        void doSingleTap(boolean fromDown);

        void doSeek(int timeMillis);

        int getCurrentPlayProgress();

        int getCurrentPlayDuration();
    }


    private boolean isActiveStatus = true;
    private boolean isPlayStatus = true;

    private WorkHandler mWorkHandler;

    public GestureLayerView(Context context) {
        this(context, null);
    }

    public GestureLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The view is held weakly so queued messages do not keep a detached view alive. Messages are
     * dropped once it is collected, or while isPlayStatus is false; that includes SINGLE_TAP.
     */
    private static class WorkHandler extends Handler {
        WeakReference<GestureLayerView> viewRef;

        WorkHandler(GestureLayerView view) {
            viewRef = new WeakReference<GestureLayerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GestureLayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (!view.isPlayStatus) {
                return;
            }
            if (msg.what == ScreenGestureDetectorListener.VOLUME_DOWN) {
                view.gestureDetectorUpdateVolumn(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.VOLUME_UP) {
                view.gestureDetectorUpdateVolumn(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.VOLUME_HIDDEN) {
                view.gestureDetectorUpdateVolumn(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.BRIGHTNESS_DOWN) {
                view.gestureDetectorUpdateBright(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.BRIGHTNESS_UP) {
                view.gestureDetectorUpdateBright(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.BRIGHTNESS_HIDDEN) {
                view.gestureDetectorUpdateBright(msg.what, msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.FAST_BACKFORWARD) {
                view.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == ScreenGestureDetectorListener.FAST_FORWARD) {
                view.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == ScreenGestureDetectorListener.FAST_HIDDEN) {
                view.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == ScreenGestureDetectorListener.SINGLE_TAP) {
                view.onSingleTapConfirmed(false);
            }
        }
    }

    private void gestureDetectorUpdateBright(int what, int brightness) {
        if (what == ScreenGestureDetectorListener.BRIGHTNESS_HIDDEN) {
            if (mPlayerBrightnessPopupWindow != null && mPlayerBrightnessPopupWindow.isShowing()) {
                mPlayerBrightnessPopupWindow.dismiss();
            }
        } else {
            // Hide messages still pass in single-tap-only mode, so popups that are already open
            // can be closed.
            if (isOnlyResponseSingleTapEvent) {
                return;
            }
            if (mPlayerBrightnessPopupWindow == null) {
                // Popups are created lazily on first use. getContext() must be an Activity or the
                // cast throws ClassCastException.
                mPlayerBrightnessPopupWindow = new PlayerPopupWindowBrightness((Activity) getContext(), this);
            }
            if (!mPlayerBrightnessPopupWindow.isShowing()) {
                mPlayerBrightnessPopupWindow.show();
            }
            mPlayerBrightnessPopupWindow.updateBrightness(brightness);
        }
    }


    private void gestureDetectorUpdateSeek(int what, int seekSeconds, int seekType) {
        if (what == ScreenGestureDetectorListener.FAST_HIDDEN) {
            if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShowing()) {
                mPlayerPopupWindowSeek.dismiss();
            }
        } else {
            if (isOnlyResponseSingleTapEvent) {
                return;
            }
            // Without a listener, progress and duration both fall back to 0, so every target
            // clamps to 0.
            int curPlayProgress = mGestureListener != null ? mGestureListener.getCurrentPlayProgress() : 0;
            int duration = mGestureListener != null ? mGestureListener.getCurrentPlayDuration() : 0;
            int seekPosition = curPlayProgress;
            if (ScreenGestureDetectorListener.FAST_BACKFORWARD == what) {
                // seekSeconds is converted to milliseconds. Example: progress 30000 and
                // seekSeconds 10 give 20000 backward or 40000 forward. Results are clamped to 0
                // and to duration.
                seekPosition = curPlayProgress - seekSeconds * 1000;
                if (seekPosition < 0) {
                    seekPosition = 0;
                }
            } else if (ScreenGestureDetectorListener.FAST_FORWARD == what) {
                seekPosition = curPlayProgress + seekSeconds * 1000;
                if (seekPosition > duration) {
                    seekPosition = duration;
                }
            }
            if (mPlayerPopupWindowSeek == null) {
                mPlayerPopupWindowSeek = new PlayerPopupWindowSeek((Activity) getContext(), this);
            }
            if (!mPlayerPopupWindowSeek.isShowing()) {
                mPlayerPopupWindowSeek.show(mGestureListener != null ? mGestureListener.getCurrentPlayDuration() : 0);
            }
            // seekType 1 commits the target through doSeek without updating the preview; any other
            // value only moves the preview time.
            if (seekType != 1) {
                mPlayerPopupWindowSeek.updateAimPlayTime(seekPosition, seekType == ScreenGestureDetectorListener.FAST_FORWARD ? true : false);
            }
            if (seekType == 1) {
                // do seek
                if (mGestureListener != null) {
                    mGestureListener.doSeek(seekPosition);
                }
            }
        }
    }

    private void gestureDetectorUpdateVolumn(int what, int volume) {
        if (what == ScreenGestureDetectorListener.VOLUME_HIDDEN) {
            if (mPlayerPopupWindowVolume != null && mPlayerPopupWindowVolume.isShowing()) {
                mPlayerPopupWindowVolume.dismiss();
            }
        } else {
            if (isOnlyResponseSingleTapEvent) {
                return;
            }
            if (mPlayerPopupWindowVolume == null) {
                mPlayerPopupWindowVolume = new PlayerPopupWindowVolume((Activity) getContext(), this);
            }
            if (!mPlayerPopupWindowVolume.isShowing()) {
                mPlayerPopupWindowVolume.show();
            }
            mPlayerPopupWindowVolume.updateVolume(volume);
        }
    }


    private void init() {
        mWorkHandler = new WorkHandler(this);
        mScreenGestureDetectorListener = new ScreenGestureDetectorListener(mWorkHandler);
        mGestureDetector = new GestureDetector(getContext(), mScreenGestureDetectorListener);
    }

    private void onDoubleTap() {
        if (isOnlyResponseSingleTapEvent) {
            return;
        }
        if (mGestureListener != null) {
            mGestureListener.doDoubleTap();
        }
    }

    private void onSingleTapConfirmed(boolean isPress) {
        if (mGestureListener != null) {
            mGestureListener.doSingleTap(isPress);
        }
    }

    /**
     * Pending messages are removed first so none can reopen a popup after the dismissals below.
     */
    public void coolDown() {
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }

        if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShowing()) {
            mPlayerPopupWindowSeek.dismiss();
        }

        if (mPlayerPopupWindowVolume != null && mPlayerPopupWindowVolume.isShowing()) {
            mPlayerPopupWindowVolume.dismiss();
        }

        if (mPlayerBrightnessPopupWindow != null && mPlayerBrightnessPopupWindow.isShowing()) {
            mPlayerBrightnessPopupWindow.dismiss();
        }
    }

    public void setScreenOrientation(boolean isLandscape) {
        mScreenGestureDetectorListener.setScreenOrientation(isLandscape);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every DOWN reaching this layout reports doSingleTap(true) at once, before interception
        // is decided and even if a child later handles the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onSingleTapConfirmed(true);
        }
        // While PlayerViewStatusCtrl asks for it, the whole gesture goes to onTouchEvent here
        // instead of to the children.
        if (PlayerViewStatusCtrl.getInstance().shouldInterceptGesture()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!PlayerViewStatusCtrl.getInstance().shouldInterceptGesture()) {
            return super.onTouchEvent(event);
        }
        if (!isActiveStatus) {
            return super.onTouchEvent(event);
        }
        // The detector is fed only while playing. ACTION_UP still calls onTouchEnd, so the
        // listener can end a gesture that started before playback stopped.
        if (isPlayStatus) {
            mGestureDetector.onTouchEvent(event);
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                mScreenGestureDetectorListener.onTouchEnd();
                break;
        }
        // Consumed so later events of the gesture keep arriving.
        return true;
    }

    public void setActiveStatus(boolean isActiveStatus) {
        this.isActiveStatus = isActiveStatus;
    }

    public void setPlayStatus(boolean isPlayStatus) {
        this.isPlayStatus = isPlayStatus;
    }

    public void setmGestureListener(GestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

    /**
     * 只响应单击事件，忽略双击和滑动手势
     */
    private boolean isOnlyResponseSingleTapEvent = false;

    /**
     * While true, double taps and volume, brightness and seek updates are skipped; only hides and
     * single taps get through.
     */
    public void setOnlyResponseSingleTapEvent(boolean rightFrontAvail) {
        isOnlyResponseSingleTapEvent = rightFrontAvail;
    }
}
