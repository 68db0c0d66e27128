/*
 * Drives AzurPosCardPayment over TCP against an AzurTerminal that listens on a local port, and
 * checks both what the payment publishes and the requests the terminal logged. setUp starts the
 * terminal first, because its port goes into the settings the payment is built from. Each
 * published action lands in `actions`, and nextAction waits for the next one. A declined or
 * refused operation still publishes, but as a null action.
 */
package com.melrinia.cashdesk.mobile.card_payment.azur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.AzurPosSettings;
import com.melrinia.cashdesk.stub.device.AzurTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Card payment through a TCP terminal, made as its payment screen makes it, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AzurPosCardPaymentTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private AzurTerminal terminal;
    private CardPaymentBase payment;
    /**
     * Filled by the listener given to attach, in publishing order; a null entry stands for a
     * declined or refused operation.
     */
    private final List<CardPayAction> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        terminal = new AzurTerminal().start();
        AzurPosSettings settings = new AzurPosSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(terminal.getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings go through toJson and back through fromJson, so the payment reads the
        // serialised form. Only the action listener is given; the other listeners are null.
        payment = new AzurPosCardPayment(AzurPosSettings.fromJson(settings.toJson()))
                .attach(activity, actions::add, null, null, null);
    }

    @After
    public void tearDown() throws Exception {
        payment.cancel();
        terminal.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, and idles the main looper each time so callbacks
     * posted to the main thread run. Fails if nothing new arrives, and otherwise returns the
     * newest entry, which may be null.
     */
    private CardPayAction nextAction() throws InterruptedException {
        int before = actions.size();
        for (int i = 0; i < 500 && actions.size() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the terminal", actions.size() > before);
        return actions.get(actions.size() - 1);
    }

    @Test
    public void purchaseThenRefundByItsRrnAndADecline() throws Exception {
        payment.pay(new BigDecimal("150.00"), "643");
        CardPayAction purchase = nextAction();
        assertNotNull(purchase);
        assertEquals(CardProviderDtoType.AZUR, purchase.getProvider());
        // 150.00 is sent in minor units: 150.00 × 100 = 15000.
        assertEquals(15000L, ((Number) terminal.requests.get(0).get("transaction_amount")).longValue());

        payment.reverse(purchase);
        CardPayAction refund = nextAction();
        assertNotNull(refund);
        assertTrue(refund.isRefund());
        // The refund names the purchase by its transaction id, sent as the rrn of request 1.
        assertEquals(purchase.getTransactionId(), terminal.requests.get(1).get("rrn"));

        // the purchase is refunded in full: the terminal refuses a second refund
        payment.reverse(purchase);
        assertNull(nextAction());

        // a card that cannot pay the amount is declined
        terminal.setBalance(100_00);
        payment.pay(new BigDecimal("150.00"), "643");
        assertNull(nextAction());
        // Requests so far are purchase 0, refund 1, refused refund 2 and this purchase 3.
        assertEquals("PUR", terminal.requests.get(3).get("message_id"));
    }

    @Test
    public void paymentAfterACancel() throws Exception {
        payment.pay(new BigDecimal("150.00"), "643");
        assertNotNull(nextAction());
        payment.cancel();
        // the connection is closed on a worker thread
        for (int i = 0; i < 100 && ReflectionHelpers.getField(payment, "client") != null; i++) {
            Thread.sleep(10);
        }
        payment.pay(new BigDecimal("20.00"), "643");
        assertNotNull(nextAction());
    }
}
