/*
 * Drives a UiPlayerTipLayer, set as an activity's content view, through its tip types and records
 * everything it sends back to the player in toPlayer, so each assertion reads the latest entry.
 * The cooperation listener puts event types from delegateSendEventMessage and raw event strings
 * from uiCooperationChannel into the same list, which is why the list holds Object. Taps go
 * through tap(), which waits out the layer's click window and drains the main looper so posted
 * work has run before a check. setUp builds a fresh activity and layer for each of the two tests.
 */
package com.fentafen.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.IPlayerCooperationListener;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.UiPlayerTipLayer;
import com.fentafen.player.pay.ui.BuyVipActivity;
import com.fentafen.player.ui.AbsUiPlayerTipLayer.TipLayerType;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple player's tip layer over the video: each tip the player asks for shows its own views,
 * and the user's answer goes back to the player as its event (retry, reload, replay, share); the
 * cellular tip asks first, and the VIP badge leads to the VIP plans.
 */
@RunWith(RobolectricTestRunner.class)
public class UiPlayerTipLayerTest {

    /**
     * Log of both channels to the player, in call order; tests compare its last element, or clear
     * it first so index 0 is the first message after an action.
     */
    private final List<Object> toPlayer = new ArrayList<>();
    private Activity activity;
    private UiPlayerTipLayer layer;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the layer gets a live
        // window when it is attached below.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new UiPlayerTipLayer(activity);
        activity.setContentView(layer);
        // The layer is given Square style here, and the listener's getCurrentPlayStyle also
        // reports Square, so the layer sees one style whichever way it asks.
        layer.setPlayStyle(PlayStyle.Square, 6);
        layer.setPlayerUICooperation(new IPlayerCooperationListener() {
            @Override
            public void delegateSendEventMessage(EventMessageType eventType, EventMessageParams messageParams) {
                // Only the type is kept and the params are dropped, so no assertion can check
                // them.
                toPlayer.add(eventType);
            }

            @Override
            public Message uiCooperationChannel(String event, int param, Message obj) {
                // Named UI events, such as a share target, arrive here as strings; returning null
                // gives the layer no reply message.
                toPlayer.add(event);
                return null;
            }

            @Override
            public int simpleCommand(int command) {
                // Every command answers 0 and no data center is supplied, so the layer runs with
                // no play data behind it.
                return 0;
            }

            @Override
            public PlayDataCenter getCurrentPlayDataCenter() {
                return null;
            }

            @Override
            public PlayStyle getCurrentPlayStyle() {
                return PlayStyle.Square;
            }
        });
    }

    /** A user's tap: the layer ignores taps closer than 300 ms to the one before. */
    private void tap(int id) throws InterruptedException {
        // 310 ms leaves a 10 ms margin over the window, so consecutive taps in one test each
        // count; every tap therefore costs about a third of a second.
        Thread.sleep(310);
        layer.findViewById(id).performClick();
        // Idling runs anything the click posted to the main handler, such as hiding or a state
        // change, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tipText() {
        TextView tip = layer.findViewById(R.id.tip_content_tx);
        // A hidden tip text reads as the empty string, so a tip that has no text and a GONE text
        // view give the same result.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void loadingNetworkErrorAndCellularTips() throws Exception {
        // Loading makes the layer visible but shows no tip text.
        layer.show(TipLayerType.Loading, null, false, null);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("", tipText());

        layer.show(TipLayerType.NetNone, null, false, null);
        assertEquals(activity.getString(R.string.net_tip_no_connect), tipText());
        // Retry on the no-network tip hides the layer and asks the player to reload rather than
        // retry.
        tap(R.id.tip_retry_tx);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(EventMessageType.user_click_reload_play, toPlayer.get(toPlayer.size() - 1));

        layer.show(TipLayerType.ErrorRetry, null, false, null);
        assertEquals(activity.getString(R.string.tip_stop_play_for_error), tipText());
        tap(R.id.tip_retry_tx);
        // Retry after an error switches the layer back to Loading instead of hiding it, and sends
        // the retry event rather than reload.
        assertEquals(TipLayerType.Loading, layer.getCurrentTipLayerType());
        assertEquals(EventMessageType.user_click_retry_play, toPlayer.get(toPlayer.size() - 1));

        // The global cellular flag starts false so the StopLoad4NetWork tip has to ask first; the
        // flag is static and stays true after this test.
        Logic.isUseAllowedPlayOnCellularNetwork = false;
        layer.show(TipLayerType.StopLoad4NetWork, null, true, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming sets the flag, hides the layer and sends reload, the same event as the
        // no-network retry.
        ask.findViewById(R.id.common_dialog_confirmTx).performClick();
        assertTrue(Logic.isUseAllowedPlayOnCellularNetwork);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(EventMessageType.user_click_reload_play, toPlayer.get(toPlayer.size() - 1));
    }

    @Test
    public void replayShareAndPreviewEndAndVipLock() throws Exception {
        layer.show(TipLayerType.PlayCompletion, null, false, null);
        VideoShareContentView share = layer.findViewById(R.id.tip_completion_video_share_content_view);
        // The second share icon goes out through uiCooperationChannel, so the log's last entry is
        // an event string rather than an EventMessageType.
        share.getIvTwo().performClick();
        assertEquals("What_uiEvent_share_twitter", toPlayer.get(toPlayer.size() - 1));
        // The first icon acts as replay: the layer goes back to Loading and sends the retry event.
        share.getIvOne().performClick();
        assertEquals(TipLayerType.Loading, layer.getCurrentTipLayerType());
        assertEquals(EventMessageType.user_click_retry_play, toPlayer.get(toPlayer.size() - 1));

        layer.show(TipLayerType.PreviewCompletion, null, false, null);
        assertEquals(View.VISIBLE, layer.findViewById(R.id.tip_preview_end_area).getVisibility());
        // Cleared so that index 0 is the first message from the replay tap and not one left over
        // from earlier steps.
        toPlayer.clear();
        tap(R.id.tip_preview_end_area_replay_img);
        assertEquals(EventMessageType.user_click_retry_play, toPlayer.get(0));

        // The VIP badge starts BuyVipActivity from the host activity; Robolectric records the
        // started intent, and getNextStartedActivity reads it back.
        tap(R.id.tv_vip_video_icon);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
