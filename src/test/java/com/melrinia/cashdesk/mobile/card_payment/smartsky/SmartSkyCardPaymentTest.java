/*
 * Tests the card payment handler against the POS library's payment dialog and a POS application
 * service that Robolectric's shadow application binds. The service is registered before open()
 * attaches the handler, and open() then idles the main looper so the connection can be delivered.
 * The handler's listener callbacks append messages, errors, slips and finish flags to lists, and
 * the tests poll those lists with await. runDialog takes the activity the handler started for
 * result, runs it with that intent until it finishes, and returns its result parcel. tearDown
 * cancels the handler and clears two static fields so the next test starts without them.
 */
package com.melrinia.cashdesk.mobile.card_payment.smartsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.elnodex.smartskyposlib.AmountParcel;
import com.elnodex.smartskyposlib.PosDialogActivity;
import com.elnodex.smartskyposlib.ResultParcel;
import com.elnodex.smartskyposlib.TransactionActivity;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.stub.device.SmartSkyPosApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The ElnoDex payment screen's handler for the SmartSky driver: the POS application's service and the library's payment dialog. */
@RunWith(RobolectricTestRunner.class)
public class SmartSkyCardPaymentTest {

    private Activity activity;
    private CardPaymentBase payment;
    /**
     * Filled by the listeners passed in open(); each list keeps the order of its callbacks, so
     * index 0 is the first report of its kind.
     */
    private final List<String> messages = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<List<String>> slips = new ArrayList<>();
    private final List<Boolean> finished = new ArrayList<>();

    @After
    public void tearDown() {
        // payment stays null in the test that never calls open(), so the cancel is guarded.
        if (payment != null) payment.cancel();
        // The EventBus default instance and the preference store live in static fields, which
        // outlive the test; clearing them keeps this test's bus and preferences out of the next
        // one.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private void open() {
        // The activity built through setup() hosts the handler, which starts the payment dialog
        // from it for result; runDialog reads that request back from the activity's shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The action listener ignores every action; finish flags and slips go straight into their
        // lists.
        payment = new SmartSkyCardPayment().attach(activity, action -> { }, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
                // String.valueOf turns a null error into the text "null", which is how the timeout
                // test's "[null]" sees an error reported without text.
                errors.add(String.valueOf(error));
            }
        }, finished::add, slips::add, null, null);
        ShadowLooper.idleMainLooper(); // the service connects
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each sleep, so a condition that already holds costs no wait;
        // otherwise up to 1000 rounds of 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper each round lets callbacks posted from background threads run
            // while the test waits.
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in POS app, registered as the service the library binds. */
    private static SmartSkyPosApp bindablePos() {
        SmartSkyPosApp pos = new SmartSkyPosApp();
        // Binding an intent with this action and package now connects to pos.service(); the
        // requests it receives are recorded in pos.requests as "type amount".
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SmartSkyPosApp.ACTION).setPackage(SmartSkyPosApp.PACKAGE),
                new ComponentName(SmartSkyPosApp.PACKAGE, SmartSkyPosApp.ACTION), pos.service());
        return pos;
    }

    /** The payment dialog the handler started runs its transaction with the service and finishes with the result. */
    private ResultParcel runDialog(String type) throws InterruptedException {
        // Takes the next start-for-result request and consumes it, so each runDialog call handles
        // exactly one dialog, in the order they were started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PosDialogActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(type, started.intent.getStringExtra("type"));
        final PosDialogActivity dialog = Robolectric.buildActivity(PosDialogActivity.class, started.intent).setup().get();
        await(dialog::isFinishing);
        // The result code is RESULT_OK even for a refused cancel, so approval is told by the
        // parcel's code and rc, not by this code.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent().getParcelableExtra("transactionResult");
    }

    @Test
    public void paymentCancelAndReconciliation() throws Exception {
        SmartSkyPosApp pos = bindablePos();
        open();

        payment.pay(new BigDecimal("150.25"), "1");
        ResultParcel paid = runDialog("payment");
        assertEquals(0, paid.getCode());
        // Code 0 with rc "00" is the approved outcome; the recorded request keeps the amount's
        // scale, "150.25".
        assertEquals("00", paid.getRc());
        assertEquals("payment 150.25", pos.requests.get(0));

        // the emergency reversal asks for the terminal's last transaction: the approved payment
        CardPayAction action = new CardPayAction();
        action.setSlip(new Slip());
        action.getSlip().setAmount(150.25f);
        // Unlike pay and reverse, this starts no dialog: its outcome comes through the finished
        // listener, polled until the first flag arrives.
        payment.emergencyReverse(action);
        await(() -> !finished.isEmpty());
        assertTrue(finished.get(0));

        // a cancel of an unknown transaction is refused by the terminal
        action.setTransactionId("1");
        payment.reverse(action);
        ResultParcel cancel = runDialog("cancel");
        // The refusal shows in the parcel's code, 112, while the dialog still finishes with
        // RESULT_OK.
        assertEquals(112, cancel.getCode());

        // The reconciliation report comes through the slip listener as a list of lines; its count
        // of 1 matches the single payment made above.
        payment.reconcile();
        await(() -> !slips.isEmpty());
        assertEquals("[СВЕРКА ИТОГОВ, ОПЕРАЦИЙ 1, ИТОГИ СОВПАЛИ]", slips.get(0).toString());
    }

    /** A client app's own transaction screen. */
    public static class ClientTransactionActivity extends TransactionActivity {
        /**
         * Package-private so the test reads them directly after the activity finishes.
         */
        final List<ResultParcel> results = new ArrayList<>();
        final List<String> states = new ArrayList<>();

        @Override
        protected void onTransactionResult(ResultParcel result) {
            results.add(result);
        }

        @Override
        protected void onStateChanged(int state, String subState) {
            // Only the sub-state text is kept; the numeric state is dropped.
            states.add(subState);
        }
    }

    @Test
    public void clientSubclassReceivesTheTransactionResultAndState() throws Exception {
        SmartSkyPosApp pos = bindablePos();
        // The activity gets the amount and type in its own intent and runs the transaction itself,
        // with no payment handler involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientTransactionActivity.class)
                .putExtra("transactionParams", new AmountParcel(new BigDecimal("42.00")))
                .putExtra("type", "payment");
        ClientTransactionActivity client = Robolectric.buildActivity(ClientTransactionActivity.class, intent).setup().get();
        await(client::isFinishing);
        // Without this idle the state change, posted after the activity finishes, would not yet be
        // in states.
        ShadowLooper.idleMainLooper(); // the state change is posted to the UI thread
        assertEquals("00", client.results.get(0).getRc());
        assertEquals("[Связь с банком]", client.states.toString());
        // The amount 42.00 reaches the service with its two decimals, as "payment 42.00".
        assertEquals("payment 42.00", pos.requests.get(0));
    }

    @Test
    public void missingPosApplicationTimesOut() throws Exception {
        // No service is registered here, and binding that action is declared to fail, so the
        // handler cannot connect.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(SmartSkyPosApp.ACTION);
        open();
        payment.pay(new BigDecimal("10.00"), "1");
        // The checks follow pay() with no polling, so the timeout message and the error must
        // already be delivered when pay() returns.
        assertTrue(messages.contains("Таймаут подключения к приложению эквайринга"));
        assertEquals("[null]", errors.toString());
        // After a failed connection no payment dialog is started.
        assertFalse(shadowOf(activity).getNextStartedActivityForResult() != null);
    }
}
