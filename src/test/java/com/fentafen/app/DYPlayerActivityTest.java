package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.core.gpuinfo.GpuChecker;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.player.PlayerFragmentForSquare;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The swipe player as home screen ("douyin" home type): it fills its vertical list from the
 * server's feed; the mine button asks a signed-out user to sign in, the upload button opens the
 * publish sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DYPlayerActivityTest {

    @Test
    public void swipePlayerShowsTheFeedAndItsButtons() throws Exception {
        TestServer.pointApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYPlayerActivity.class).putExtra(DYPlayerActivity.PARAMS_IS_HOME_PAGE, true);
        DYPlayerActivity dy = Robolectric.buildActivity(DYPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the list is set up 100 ms after start
        PlayerFragmentForSquare square = (PlayerFragmentForSquare) dy.getSupportFragmentManager().findFragmentById(R.id.player_square_framelayout);
        RecyclerView list = null;
        for (long end = ScreenSupport.deadline(); (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 3)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
            list = square.getSquareRecyclerView();
        }
        // the refresh header and footer plus the server's videos
        assertTrue(list.getAdapter().getItemCount() >= 3);

        dy.findViewById(R.id.iv_mine_page).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dy).getNextStartedActivity().getComponent().getClassName());

        dy.findViewById(R.id.iv_upload).performClick();
        AppStartTest.settle();
        // image-text always; the video editor only where the GPU check passed
        assertEquals(View.VISIBLE, dy.findViewById(R.id.rl_item_main_bottom_article).getVisibility());
        assertEquals(GpuChecker.getInstance().enabled(), dy.findViewById(R.id.rl_item_main_bottom_upload).getVisibility() == View.VISIBLE);
    }
}
