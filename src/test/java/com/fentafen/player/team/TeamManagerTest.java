/*
 * Calls TeamManager.getInstance().onDailyRegistered with a bare FragmentActivity. It idles the
 * main looper so that the dialog fragment transaction runs, then finds the fragment by its tag and
 * checks that its dialog is showing. It clicks btn_group_register_success, idles again so the
 * removal commits, and expects the fragment to be detached.
 */
package com.fentafen.player.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentafen.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's daily check-in that went through is confirmed by a dialog that only its button closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamManagerTest {

    @Test
    public void checkInConfirmationShowsAndClosesWithItsButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog fragment is committed through the activity's fragment manager and is not yet
        // added until the looper runs.
        TeamManager.getInstance().onDailyRegistered(activity);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("GroupRegisterDialogFragment");
        assertNotNull(shown);
        GroupRegisterDialogFragment dialog = (GroupRegisterDialogFragment) shown;
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.btn_group_register_success).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded turns false only after the dismissal transaction runs, which is why the looper
        // is idled first.
        assertFalse(dialog.isAdded());
    }
}
