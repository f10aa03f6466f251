/*
 * Drives the VIP plan and payment view models against the local test server as signed-in user 101
 * and checks their LiveData results. setUp must run first: it gives the app a context, points it
 * at the server, and stores the sign-in token and user id together. Each request is followed by
 * await, which pumps the main looper until the matching LiveData holds a value.
 */
package com.fentafen.player.pay.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * VIP purchase against the pay server: the plans and the (empty) card list load, but a card
 * payment and a transfer order are both answered unpaid, so nothing is ever bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewModelTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
    }

    /**
     * Polls at most 200 rounds, idling the main looper and sleeping 20 ms each round (about 4 s of
     * sleep in all) so that posted results can land, and fails if the value is still null.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(data.getValue());
        return data.getValue();
    }

    @Test
    public void plansLoadButCardAndTransferPaymentsStayUnpaid() throws Exception {
        BuyVipViewModel plans = new BuyVipViewModel();
        plans.loadVipList();
        assertTrue(await(plans.vipListResult).isSuccess());
        // The server returns two plans.
        assertEquals(2, plans.vipListResult.getValue().getData().size());

        PaymentViewModel payment = new PaymentViewModel();
        payment.loadCards();
        assertTrue(await(payment.cardsResult).isSuccess());
        assertTrue(payment.cardsResult.getValue().getData().isEmpty());

        payment.payByCard("1", "1");
        // checkResult carries the paid state as a boolean, and it is false here.
        assertFalse(await(payment.checkResult).getData());

        payment.requestBtbPayment("1", "1000100");
        assertFalse(await(payment.payResult).isSuccess());
        assertEquals(null, payment.payResult.getValue().getData());
    }
}
