/*
 * Opens the engineer-mode page by passing its fragment's class name to CommonWithTitleActivity in
 * the "page" extra, then clicks the debug switch once. It checks the result in two places: the
 * in-memory flag through EngineerCache, and the stored "debug_mode" preference. The setup clears
 * ButterKnife's click gate first so that the single click counts.
 */
package com.fentafen.me;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.me.ui.EngineerModeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Engineer mode: a debug switch takes effect at once and is saved for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineerModeTest {

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built, so every step after it works against the Robolectric
        // application.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object passed is null; setting it true lets the first
        // performClick below get through.
        enabled.setBoolean(null, true);
    }

    @Test
    public void debugSwitchIsAppliedAndSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", EngineerModeFragment.class.getName());
        // setup() takes the activity through create, start, resume and visible, so the switch is
        // laid out and clickable.
        CommonWithTitleActivity activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();

        // performClick runs the listener at once on this thread, which is why the checks follow
        // with no looper idling.
        activity.findViewById(R.id.switch_engineermode_debug).performClick();

        assertTrue(EngineerCache.isDebugMode());
        // The default of false means this passes only if the click actually wrote true under that
        // key.
        assertTrue(SPTools.getInstance().getBoolean("debug_mode", false));
    }
}
