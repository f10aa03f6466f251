/*
 * Hosts two child player fragments in one container and routes player requests to whichever one is
 * currently shown. onViewCreated adds or reuses both children, hidden. Each play request then
 * picks one by the video's orientation and embedded flag, stops and hides the other, and forwards
 * the call. mCurrentActiveFloatPlayer is the shared state: it stays null until the first play
 * request, and until then the delegating methods return false or null, or do nothing. The page
 * value set through setUsedInWhichPage is saved in the instance state and passed to both children
 * when the view is created.
 */
package com.fentafen.player.player;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.base.AbsHandlerRxFragment;
import com.fentafen.commonbusiness.base.BackPressListener;
import com.fentafen.commonbusiness.base.BaseFragment;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.push.util.Unobfuscatable;

import com.fentafen.player.playercard.CardStyleUtil;

public class FloatViewPlayerManagerFragment extends AbsHandlerRxFragment implements FloatPlayerFragment, Unobfuscatable {

    /**
     * Bundle key under which onSaveInstanceState stores mUseInWhichPage and onCreateView reads it
     * back.
     */
    private static final String SaveInstance_UseInWhichPage = "whichPage";
    /**
     * Child fragment tags, so onViewCreated can find children that the child fragment manager
     * restored after recreation.
     */
    private static final String TAG_NativeFloatPlayer = "tag_float_player_OuterSquarePlayFragment";
    private static final String TAG_FriendsFloatPlayer = "tag_float_player_FriendsOuterSquarePlayFragment";
    private OuterSquarePlayFragmentFloat mNativeFloatPlayer;
    private OuterSquarePlayFragmentEmbed mFriendsFloatPlayer;
    /**
     * Null until the first play request; after changePlayStyle has run it is always one of the two
     * child fields.
     */
    private FloatPlayerFragment mCurrentActiveFloatPlayer;
    /**
     * Same default as the fallback used when restoring in onCreateView.
     */
    private int mUseInWhichPage = 18;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.oseaplay_player_module_float_player_fragment_ly, container, false);
        // Restored here, before onViewCreated, so the children receive the saved value rather than
        // the default.
        if (savedInstanceState != null) {
            mUseInWhichPage = savedInstanceState.getInt(SaveInstance_UseInWhichPage, 18);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored these children, and
        // reusing them avoids adding a second copy of each to the same container.
        mNativeFloatPlayer = (OuterSquarePlayFragmentFloat) BaseFragment.findFragmentByTag(this, TAG_NativeFloatPlayer);
        mFriendsFloatPlayer = (OuterSquarePlayFragmentEmbed) BaseFragment.findFragmentByTag(this, TAG_FriendsFloatPlayer);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mFriendsFloatPlayer == null) {
            mFriendsFloatPlayer = new OuterSquarePlayFragmentEmbed();
            fragmentTransaction.add(R.id.float_players, mFriendsFloatPlayer, TAG_FriendsFloatPlayer);
        }
        if (mNativeFloatPlayer == null) {
            mNativeFloatPlayer = new OuterSquarePlayFragmentFloat();
            fragmentTransaction.add(R.id.float_players, mNativeFloatPlayer, TAG_NativeFloatPlayer);
        }
        mFriendsFloatPlayer.setUsedInWhichPage(mUseInWhichPage);
        mNativeFloatPlayer.setUsedInWhichPage(mUseInWhichPage);
        // both players stay hidden until a play request picks one
        fragmentTransaction.hide(mNativeFloatPlayer);
        fragmentTransaction.hide(mFriendsFloatPlayer);
        fragmentTransaction.commit();
        // Reset so that the first play request always reaches the transaction branch of
        // changePlayStyle, even if restored children were shown before.
        mCurrentActiveFloatPlayer = null;
    }

    private void changePlayStyle(boolean change2NativePlayer) {
        // The two empty branches skip all work when the requested player is already active, so
        // repeated plays of the same kind do not stop the running player. Example: active is null
        // and change2NativePlayer is true, so the third branch stops the friends player with
        // reason 2, hides it, shows the native player and makes it active.
        if (mCurrentActiveFloatPlayer == mNativeFloatPlayer && change2NativePlayer) {
        } else if (mCurrentActiveFloatPlayer == mFriendsFloatPlayer && !change2NativePlayer) {
        } else {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (change2NativePlayer) {
                // Stopped before hiding so the outgoing player does not keep playing behind the
                // one being shown.
                mFriendsFloatPlayer.stopPlay(2);
                fragmentTransaction.hide(mFriendsFloatPlayer);
                fragmentTransaction.show(mNativeFloatPlayer);
                mCurrentActiveFloatPlayer = mNativeFloatPlayer;
            } else {
                mNativeFloatPlayer.stopPlay(2);
                fragmentTransaction.show(mFriendsFloatPlayer);
                fragmentTransaction.hide(mNativeFloatPlayer);
                mCurrentActiveFloatPlayer = mFriendsFloatPlayer;
            }
            fragmentTransaction.commit();
        }
    }

    private void floatPlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback playCallback, boolean stylePlay, Bundle playExtra) {
        if (cardDataItem.getCurrentVideoItem() == null) {
            return;
        }
        // Native player only for a video that is not vertical on an item that is not embedded. A
        // vertical video, or any embedded item, goes to the friends player.
        if (!CardStyleUtil.isVerticalVideo(cardDataItem.getCurrentVideoItem()) && !cardDataItem.isEmbedded()) {
            changePlayStyle(true);
        } else {
            changePlayStyle(false);
        }
        // True when called from play, false when called from squarePlay; the active player
        // receives the matching call.
        if (stylePlay) {
            getCurrentActiveFloatPlayer().play(cardDataItem, cardEvent, playCallback, playExtra);
        } else {
            getCurrentActiveFloatPlayer().squarePlay(cardDataItem, cardEvent, playCallback, playExtra);
        }

        // Runs after the play call, so cmd 12 reaches the player just chosen. For example,
        // ?hideTime=5 sends 5000. The contains check matches the text anywhere in the URL. A
        // missing or non-integer parameter sends no command.
        final OseaVideoPlayUrl playInfo = cardDataItem.getCurrentVideoItem().getOseaVideoPlayUrl();
        if (playInfo != null && playInfo.getUrl().contains("hideTime")) {
            Uri uri = Uri.parse(playInfo.getUrl());
            String hideTime = uri.getQueryParameter("hideTime");
            // hideTime is given in seconds, the command takes milliseconds
            try {
                simpleCmd(12, Integer.parseInt(hideTime) * 1000);
            } catch (NumberFormatException e) {
                // no usable value, so no command is sent
            }
        }
    }


    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().shouldAbortInterceptVolumeChange(event);
        }
        return false;
    }

    @Override
    public void setUsedInWhichPage(int which) {
        mUseInWhichPage = which;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume keys are forwarded to the active player; any other key, or no active player,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            FloatPlayerFragment activePlayer = getCurrentActiveFloatPlayer();
            if (activePlayer != null && activePlayer.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateSyncView(CardDataItemForPlayer tgt, ICardItemViewForPlayer itemView) {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().updateSyncView(tgt, itemView);
        }
    }

    @Override
    public void syncLocation() {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().syncLocation();
        }
    }

    @Override
    public void play(@NonNull CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback playCallback, Bundle playExtra) {
        floatPlay(cardDataItem, cardEvent, playCallback, true, playExtra);
    }

    @Override
    public void squarePlay(@NonNull CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback playCallback, Bundle playExtra) {
        floatPlay(cardDataItem, cardEvent, playCallback, false, playExtra);
    }

    @Override
    public void paySuccPlay(@NonNull CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback playCallback, Bundle playExtra) {
        // Uses the same player selection as floatPlay but sends no hideTime command afterwards.
        if (cardDataItem.getCurrentVideoItem() == null) {
            return;
        }
        if (!CardStyleUtil.isVerticalVideo(cardDataItem.getCurrentVideoItem()) && !cardDataItem.isEmbedded()) {
            changePlayStyle(true);
        } else {
            changePlayStyle(false);
        }
        // Not null here, because changePlayStyle assigns a player whenever the current one is
        // null.
        getCurrentActiveFloatPlayer().paySuccPlay(cardDataItem, cardEvent, playCallback, playExtra);
    }

    @Override
    public boolean isDataInPlayStatus() {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().isDataInPlayStatus();
        }
        return false;
    }

    @Override
    public boolean isVideoViewInPlayStatus() {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().isVideoViewInPlayStatus();
        }
        return false;
    }

    @Override
    public void stopPlay(int why) {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().stopPlay(why);
        }
    }

    @Override
    public String getCurrentPlayVideoId() {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().getCurrentPlayVideoId();
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        if (getCurrentActiveFloatPlayer() != null) {
            // The cast requires the active player to implement BackPressListener, otherwise it
            // throws ClassCastException.
            return ((BackPressListener) getCurrentActiveFloatPlayer()).onBackPressed();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before the superclass call; onCreateView reads it back with the same default.
        outState.putInt(SaveInstance_UseInWhichPage, mUseInWhichPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Single read point for the active player, used by every delegating method.
     */
    private FloatPlayerFragment getCurrentActiveFloatPlayer() {
        return mCurrentActiveFloatPlayer;
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().getPlayerCardItemView();
        }
        return null;
    }

    /**
     * Messages sent to this fragment's handler are ignored.
     */
    @Override
    protected void handleMessageImpl(Message msg) {
    }

    /**
     * These three return fixed zeros and are not forwarded to the active player.
     */
    @Override
    public float getTabBottomHeight() {
        return 0;
    }

    @Override
    public float getViewPagerTabStripHeight() {
        return 0;
    }

    @Override
    public int getPageDef() {
        return 0;
    }


    @Override
    public Object simpleCmd(int cmd, Object... obj) {
        if (getCurrentActiveFloatPlayer() != null) {
            return getCurrentActiveFloatPlayer().simpleCmd(cmd, obj);
        }
        return null;
    }
}
