/*
 * setUp builds a plain Activity with Robolectric and sets an AppCompat theme on it before any tip
 * or dialog is built from it. It also registers the application as the global context and prepares
 * the database. The Tips test reuses one Tips view through several showTip calls and flips the
 * shadowed network state between them, because the Retry tip's layout depends on whether the
 * device is online. Retry clicks are counted in an array cell that the anonymous callback can
 * change.
 */
package com.fentafen.commonbusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.db.FlowManagerWrapper;
import com.fentafen.commonbusiness.global.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The in-page tip view (empty lists, errors with retry, no network) and the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsAndDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Global.setGlobalContext(activity.getApplication());
        FlowManagerWrapper.initFlowManager();
    }

    /**
     * Replaces the active network info with a wifi network that is connected or disconnected in
     * all three of its state fields.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, online,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void tipsShowEmptyListsAndOfferRetryOrNetworkSettings() {
        Tips tips = new Tips(activity);
        // A one-element array, since the anonymous callback can change the contents of an
        // effectively final variable but not reassign it.
        final int[] retries = {0};
        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRetry() {
                retries[0]++;
            }

            @Override
            public void onTipClick() {
            }

            @Override
            public void onTipAction(int actionId, Object... params) {
            }
        });

        // showTip makes the view visible and fills tip_content_tx according to the tip type;
        // NoDataTip_Follow gives tip_no_follower.
        tips.showTip(Tips.TipType.NoDataTip_Follow, null);
        TextView content = tips.findViewById(R.id.tip_content_tx);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(activity.getString(R.string.tip_no_follower), content.getText().toString());

        setOnline(true);
        // Online, Retry shows the server-error text in the normal content area, and its clickable
        // text calls onRetry once.
        tips.showTip(Tips.TipType.Retry, null);
        assertEquals(activity.getString(R.string.tip_server_error), content.getText().toString());
        tips.findViewById(R.id.tip_clickable_tx).performClick();
        assertEquals(1, retries[0]);

        setOnline(false);
        // Offline, the same Retry type switches to the network area and hides the normal one. That
        // area's own retry button also calls onRetry, bringing the count to 2.
        tips.showTip(Tips.TipType.Retry, null);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.tip_content_area_for_network).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.tip_content_area).getVisibility());
        tips.findViewById(R.id.tip_content_area_for_network_retry).performClick();
        assertEquals(2, retries[0]);

        // HideTip hides the whole Tips view, not only its content.
        tips.showTip(Tips.TipType.HideTip, null);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void confirmDialogRunsTheChosenAnswerAndCloses() {
        // Index 0 records the first listener and index 1 the second; after the confirm click only
        // index 0 may be set.
        final boolean[] answers = {false, false};
        // The arguments are the activity, the message, the two button texts, then the two
        // listeners in the same order as those texts.
        Dialog dialog = TipDialogHelper.showSimpleTipDialog(activity, "Delete this video?", "Delete", "Keep",
                (d, w) -> answers[0] = true, (d, w) -> answers[1] = true);
        assertEquals("Delete this video?",
                ((TextView) dialog.findViewById(R.id.common_dialog_messageTx)).getText().toString());
        dialog.findViewById(R.id.common_dialog_confirmTx).performClick();
        assertTrue(answers[0]);
        assertFalse(answers[1]);
        // The dialog is expected to close after the click, although neither listener dismisses it.
        assertFalse(dialog.isShowing());
    }
}
