package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.me.ui.PlayerModeSettingFragment;
import com.pelteno.view.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowLooper;

/**
 * Player mode settings: the chosen decoder and the MP4 pre-cache switch are kept in the
 * preferences the player reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerModeSettingTest {

    @Before
    public void setUp() throws Exception {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void decoderAndPreCacheChoicesAreSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", PlayerModeSettingFragment.class.getName());
        CommonWithTitleActivity activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();

        activity.findViewById(R.id.switch_player_decode_system).performClick();
        assertEquals(1, NewSPTools.getInstance().getInt("play_setting_decode_type", -1));
        // ButterKnife takes one click per main-looper turn
        ShadowLooper.idleMainLooper();

        SwitchButton preCache = activity.findViewById(R.id.switch_player_pre_cache);
        preCache.performClick();
        assertFalse(NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true));
    }
}
