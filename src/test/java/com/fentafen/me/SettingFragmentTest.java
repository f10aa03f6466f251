package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.fentafen.me.MeScreens.await;
import static com.fentafen.me.MeScreens.withText;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.SettingFragment;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The settings hub: logging out after the confirmation signs the user out and leaves the page;
 * clearing the cache deletes the cached videos and shows the size left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingFragmentTest {

    @Before
    public void setUp() throws Exception {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
        // the global config the app loads at start (it names the home screen to return to)
        ApplicationModule.getInstance().setGlobalBean(ApiClient.getInstance().getApiService()
                .getGlobalConfig(new HashMap<>()).blockingFirst().getData());
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static CommonWithTitleActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", SettingFragment.class.getName());
        return Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
    }

    @Test
    public void clearCacheDeletesTheCachedVideos() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "video-cache/1001.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        CommonWithTitleActivity activity = openSettings();
        TextView size = activity.findViewById(R.id.setting_clear_item_txt);
        await(() -> activity.findViewById(R.id.setting_clear_item_ly).isEnabled() && !"0MB".contentEquals(size.getText()));

        activity.findViewById(R.id.setting_clear_item_ly).performClick();
        await(() -> "0MB".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void logoutSignsTheUserOut() throws Exception {
        CommonWithTitleActivity activity = openSettings();
        // the app's version, as its manifest names it
        assertEquals(activity.getString(R.string.setting_v_info, "1.0.0(1)"),
                ((TextView) activity.findViewById(R.id.setting_version_info_txt)).getText().toString());

        activity.findViewById(R.id.setting_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        withText(dialog.getWindow().getDecorView(), activity.getString(R.string.setting_confirm)).performClick();
        await(activity::isFinishing);

        // the user data is cleared at once; the logout request itself is not waited for
        assertFalse(PvUserInfo.getInstance().isLogin());
    }
}
