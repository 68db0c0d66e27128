/*
 * Saves a MERCURIUS system through the CpsListActivity settings screen, builds the handler that
 * MercuriusPaymentFragment would make for it, and runs it against MercuriusPaymentApp, which
 * answers the activities started for results through a link. Every operation takes two round
 * trips, a login and then the payment or cancel, so each appAnswers call passes 2. The answers
 * return either through the fragment's forwardActivityResult or, for the table screen, into the
 * screen activity's results. The tests follow the actions list by index and the application's
 * requests list as text. They cover a payment, a decline, a cancel and a refused cancel, the
 * amount format of cancels, and a table receipt that is paid and then cancelled after it fails to
 * print.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.views.tasks.Screens;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.MercuriusPaymentFragment;
import com.melrinia.cashdesk.stub.device.MercuriusPaymentApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The Mercurius payment screen, set up on its settings screen, with the payment application it
 * starts for results: each operation logs in first, then the payment, its decline and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MercuriusProtocolTest {

    /**
     * These credentials equal the ones typed on the settings screen in setUp, which lets each
     * login succeed.
     */
    private final MercuriusPaymentApp app = new MercuriusPaymentApp("cashier", "secret");
    private Activity activity;
    private MercuriusPaymentFragment paymentScreen;
    private CardPaymentBase payment;
    private CardPaymentTable table;
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        if (payment != null) payment.cancel();
        if (table != null) table.stop();
        StandInAccount.dropAppStatics();
    }

    /** The banking application that the Mercurius screens require, installed. */
    public static void installBankingApplication() throws Exception {
        // The filter matches VIEW intents in the default category with this scheme and authority,
        // which is the LINK that appAnswers checks on every started intent.
        ComponentName entry = new ComponentName("com.incotex.cashbox", "com.incotex.cashbox.EmoneyActivity");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("incotex");
        link.addDataAuthority("cashbox.emoney", null);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(entry);
        packages.addIntentFilterForActivity(entry, link);
    }

    /** Settings → card payment systems → Mercurius with the account (the application is installed); what was saved. */
    private CardPaySystem setUp() throws Exception {
        installBankingApplication();
        new StandInAccount();
        ActivityController<CpsListActivity> settingsScreen = Robolectric.buildActivity(CpsListActivity.class).setup();
        CpsListActivity settings = settingsScreen.get();
        // The add button opens the choice of system types before one is picked.
        settings.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        settings.onSystemSelected(CardPaySystemType.MERCURIUS);
        ShadowLooper.idleMainLooper();
        ((TextInputLayout) settings.findViewById(R.id.text_input_login)).getEditText().setText("cashier");
        ((TextInputLayout) settings.findViewById(R.id.text_input_password)).getEditText().setText("secret");
        // Saving with the typed account stores the system that loadCache returns below as its
        // first entry.
        settings.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        settingsScreen.pause().stop().destroy();

        return new CardPaySystemDao().loadCache().get(0);
    }

    /** The payment screen's handler for the system set up. */
    private void open() throws Exception {
        CardPaySystem saved = setUp();
        paymentScreen = MercuriusPaymentFragment.newInstance("1", 1L, null, saved.getId());
        // The saved system goes straight into the fragment, and its handler factory is called by
        // reflection, so the fragment is not added to any activity; results reach it only through
        // forwardActivityResult.
        ReflectionHelpers.setField(paymentScreen, "cardPaySystem", saved);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler starts the application from this activity, so this activity's shadow is
        // where appAnswers finds the started intents.
        payment = ReflectionHelpers.<CardPaymentBase>callInstanceMethod(paymentScreen, "createCardPaymentHandler")
                .attach(activity, actions::add, new CardPaymentBase.MessageListener() {
                    @Override
                    public void onMessage(String message) {
                        messages.add(message);
                    }

                    @Override
                    public void onError(String error) {
                        messages.add(error);
                    }
                }, null, null, null, null);
    }

    /** The application answers the activities it was started for (login, then the operation); the screen hands each result on. */
    private void appAnswers(int times) {
        for (int i = 0; i < times; i++) {
            // Taken in the order they were started, login first and then the operation; each must
            // target LINK.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MercuriusPaymentApp.LINK, started.intent.getDataString());
            Instrumentation.ActivityResult result = app.answer(started.intent);
            // The answer goes back through the fragment together with the request code the
            // activity was started with.
            paymentScreen.forwardActivityResult(started.requestCode, result.getResultCode(), result.getResultData());
        }
    }

    @Test
    public void paymentDeclineCancelAndRefusedCancel() throws Exception {
        open();

        payment.pay(new BigDecimal("150.25"), "RUB");
        appAnswers(2);
        // Action indices follow the operations: 0 is the purchase, 1 the decline, 2 the cancel and
        // 3 the refused cancel.
        CardPayAction purchase = actions.get(0);
        assertNotNull(messages.toString(), purchase);
        assertEquals(CardProviderDtoType.MERCURIUS, purchase.getProvider());
        assertEquals("[login, payment 150.25]", app.requests.toString());
        // formatSlip renders the slip as text, and the amount line appears in it.
        assertTrue(payment.formatSlip(purchase.getSlip()).contains("СУММА 150.25"));

        // 100.00 is below the 150.25 asked, so after the login the payment is declined and
        // reported as a null action with the decline text.
        app.setBalance(new BigDecimal("100.00"));
        payment.pay(new BigDecimal("150.25"), "RUB");
        appAnswers(2);
        assertNull(actions.get(1));
        assertTrue(messages.toString(), messages.contains("Отказ: недостаточно средств"));

        payment.reverse(purchase);
        appAnswers(2);
        CardPayAction cancel = actions.get(2);
        assertNotNull(messages.toString(), cancel);
        // The cancel is reported as a refund carrying the purchase's transaction id.
        assertTrue(cancel.isRefund());
        assertEquals(purchase.getTransactionId(), cancel.getTransactionId());

        // nothing is left of the payment to cancel
        payment.reverse(purchase);
        appAnswers(2);
        // The refused second cancel is the null fourth entry, together with the not-found message.
        assertNull(actions.get(3));
        assertTrue(messages.toString(), messages.contains("Транзакция не найдена"));
    }

    @Test
    public void aPaymentWithKopecksIsCancelled() throws Exception {
        open();
        payment.pay(new BigDecimal("120.10"), "RUB");
        appAnswers(2);
        payment.reverse(actions.get(0));
        appAnswers(2);
        // The payment request keeps two decimals, 120.10, while the cancel drops the trailing
        // zero, 120.1; in the table test 300.00 is likewise sent as cancel 300.
        assertEquals("[login, payment 120.10, login, cancel 120.1]", app.requests.toString());
        assertNotNull(messages.toString(), actions.get(1));
    }

    /** A table's receipt paid by card: the table's screen starts the payment screen and hands it the application's answers; the payment is cancelled there. */
    @Test
    public void theTableScreenPaysAndCancels() throws Exception {
        // CardPaymentTable.pay takes the saved system's id and returns the status view that the
        // test reads.
        int system = setUp().getId();
        table = new CardPaymentTable();
        TextView status = table.pay(system);
        // The table screen starts the application itself, so the answers go to its activity and
        // not to a fragment.
        appAnswers(table.screen, 2);
        // the slip goes to the register; the receipt (no tax system) cannot be registered: the screen offers to cancel the payment
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при печати чека"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("СУММА 300.00\nОДОБРЕНО\nТранзакция проведена успешно"));
        // Before the receipt failed, the register printed the slip's three lines twice.
        assertEquals("[ОПЛАТА, СУММА 300.00, ОДОБРЕНО, ОПЛАТА, СУММА 300.00, ОДОБРЕНО]", table.register.printed.toString());

        // The cancel button starts a login and then the cancel, answered by the two round trips
        // below.
        table.screen.findViewById(R.id.button_cancel).performClick();
        appAnswers(table.screen, 2);
        Screens.waitFor(() -> status.getText().toString().contains("Аварийная отмена транзакции проведена успешно"));
        assertEquals("[login, payment 300.00, login, cancel 300]", app.requests.toString());
        // After the cancel, the receipt keeps no card transaction id.
        assertNull(table.receipt().getCardTransactionId());
    }

    /** The application answers the activities the screen started for results; the screen's activity gets them back. */
    private void appAnswers(Activity screen, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Waits for each start because the table screen may launch the activity after this
            // call begins, unlike the handler in open.
            Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            Instrumentation.ActivityResult result = app.answer(started.intent);
            // receiveResult delivers the result to the screen activity, the route the table screen
            // takes, in place of forwardActivityResult.
            shadowOf(screen).receiveResult(started.intent, result.getResultCode(), result.getResultData());
        }
    }
}
