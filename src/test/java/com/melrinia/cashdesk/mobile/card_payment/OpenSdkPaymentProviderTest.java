/*
 * Tests OpenSdkPaymentProvider against the GaltatraPaymentApp stub, which is registered in
 * Robolectric's package manager so the provider can start it for a result. Each operation starts
 * one activity. paymentAppAnswers takes that started intent, asks the stub for its answer and
 * passes it back through onActivityResult. The provider then reports to listeners that append to
 * actions, messages and slips in call order, so the tests read those lists by position. tearDown
 * nulls two static fields so that no test inherits the previous test's EventBus or stored
 * preferences.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.stub.device.GaltatraPaymentApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The Galtatra payment screen's handler for the RPC connection: the open SDK starts the payment application for a result. */
@RunWith(RobolectricTestRunner.class)
public class OpenSdkPaymentProviderTest {

    private Activity activity;
    private OpenSdkPaymentProvider payment;
    /**
     * One entry per reported operation, in order, including null for a declined or failed one, so
     * index n is the n-th outcome.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * Each slip the provider hands over, as its list of lines.
     */
    private final List<List<String>> slips = new ArrayList<>();

    @After
    public void tearDown() {
        // EventBus.getDefault() builds a new bus when this static field is null, so the next test
        // does not reuse this test's bus.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // PreferenceStore's static prefs is nulled for the same reason, so cached preferences do
        // not carry into the next test.
        ReflectionHelpers.setStaticField(com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Builds a fully set-up activity and attaches a new provider to it. Messages and errors both
     * go to the messages list, so tests check either one with contains. The slip listener is the
     * fifth argument; the remaining listeners are null.
     */
    private void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payment = new OpenSdkPaymentProvider();
        payment.attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
                messages.add(error);
            }
        }, null, slips::add, null, null);
    }

    /**
     * Registers a PackageInfo under the stub's package name so the provider finds an installed
     * payment app. missingPaymentApplicationIsReported skips this step and expects that nothing is
     * started.
     */
    private GaltatraPaymentApp installedPaymentApp() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = GaltatraPaymentApp.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        return new GaltatraPaymentApp();
    }

    /** The payment application answers the activity it was started for; the screen hands the result on. */
    private void paymentAppAnswers(GaltatraPaymentApp app) {
        // getNextStartedActivityForResult consumes the intent, so each call answers exactly one
        // started operation.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GaltatraPaymentApp.PACKAGE, started.intent.getPackage());
        // The request code goes back unchanged, together with the stub's result code and answer
        // intent.
        payment.onActivityResult(started.requestCode, app.resultCode(), app.answer(started.intent));
    }

    @Test
    public void saleRefundDeclineAndSettlement() {
        GaltatraPaymentApp app = installedPaymentApp();
        open();

        payment.pay(new BigDecimal("150.25"), "1");
        paymentAppAnswers(app);
        CardPayAction sale = actions.get(0);
        assertNotNull(sale);
        assertFalse(sale.isRefund());
        // The stub logs the amount in minor units: 150.25 becomes 15025.
        assertEquals("2 15025", app.requests.get(0));
        assertEquals(150.25f, sale.getSlip().getAmount(), 0.001);

        payment.reverse(sale);
        paymentAppAnswers(app);
        CardPayAction refund = actions.get(1);
        assertNotNull(messages.toString(), refund);
        assertTrue(refund.isRefund());
        assertEquals(sale.getTransactionId(), refund.getTransactionId());

        // 100_00 is 100.00 in minor units, which is less than the 150.25 asked for, so the app
        // declines and the provider reports null plus the app's code and text.
        app.setBalance(100_00);
        payment.pay(new BigDecimal("150.25"), "2");
        paymentAppAnswers(app);
        assertNull(actions.get(2));
        assertTrue(messages.contains("Транзакция отклонена (51): Недостаточно средств"));

        payment.reconcile();
        paymentAppAnswers(app);
        assertEquals("[СВЕРКА ИТОГОВ, ОПЕРАЦИЙ 1, ИТОГИ СОВПАЛИ]", slips.get(0).toString());
    }

    @Test
    public void aRefusedEmergencyCancelEndsTheCancellation() {
        GaltatraPaymentApp app = installedPaymentApp();
        open();
        List<Boolean> finished = new ArrayList<>();
        // Re-attaches through the five-argument overload so that finished::add collects the
        // cancellation outcome, while actions keeps collecting payments.
        payment.attach(activity, actions::add, null, finished::add, null);
        payment.pay(new BigDecimal("150.25"), "1");
        paymentAppAnswers(app);
        payment.emergencyReverse(actions.get(0));
        paymentAppAnswers(app);
        // A single false means the cancellation was reported once, as not done.
        assertEquals("[false]", finished.toString());
    }

    @Test
    public void missingPaymentApplicationIsReported() {
        open();
        payment.pay(new BigDecimal("10.00"), "1");
        // With no package installed, no activity is started, the action is null and a message is
        // reported instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(actions.get(0));
        assertTrue(messages.contains("Невозможно запустить транзакцию"));
    }
}
