/*
 * Opens three account activities with Robolectric against the test server and checks what they
 * show or return. The phone test signs in and stores the fetched profile before building
 * AccountManageActivity, so the page has it to read. The country picker test compares the list
 * with the string array it is built from. The card test fills the whole form and submits twice:
 * once with a one-word name to get the validation toast, then with a full name, polling until the
 * server's refusal toast appears.
 */
package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.pay.BindCardActivity;
import com.fentafen.me.ui.AccountManageActivity;
import com.fentafen.me.ui.CountryCodePickerActivity;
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

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Account pages: account management shows the phone bound to the signed-in user; the country code
 * picker lists the head countries first and answers the picked one's code; binding a card checks
 * the form, and the pay stand-in refuses the card while the form stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPagesTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
    }

    @Test
    public void accountManageShowsTheBoundPhone() {
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("105"));
        // The token set on the line before is already in place when this profile request is made.
        PvUserInfo.getInstance().setInfo(ApiClient.getInstance().getApiService().getUserInfo(new HashMap<>())
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst().getInfo());
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        // The tip text must equal the bound number exactly.
        assertEquals("13800000005", ((TextView) activity.findViewById(R.id.account_manage_phone_bind_tip)).getText().toString());
    }

    @Test
    public void pickedCountryCodeIsAnswered() {
        CountryCodePickerActivity activity = Robolectric.buildActivity(CountryCodePickerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lv_list);
        String[] head = activity.getResources().getStringArray(R.array.country_code_list_head_ch);
        // Each head entry holds a name and a code separated by '*'. Index 0 of the split is the
        // name the first row must show, and index 1 is the code the second row must return, so an
        // entry "A*B" gives "A" and "B".
        assertEquals(head[0].split("\\*")[0], ((TextView) list.getChildAt(0).findViewById(R.id.country_name)).getText().toString());

        // Clicks the pick layout inside the row, not the row itself; getChildAt only finds rows
        // already laid out, which setup() provides.
        list.getChildAt(1).findViewById(R.id.country_code_pick_ly).performClick();
        // Picking finishes the activity with RESULT_OK and puts the code in the countryNumber
        // extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(head[1].split("\\*")[1], shadowOf(activity).getResultIntent().getStringExtra("countryNumber"));
    }

    @Test
    public void bindingACardChecksTheFormAndIsRefused() throws Exception {
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("105"));
        // Signed in before the activity is built, since the second submit gets its answer from the
        // server.
        BindCardActivity activity = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.rv_bind_card_type)).getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.et_bind_card_full_name)).setText("Emil");
        ((EditText) activity.findViewById(R.id.et_bind_card_number)).setText("4111111111111111");
        ((EditText) activity.findViewById(R.id.et_bind_card_cvv2)).setText("123");
        ((EditText) activity.findViewById(R.id.et_bind_card_email)).setText("emil@mail.example");
        ((EditText) activity.findViewById(R.id.et_bind_card_zip)).setText("10115");
        // The country field opens a dialog; idling the looper shows it, and then its first list
        // row is picked.
        activity.findViewById(R.id.tv_bind_card_country).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_list)).getChildAt(0).performClick();
        activity.findViewById(R.id.rl_bind_card_hint).performClick();

        activity.findViewById(R.id.tv_bind_card_submit).performClick();
        // A one-word name is refused with this toast.
        assertEquals("Please use spaces to separate your names", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_bind_card_full_name)).setText("Emil Berg");
        activity.findViewById(R.id.tv_bind_card_submit).performClick();
        // Waits up to 10 seconds for a toast ending in the refusal text; String.valueOf turns a
        // missing toast into "null", so endsWith cannot throw.
        long end = System.currentTimeMillis() + 10000;
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("payment is not available")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The page stays open after the refusal, so the filled form is kept.
        assertFalse(activity.isFinishing());
    }
}
