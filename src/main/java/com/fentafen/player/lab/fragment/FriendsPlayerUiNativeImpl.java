package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fentafen.player.R;
import com.fentafen.player.lab.view.EmptyViewWithGesture;
import com.fentafen.player.v1.player.design.PlayerEvent;

/**
 * Friends-page player UI. It adds a centre play/pause button to the base layout and sends taps on
 * the gesture layer to play/pause.
 */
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
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public int getPageDef() {
        // Overrides the 6 returned by PlayerUiFriendsImpl, so this page reports its own page id.
        return 29;
    }

    @Override
    protected void initViews() {
        super.initViews();
        verticalPullButton = (ImageView) findViewById(R.id.btn_vertical_pause);
        verticalPullButton.setOnClickListener(this);
        gestureLayer = (EmptyViewWithGesture) findViewById(R.id.player_gesture_layer);
        // Keep one listener across repeated initViews calls so the gesture layer always holds the
        // same instance.
        if (gestureListener == null) {
            gestureListener = new GestureListener();
        }
        gestureLayer.setGestureListenerForUser(gestureListener);
    }

    private void setPlayBtnVisibility(int visibility) {
        verticalPullButton.setVisibility(visibility);
    }

    @Override
    public void onTipViewClick(View v) {
        super.onTipViewClick(v);
        if (v.getId() == R.id.btn_vertical_pause) {
            if (null != playerUiLogicManager) {
                playerUiLogicManager.togglePlayPause(true);
            }
        }
    }

    @Override
    public void setLoadingState(boolean showProgress) {
        super.setLoadingState(showProgress);
        // Hidden only when loading starts. When loading ends the button stays hidden until
        // setControllersHidden(false) shows it again.
        if (showProgress) {
            setPlayBtnVisibility(GONE);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        super.onPlayStateChanged(playing);
        updatePlayIcon(playing);
    }

    private void updatePlayIcon(boolean play) {
        if (play) {
            // Resource 0 clears the image, so while playing the button shows no icon. Only the
            // paused state shows the start icon.
            verticalPullButton.setImageResource(0);
        } else {
            verticalPullButton.setImageResource(R.mipmap.player_module_start_play_icon);
        }
    }

    @Override
    public int setControllersHidden(boolean hidden) {
        if (hidden) {
            setPlayBtnVisibility(GONE);
        } else {
            // Showing the controllers never puts the button over an active loading spinner.
            if (loadingProgressBar.isShowing()) {
                setPlayBtnVisibility(GONE);
            } else {
                setPlayBtnVisibility(VISIBLE);
            }
        }
        return super.setControllersHidden(hidden);
    }

    private class GestureListener implements EmptyViewWithGesture.GestureCallback {

        @Override
        public void onSingleTap(float x, float y) {
            // A single tap toggles playback, then passes the current controller visibility back to
            // showController.
            playerUiLogicManager.togglePlayPause(true);
            playerUiLogicManager.showController(playerUiLogicManager.isControllerShowing());
        }

        @Override
        public void onDoubleTap(float x, float y) {
            handleTapAt(x, y);
            // mediator may be null, so the double-click event is sent only when it is set.
            if (mediator != null) {
                mediator.sendEvent(PlayerEvent.user_double_click, null);
            }
        }

        @Override
        public void onDoubleTapToggle(boolean isDouble, float x, float y) {
            // A toggle that is not a double tap goes to handleTapAt. Double taps are handled in
            // onDoubleTap.
            if (!isDouble) {
                handleTapAt(x, y);
            }
        }
    }

    private void handleTapAt(float x, float y) {
    }
}
