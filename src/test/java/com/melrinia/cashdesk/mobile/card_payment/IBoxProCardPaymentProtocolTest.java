/*
 * Runs IBoxProCardPaymentProtocol with its SoftPOS reader against Tap2GoApp. The reader starts an
 * activity, and Tap2GoApp reads that intent and answers by broadcast, after which the outcome
 * reaches the actions list. install registers activities for the intent actions Tap2GoApp handles,
 * so a test that skips it sees the reader fail to reach any application. The tests cover a
 * payment, a return and a decline, a missing application, a payment abandoned by closing the
 * screen, and a reconciliation from the reports screen after which the day's payment can no longer
 * be returned. tearDown cancels the handler and clears the SDK singletons and app statics so each
 * test builds its own.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.Tap2GoApp;

import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.SoftposReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The iBox Pro payment screen's handler with the Tap2Go reader: the SDK's SoftposReader and the SoftPOS application. */
@RunWith(RobolectricTestRunner.class)
public class IBoxProCardPaymentProtocolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CardPaymentBase payment;
    /**
     * Null entries stand for operations that ended without success, such as the declined payment
     * below.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        // Ends any operation the test left open before the SDK singletons are cleared below.
        if (payment != null) payment.cancel();
        // SoftposReader and PaymentController keep static instances; nulling them makes the next
        // test's handler create new ones instead of inheriting this test's state.
        ReflectionHelpers.setStaticField(SoftposReader.class, "instance", null);
        ReflectionHelpers.setStaticField(PaymentController.class, "instance", null);
        StandInAccount.dropAppStatics();
    }

    private void open() {
        IboxProSettings settings = new IboxProSettings();
        settings.setLogin("cashier@example.org");
        settings.setPassword("secret");
        // Selects the SoftPOS reader, the one that works through the activities registered by
        // install.
        settings.setReaderType(PaymentController.ReaderType.SOFTPOS);
        CardPaySystem system = new CardPaySystem();
        system.setSettings(settings.toJson());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each open builds the handler on a fresh activity, so a second open gives a handler
        // separate from one cancelled earlier.
        payment = new IBoxProCardPaymentProtocol(system).attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
                messages.add(error);
            }
        }, null, null);
    }

    /** The SoftPOS application gets the activity the reader started and answers it by broadcast. */
    private CardPayAction softposAnswers(Tap2GoApp softpos) throws InterruptedException {
        int before = actions.size();
        Intent started = null;
        // Up to 500 rounds of 10 ms, about 5 seconds; idling the main looper lets the reader's
        // posted work run, and getNextStartedActivity consumes the intent so the next call waits
        // for a new one.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the reader started no SoftPOS activity", started);
        // Tap2GoApp records the request and broadcasts its answer to the application, and the
        // reader turns that answer into an action.
        softpos.answer(app, started);
        // A second wait of the same length, this time for the action; the entry at the old size is
        // returned even when it is null.
        for (int i = 0; i < 500 && actions.size() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer reached the screen", actions.size() > before);
        return actions.get(before);
    }

    private void install(String action) {
        // Appending the action's hashCode gives each action its own activity name, so PAYMENT and
        // REVERSE can both be registered without one replacing the other's filter.
        ComponentName activity = new ComponentName("com.tap2go.softpos", "com.tap2go.softpos.Entry" + action.hashCode());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter(action));
    }

    @Test
    public void paymentReturnAndDeclinedCard() throws Exception {
        install(Tap2GoApp.PAYMENT);
        install(Tap2GoApp.REVERSE);
        Tap2GoApp softpos = new Tap2GoApp();
        open();

        payment.pay(new BigDecimal("150.25"), "RUB");
        CardPayAction paid = softposAnswers(softpos);
        assertNotNull(messages.toString(), paid);
        assertEquals(CardProviderDtoType.IBOX_PRO, paid.getProvider());
        // Each request is recorded as action, operation type and amount; the payment carries no
        // type, so the middle field reads null.
        assertEquals(Tap2GoApp.PAYMENT + " null 150.25", softpos.requests.get(0));
        assertEquals(150.25f, paid.getSlip().getAmount(), 0.001);

        payment.reverse(paid);
        CardPayAction returned = softposAnswers(softpos);
        assertNotNull(returned);
        // The return goes out through the REVERSE action with type RETURN and the original amount.
        assertEquals(Tap2GoApp.REVERSE + " RETURN 150.25", softpos.requests.get(1));

        // A balance of 100 is below the 150.25 asked, so Tap2GoApp declines; the screen gets a
        // null action and the decline text.
        softpos.setBalance(100);
        payment.pay(new BigDecimal("150.25"), "RUB");
        assertNull(softposAnswers(softpos));
        assertTrue(messages.toString(), messages.contains("TRANSACTION_ERROR: Недостаточно средств"));
    }

    @Test
    public void softposNotInstalledEndsThePayment() throws Exception {
        // install is not called here, so no activity answers the reader's intent and the handler
        // ends with the disconnect message instead of an action.
        open();
        payment.pay(new BigDecimal("10.00"), "RUB");
        // Polls for up to about 5 seconds, because the message arrives through the main looper.
        for (int i = 0; i < 500 && !messages.contains("Соединение разорвано"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(messages.toString(), messages.contains("Соединение разорвано"));
    }

    @Test
    public void closingTheScreenEndsAPaymentTheSoftposNeverAnswered() throws Exception {
        install(Tap2GoApp.PAYMENT);
        Tap2GoApp softpos = new Tap2GoApp();
        open();
        // Only PAYMENT is registered, which covers both payments in this test.
        payment.pay(new BigDecimal("500.00"), "RUB");
        // the SoftPOS application is opened but never answers, and the payment screen is closed
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Consumes the first payment's intent, so softposAnswers below waits for the second
        // payment's activity and not this one.
        shadowOf(app).getNextStartedActivity();
        payment.cancel();
        // Waits up to 2 seconds for the reader thread left by the cancelled payment, so anything
        // it posts is already queued when the main looper is idled next.
        for (Thread reader : Thread.getAllStackTraces().keySet()) {
            if (reader.getName().equals("ibox-external-reader")) reader.join(2000);
        }
        ShadowLooper.idleMainLooper();
        // Drops whatever the cancelled payment reported, so the count below covers only the second
        // payment.
        actions.clear();
        // the next payment gets one outcome, its own
        open();
        payment.pay(new BigDecimal("20.00"), "RUB");
        // The amount of 20.00 shows that the answer belongs to the second payment and not to the
        // abandoned 500.00 one.
        assertEquals(20f, softposAnswers(softpos).getSlip().getAmount(), 0.001);
        // Gives any late outcome of the first payment time to arrive; exactly one action means
        // none did.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, actions.size());
    }

    @Test
    public void reconciliationFromTheReportsClosesTheDay() throws Exception {
        // tearDown undoes this through StandInAccount.dropAppStatics.
        new StandInAccount();
        IboxProSettings settings = new IboxProSettings();
        settings.setLogin("cashier@example.org");
        // A P17 reader is used here instead of SOFTPOS, and the payment below completes with no
        // softposAnswers call.
        settings.setReaderType(PaymentController.ReaderType.P17);
        CardPaySystem system = new CardPaySystem();
        system.setType(CardPaySystemType.IBOX_PRO);
        system.setSettings(settings.toJson());
        // The system is saved as the default, where ReportsActivity can find it; both handlers
        // below are built from the same object.
        system.setDefault(true);
        new CardPaySystemDao().insert(system);
        // a payment of the day
        payment = new IBoxProCardPaymentProtocol(system).attach(Robolectric.buildActivity(Activity.class).setup().get(),
                actions::add, null, null, null);
        payment.pay(new BigDecimal("75.00"), "RUB");
        Screens.waitFor(() -> actions.size() == 1);
        assertNotNull(actions.get(0));
        // the payment screen closes
        payment.cancel();

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // Clicks the Z-report entry, confirms the dialog and waits for the success snackbar, which
        // closes the day.
        reports.findViewById(R.id.linear_pin_pad_z_report).performClick();
        Screens.confirm();
        Screens.waitForSnackbar(reports, reports.getString(R.string.operation_successful));
        // the day's payment can no longer be returned
        payment = new IBoxProCardPaymentProtocol(system).attach(Robolectric.buildActivity(Activity.class).setup().get(),
                actions::add, null, null, null);
        payment.reverse(actions.get(0));
        // The refused return shows up as a null second entry.
        Screens.waitFor(() -> actions.size() == 2);
        assertNull(actions.get(1));
    }
}
