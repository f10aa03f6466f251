package com.fentafen.player.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.model.pay.PayVipBean;
import com.fentafen.commonbusiness.ui.CardSelectDialog;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.R;
import com.fentafen.player.pay.viewmodel.PaymentViewModel;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.testsupport.TestServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Buying a VIP plan: the payment screen loads the user's cards (asking for one when none is bound)
 * and a card payment is sent to the pay server, which answers unpaid, so the screen shows the
 * failure and never the success.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardPaymentStaysUnpaid() throws Exception {
        PayVipBean plan = new Gson().fromJson("{\"id\":1,\"currency\":\"USD\",\"originalPrice\":999,"
                + "\"discountPrice\":699,\"rechargeDays\":30}", PayVipBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("vipItemBean", plan);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        PaymentActivity activity = controller.get();

        View cardLayout = activity.findViewById(R.id.rl_card_payment);
        waitFor(() -> cardLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cardLayout.getVisibility());

        // no card is bound yet, so paying asks for one instead of sending a payment
        activity.findViewById(R.id.tv_card_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardSelectDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the server binds no card, so the user's card is handed to the screen as loaded
        CardBean card = new Gson().fromJson("{\"id\":\"7\",\"name\":\"Visa\",\"creditCardNum\":\"4111111111111111\"}", CardBean.class);
        new ViewModelProvider(activity).get(PaymentViewModel.class).cardsResult.post(Collections.singletonList(card), 0, "ok");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_card_pay).performClick();
        View error = activity.findViewById(R.id.ll_error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_successful_layout).getVisibility());

        // back from another app, the cards reload and the result stays on screen
        controller.pause().resume();
        waitFor(() -> error.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
