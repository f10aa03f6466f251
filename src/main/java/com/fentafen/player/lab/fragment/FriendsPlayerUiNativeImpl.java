/*
 * Adds a centre play/pause button and a gesture layer on top of the friends player UI inherited
 * from PlayerUiFriendsImpl. initPlayerUi finds both views, registers this class as the button's
 * click listener and attaches one lazily created GestureListener to the gesture layer. Button taps
 * and confirmed single taps toggle playback through mPlayerUiLogicManager. The button's visibility
 * follows two inputs: buffering hides it, and sendCommandForControllerView shows it only when the
 * controller is shown and the loading bar is not.
 */
package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fentafen.player.R;
import com.fentafen.player.lab.view.EmptyViewWithGesture;
import com.fentafen.player.v1.player.design.EventMessageType;

public class FriendsPlayerUiNativeImpl extends PlayerUiFriendsImpl {
    private EmptyViewWithGesture gestureLayer;
    private GestureListener gestureListener;
    private ImageView verticalPullButton;

    public FriendsPlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    public FriendsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.oseaplay_friends_player_play_ui_ly;
    }

    @Override
    protected boolean enableLoadingUi() {
        return true;
    }

    @Override
    public int getPageDef() {
        return 29;
    }

    /**
     * Must run before any callback that touches verticalPullButton, because those methods
     * dereference it without a null check.
     */
    @Override
    protected void initPlayerUi() {
        super.initPlayerUi();
        verticalPullButton = (ImageView) findViewById(R.id.btn_vertical_pause);
        verticalPullButton.setOnClickListener(this);
        gestureLayer = (EmptyViewWithGesture) findViewById(R.id.player_gesture_layer);
        // The listener is created once and kept, so a repeated initPlayerUi hands the gesture
        // layer the same instance.
        if (gestureListener == null) {
            gestureListener = new GestureListener();
        }
        gestureLayer.setGestureListenerForUser(gestureListener);
    }

    private void setPlayBtnVisibility(int visibility) {
        verticalPullButton.setVisibility(visibility);
    }

    @Override
    protected void onViewClick(View v) {
        // The superclass runs first; this override only adds handling for the centre button's id.
        super.onViewClick(v);
        if (v.getId() == R.id.btn_vertical_pause) {
            if (null != mPlayerUiLogicManager) {
                mPlayerUiLogicManager.togglePlay(true);
            }
        }
    }

    @Override
    public void onBufferChange(boolean showProgress) {
        super.onBufferChange(showProgress);
        // Hidden only when loading starts. When loading ends the button stays hidden until
        // sendCommandForControllerView(true) shows it again.
        if (showProgress) {
            setPlayBtnVisibility(GONE);
        }
    }

    @Override
    public void onPlayChange(boolean playing) {
        super.onPlayChange(playing);
        updatePlayIcon(playing);
    }

    /**
     * While playing, resource 0 clears the image so the button draws nothing; when paused it shows
     * the start icon.
     */
    private void updatePlayIcon(boolean play) {
        if (play) {
            verticalPullButton.setImageResource(0);
        } else {
            verticalPullButton.setImageResource(R.mipmap.player_module_start_play_icon);
        }
    }

    @Override
    public int sendCommandForControllerView(boolean show) {
        // The button is visible only when show is true and the loading bar is not showing. Show
        // while loading still leaves it GONE, which matches the buffering rule in onBufferChange.
        if (!show) {
            setPlayBtnVisibility(GONE);
        } else {
            if (mLoadingBar.isShowing()) {
                setPlayBtnVisibility(GONE);
            } else {
                setPlayBtnVisibility(VISIBLE);
            }
        }
        // The visibility change happens first; the superclass result is returned unchanged.
        return super.sendCommandForControllerView(show);
    }

    private class GestureListener implements EmptyViewWithGesture.GestureListenerForUser {

        @Override
        public void onSingleTapConfirmed(float x, float y) {
            // A single tap toggles playback, then passes the current controller visibility back to
            // sendCommandForControllerView.
            mPlayerUiLogicManager.togglePlay(true);
            mPlayerUiLogicManager.sendCommandForControllerView(mPlayerUiLogicManager.isControllerShowing());
        }

        @Override
        public void onDoubleTap(float x, float y) {
            handleTapAt(x, y);
            // The colleague may be null, so the double-click event is sent only when it is set.
            if (mColleague != null) {
                mColleague.sendEventMessage(EventMessageType.user_double_click, null);
            }
        }

        @Override
        public void onQuicklyClick(boolean isDouble, float x, float y) {
            // Double taps are skipped here because onDoubleTap already handles them.
            if (!isDouble) {
                handleTapAt(x, y);
            }
        }
    }

    private void handleTapAt(float x, float y) {
    }
}
