package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.RaiffeisenPaymentFragment;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.server.RaiffeisenQrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The Raiffeisen payment screen's handler, set up on its settings screen, against the bank's QR API
 * on this machine: the payer scans the QR the screen shows and pays, or the payer's bank refuses;
 * a payment is refunded once, and a second refund is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RaiffeisenProtocol2Test {

    private RaiffeisenQrServer bank;
    private CardPaymentBase payment;
    private CardPaymentTable table;
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /** What the screen shows as a QR code. */
    private final List<String> qrs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        bank = new RaiffeisenQrServer().start();
        bank.addMerchant("MA0000000042", "merchant-key");
    }

    @After
    public void tearDown() {
        if (payment != null) payment.cancel();
        if (table != null) table.stop();
        bank.stop();
        StandInAccount.dropAppStatics();
    }

    /** Settings → card payment systems → Raiffeisen with the merchant's id and key; what was saved. */
    private CardPaySystem setUpSystem() throws Exception {
        new StandInAccount();
        ActivityController<CpsListActivity> settingsScreen = Robolectric.buildActivity(CpsListActivity.class).setup();
        CpsListActivity settings = settingsScreen.get();
        settings.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        settings.onSystemSelected(CardPaySystemType.RAIFFEISEN);
        ShadowLooper.idleMainLooper();
        ((TextInputLayout) settings.findViewById(R.id.text_input_legal_account)).getEditText().setText("MA0000000042");
        ((TextInputLayout) settings.findViewById(R.id.text_input_access_code)).getEditText().setText("merchant-key");
        settings.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        settingsScreen.pause().stop().destroy();

        return new CardPaySystemDao().loadCache().get(0);
    }

    /** The payment screen's handler for the system set up. */
    private void open() throws Exception {
        CardPaySystem saved = setUpSystem();
        RaiffeisenPaymentFragment paymentScreen = RaiffeisenPaymentFragment.newInstance("1", 1L, null, saved.getId());
        ReflectionHelpers.setField(paymentScreen, "cardPaySystem", saved);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        payment = ReflectionHelpers.<CardPaymentBase>callInstanceMethod(paymentScreen, "createCardPaymentHandler")
                .attach(activity, actions::add, new CardPaymentBase.MessageListener() {
                    @Override
                    public void onMessage(String message) {
                        messages.add(message);
                    }

                    @Override
                    public void onError(String error) {
                        qrs.add(error);
                    }
                }, null, null, null, null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the bank", done.getAsBoolean());
    }

    private CardPayAction nextAction() throws InterruptedException {
        int before = actions.size();
        await(() -> actions.size() > before);
        return actions.get(before);
    }

    /** The payer scans the next QR the screen shows. */
    private void payerScans() throws InterruptedException {
        int before = qrs.size();
        await(() -> qrs.size() > before);
        bank.scan(qrs.get(before));
    }

    @Test
    public void paymentRefundAndRefusedRefund() throws Exception {
        open();

        payment.pay(new BigDecimal("150.25"), "RUB");
        payerScans();
        CardPayAction purchase = nextAction();
        assertNotNull(messages.toString(), purchase);
        assertEquals(CardProviderDtoType.RAIFFEISEN, purchase.getProvider());
        assertEquals(150.25f, purchase.getSlip().getAmount(), 0.001);

        payment.reverse(purchase);
        CardPayAction refund = nextAction();
        assertNotNull(messages.toString(), refund);
        assertTrue(refund.isRefund());
        assertTrue(bank.requests.toString(), bank.requests.contains("POST /api/sbp/v1/refund"));

        // nothing is left of the payment to return
        payment.reverse(purchase);
        assertNull(nextAction());
        assertTrue(messages.toString(), messages.contains("ERROR.REFUND_AMOUNT_EXCEEDED"));
    }

    /** A payment of kopecks that a float cannot hold exactly is refunded in full; the same handler then takes a new payment. */
    @Test
    public void kopecksRefundedThenPaidAgain() throws Exception {
        open();
        payment.pay(new BigDecimal("99.90"), "RUB");
        payerScans();
        CardPayAction purchase = nextAction();

        payment.reverse(purchase);
        assertNotNull(messages.toString(), nextAction());

        payment.pay(new BigDecimal("10.00"), "RUB");
        payerScans();
        CardPayAction second = nextAction();
        assertNotNull(messages.toString(), second);
        assertFalse(second.isRefund());
    }

    /** A table's receipt paid on the payment screen: the payer's bank refuses, the payer pays on the second try. */
    @Test
    public void theTableScreenIsRefusedThenPaid() throws Exception {
        int system = setUpSystem().getId();
        table = new CardPaymentTable();
        bank.setPayerBalance(new BigDecimal("100.00"));
        TextView status = table.pay(system);
        Screens.waitFor(() -> bank.requests.contains("POST /api/sbp/v1/qr/register"));
        bank.scan(bank.lastPayload());
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при совершении транзакции"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("Ошибка выполнения операции\nERROR"));

        bank.setPayerBalance(new BigDecimal("1000.00"));
        table.screen.findViewById(R.id.button_try_again).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> bank.requests.stream().filter("POST /api/sbp/v1/qr/register"::equals).count() == 2);
        bank.scan(bank.lastPayload());
        // the slip is the bank's (none to print): the receipt goes to the register, which cannot register it
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при печати чека"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("Транзакция проведена успешно"));
        assertNotNull(table.receipt().getCardTransactionId());
    }
}
