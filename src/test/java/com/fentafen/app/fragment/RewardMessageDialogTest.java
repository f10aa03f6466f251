/*
 * Shows the reward dialog on a bare FragmentActivity through its static showFragment entry point,
 * then finds it again by tag. It checks the coin text, the close button, and that the dialog
 * survives activity recreation. Each show, close or recreate is followed by idling the main
 * looper, because the fragment transactions run as posted tasks.
 */
package com.fentafen.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.model.RewardCoinBean;
import com.fentafen.me.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The reward message shows the coins won and closes with its cross; after a rotation it still
 * shows them, and its button starts login for a signed-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardMessageDialogTest {

    @Test
    public void showsTheCoinsAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardMessageDialog.showFragment(activity, activity.getSupportFragmentManager(), new RewardCoinBean("5"));
        // Runs the posted show transaction so the lookup by tag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RewardMessageDialog dialog = (RewardMessageDialog) activity.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog");
        assertNotNull(dialog);
        TextView coins = dialog.getView().findViewById(R.id.id_coins_textView);
        assertEquals(activity.getString(R.string.string_reward_coin_count_text, "5"), coins.getText().toString());

        dialog.getView().findViewById(R.id.id_reward_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup means the close click both dismissed the dialog and removed its fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog"));
    }

    @Test
    public void afterRecreationShowsTheCoinsAndStartsLogin() {
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RewardMessageDialog.showFragment(controller.get(), controller.get().getSupportFragmentManager(), new RewardCoinBean("5"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity, so the new instance is fetched. The dialog found there
        // is the one the fragment manager restored, with no second showFragment call.
        FragmentActivity activity = controller.get();
        RewardMessageDialog dialog = (RewardMessageDialog) activity.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog");
        TextView coins = dialog.getView().findViewById(R.id.id_coins_textView);
        assertEquals(activity.getString(R.string.string_reward_coin_count_text, "5"), coins.getText().toString());

        // signed out, the button starts login
        dialog.getView().findViewById(R.id.id_reward_button).performClick();
        // No user is signed in within this test, so the button must open login, which is read from
        // the new activity's queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
