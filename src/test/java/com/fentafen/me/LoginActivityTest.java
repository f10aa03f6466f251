/*
 * Signs in through the app's own pages against TestServer, which records each code it sends so the
 * tests can read it back with lastCode and type it in. Each test first calls a send-code step that
 * fills the account field, taps send and waits for the code, and only then types the code and taps
 * login. A finishing activity is taken as success. A toast or a dialog is the other outcome the
 * tests wait for. The session singleton is cleared in setUp, so the user id and token checked at
 * the end come only from the login under test.
 */
package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.fentafen.me.MeScreens.await;

import android.app.Application;
import android.widget.EditText;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.me.ui.UserLoginActivity;
import com.fentafen.me.utils.UserHelper;
import com.fentafen.me.weight.ConfirmBindDialog;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Code login on LoginActivity against the API server replacement: the code sent to the email
 * signs the seeded user in and starts the session; a wrong code leaves the user signed out; a
 * new account may take over the profile of the account used before on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    /**
     * The server seeds this address as user "101", as the first test's assertions show.
     */
    private static final String EMAIL = "alice@mail.example";

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        // Done before any activity is built, so every request the pages make goes to the test
        // server.
        TestServer.pointApp();
        // the session is a process singleton: each test starts signed out
        PvUserInfo.getInstance().forceClearInfo();
    }

    private LoginActivity sendCode() throws Exception {
        // Uses the seeded address; the takeover test passes an address the server has no user for.
        return sendCode(EMAIL);
    }

    private LoginActivity sendCode(String email) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the screen opens on the email form
        ((EditText) activity.findViewById(R.id.id_email_edittext)).setText(email);
        activity.findViewById(R.id.id_send_email_code_btn).performClick();
        // Waits until the server has recorded a code for this address, because lastCode returns
        // null before that.
        await(() -> TestServer.lastCode(email) != null);
        // A second wait for the page's own reaction: the send button turns off once the request is
        // handled, so the code is not typed while the page is still busy with the send.
        await(() -> !activity.findViewById(R.id.id_send_email_code_btn).isEnabled());
        return activity;
    }

    @Test
    public void emailCodeSignsTheUserIn() throws Exception {
        LoginActivity activity = sendCode();
        ((EditText) activity.findViewById(R.id.id_email_code_edittext)).setText(TestServer.lastCode(EMAIL));
        activity.findViewById(R.id.id_btn_login).performClick();
        // The page closes only on a successful login, so waiting on isFinishing is the success
        // signal; a failed login ends in the 20-second timeout in await.
        await(activity::isFinishing);

        assertEquals("101", PvUserInfo.getInstance().getUserId());
        // The token is compared with the one the server issued for the same id, not just checked
        // for presence.
        assertEquals(TestServer.server().tokenOf("101"), PvUserInfo.getInstance().getToken());
    }

    @Test
    public void aNewAccountTakesOverTheProfileOfTheOneUsedBefore() throws Exception {
        // bruno (102) used this device before
        PvUserInfo.getInstance().setUserId("102");
        String email = "newcomer@mail.example";
        LoginActivity activity = sendCode(email);
        ((EditText) activity.findViewById(R.id.id_email_code_edittext)).setText(TestServer.lastCode(email));
        activity.findViewById(R.id.id_btn_login).performClick();
        // Because a previous user id is stored, the login answer leads to ConfirmBindDialog
        // instead of closing the page.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmBindDialog);

        // Confirming the takeover is what lets the login finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bind_confirm).performClick();
        await(activity::isFinishing);
        Map<String, String> query = new HashMap<>();
        // The query uses the session's user id after the takeover, so the name returned shows
        // whose profile that id now carries.
        query.put("userId", PvUserInfo.getInstance().getUserId());
        assertEquals("bruno", ApiClient.getInstance().getApiService().getUserInfo(query)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst().getInfo().getUserBasic().getUserName());
    }

    @Test
    public void wrongCodeKeepsTheUserSignedOut() throws Exception {
        LoginActivity activity = sendCode();
        ((EditText) activity.findViewById(R.id.id_email_code_edittext)).setText("000000x");
        activity.findViewById(R.id.id_btn_login).performClick();
        // A wrong code never closes the page, so the test waits for the error toast instead.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.mine_login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The session stays empty, which is why setUp's clearing matters for this check.
        assertFalse(PvUserInfo.getInstance().isLogin());
    }

    @Test
    public void phoneCodeOnUserLoginActivitySignsTheUserIn() throws Exception {
        // the user module the app's start installs
        UserImpl.getInstance().create(new UserHelper());
        // The server keys the sent code by this number just as it keys codes by email.
        String phone = "13800000003";
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.count_id)).setText(phone);
        activity.findViewById(R.id.send_code_btn).performClick();
        await(() -> TestServer.lastCode(phone) != null);
        // One more turn of the main looper after the code arrives, so the page finishes handling
        // the send before the code is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.count_code)).setText(TestServer.lastCode(phone));
        activity.findViewById(R.id.mine_login).performClick();
        await(activity::isFinishing);

        // This number signs in as user "103".
        assertEquals("103", PvUserInfo.getInstance().getUserId());
        assertEquals(TestServer.server().tokenOf("103"), PvUserInfo.getInstance().getToken());
    }
}
