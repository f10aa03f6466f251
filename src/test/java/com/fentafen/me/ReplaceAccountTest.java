package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentafen.me.MeScreens.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.me.ui.ReplaceActivity1;
import com.fentafen.me.ui.ReplaceActivity2;
import com.fentafen.me.ui.SettingFragment;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Replacing the bound email: settings' security dialog opens ReplaceActivity1, where a code sent
 * to the bound email proves the owner; ReplaceActivity2 binds the new email by the code sent to
 * it. And the steps' rules: only the bound account gets a code, and a wrong code binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplaceAccountTest {

    /** The email bound at the start of a test (a test that runs earlier may have replaced it). */
    private String bound;

    @Before
    public void setUp() throws Exception {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("106"));
        PvUserInfo.getInstance().setUserId("106");
        loadUserInfo();
        bound = UserManager.getInstance().getBindAccount().getNickName();
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Loads the signed-in user's profile (with the bound accounts) from the server. */
    private static void loadUserInfo() {
        PvUserInfo.getInstance().setInfo(ApiClient.getInstance().getApiService().getUserInfo(new HashMap<>())
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst().getInfo());
    }

    /** Types the account, asks for its code, and types the code (or the given wrong one). */
    private static void enterCode(Activity page, String account, String wrongCode) throws Exception {
        ((EditText) page.findViewById(R.id.et_replace_account)).setText(account);
        page.findViewById(R.id.tv_replace_phone_code).performClick();
        await(() -> TestServer.lastCode(account) != null);
        await(() -> !page.findViewById(R.id.tv_replace_phone_code).isEnabled());
        ((EditText) page.findViewById(R.id.et_replace_account_code)).setText(wrongCode != null ? wrongCode : TestServer.lastCode(account));
        page.findViewById(R.id.tv_replace_verify).performClick();
    }

    @Test
    public void replacesTheBoundEmail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", SettingFragment.class.getName());
        CommonWithTitleActivity settings = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        settings.findViewById(R.id.tv_setting_userinfo_security).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_replace_layout).performClick();

        ReplaceActivity1 step1 = Robolectric.buildActivity(ReplaceActivity1.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        enterCode(step1, bound, null);
        await(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(step1).getNextStartedActivityForResult();

        ReplaceActivity2 step2 = Robolectric.buildActivity(ReplaceActivity2.class, next.intent).setup().get();
        enterCode(step2, "new." + bound, null);
        await(step2::isFinishing);

        assertEquals(1002, shadowOf(step2).getResultCode());
        assertEquals("new." + bound, UserManager.getInstance().getBindAccount().getNickName());
        // the first step closes on the second's answer
        shadowOf(step1).receiveResult(next.intent, 1002, null);
        ShadowLooper.idleMainLooper();
        assertTrue(step1.isFinishing());
    }

    @Test
    public void onlyTheBoundAccountGetsACodeAndAWrongCodeBindsNothing() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity1.class)
                .putExtra("type", ReplaceActivity1.TYPE_EMAIL).putExtra("title", bound);
        ReplaceActivity1 step1 = Robolectric.buildActivity(ReplaceActivity1.class, first).setup().get();
        ((EditText) step1.findViewById(R.id.et_replace_account)).setText("emil@mail.example");
        step1.findViewById(R.id.tv_replace_phone_code).performClick();
        assertEquals("your email isn't bind email", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.lastCode("emil@mail.example"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity2.class).putExtra("type", ReplaceActivity1.TYPE_EMAIL);
        ReplaceActivity2 step2 = Robolectric.buildActivity(ReplaceActivity2.class, intent).setup().get();
        enterCode(step2, "other@mail.example", "000000x");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("wrong code"));
        assertFalse(step2.isFinishing());
        loadUserInfo();
        assertEquals(bound, UserManager.getInstance().getBindAccount().getNickName());
    }
}
