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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward message shows the coins won and closes with its cross.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardMessageDialogTest {

    @Test
    public void showsTheCoinsAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardMessageDialog.showFragment(activity, activity.getSupportFragmentManager(), new RewardCoinBean("5"));
        shadowOf(Looper.getMainLooper()).idle();
        RewardMessageDialog dialog = (RewardMessageDialog) activity.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog");
        assertNotNull(dialog);
        TextView coins = dialog.getView().findViewById(R.id.id_coins_textView);
        assertEquals(activity.getString(R.string.string_reward_coin_count_text, "5"), coins.getText().toString());

        dialog.getView().findViewById(R.id.id_reward_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog"));
    }
}
