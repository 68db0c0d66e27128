/*
 * Saves an INGENICO system with the AAR connection through the CpsListActivity settings screen,
 * gets the handler that IngenicoPaymentFragment builds for it, and runs that handler against
 * AecrPaymentApp. The payment, transaction-log and batch services of AecrPaymentApp are registered
 * for binding. The handler binds those services when attached and reports through actions, through
 * messages and through text in the activity's window. The tests cover a purchase, a refund, a
 * refused second refund, a decline and a batch close, and then a handler whose payment service
 * cannot be bound. Build.CPU_ABI is overwritten to pass the settings screen's Arm check and is
 * restored in tearDown.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.IngenicoPaymentFragment;
import com.melrinia.cashdesk.stub.device.AecrPaymentApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Ingenico payment screen's handler (AAR connection, set up on the settings screen) bound to the bank application's services. */
@RunWith(RobolectricTestRunner.class)
public class IngenicoCardPaymentTest {

    private Activity activity;
    private CardPaymentBase payment;
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    /**
     * Read when the test instance is created, before setUpOnArm changes it, so tearDown can
     * restore the real value for later tests.
     */
    private final String cpuAbi = Build.CPU_ABI;

    @After
    public void tearDown() {
        if (payment != null) payment.cancel();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
        StandInAccount.dropAppStatics();
    }

    /** Settings → card payment systems → Ingenico (offered on Arm devices only) connected to the bank's application; the payment screen's handler for it. */
    private static CardPaymentBase setUpOnArm() throws Exception {
        // The settings screen offers INGENICO only on Arm devices, so the static field is set to
        // an Arm ABI before the screen is built.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        new StandInAccount();
        ActivityController<CpsListActivity> settingsScreen = Robolectric.buildActivity(CpsListActivity.class).setup();
        CpsListActivity settings = settingsScreen.get();
        settings.onSystemSelected(CardPaySystemType.INGENICO);
        ShadowLooper.idleMainLooper();
        // The settings fragment shown in frame_dialog after the selection; its connection selector
        // is reached by reflection and set to AAR.
        Object screen = settings.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        ReflectionHelpers.<ItemPopupSelector<IngenicoConnectionType>>getField(screen, "connectionTypeSelector").setSelected(IngenicoConnectionType.AAR);
        // Saving stores the system, which is read back below as the first cached entry.
        settings.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        settingsScreen.pause().stop().destroy();
        CardPaySystem saved = new CardPaySystemDao().loadCache().get(0);
        // The saved system is put directly into the fragment, and createCardPaymentHandler is
        // called by reflection, so the fragment is never added to an activity.
        IngenicoPaymentFragment paymentScreen = IngenicoPaymentFragment.newInstance("1", 1L, null, saved.getId());
        ReflectionHelpers.setField(paymentScreen, "cardPaySystem", saved);
        return ReflectionHelpers.callInstanceMethod(paymentScreen, "createCardPaymentHandler");
    }

    private static void install(String action, IBinder service) {
        // When the handler binds an intent with this action and the AecrPaymentApp package,
        // Robolectric connects it to this binder.
        Intent intent = new Intent(action).setPackage(AecrPaymentApp.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(AecrPaymentApp.PACKAGE, action), service);
    }

    private void open(CardPaymentBase handler) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        payment = handler.attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
                messages.add(error);
            }
        }, null, null, null, null);
        ShadowLooper.idleMainLooper(); // the services connect
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each round so
        // service callbacks run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the payment application", done.getAsBoolean());
    }

    private CardPayAction nextAction() throws InterruptedException {
        // The returned entry sits at the old size: with one action already recorded, the refund is
        // actions.get(1).
        int before = actions.size();
        await(() -> actions.size() > before);
        return actions.get(before);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the exact wanted text with the view's CharSequence, which may be
        // spanned rather than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Descends depth first through every child of a view group, so the text is found anywhere
        // in the window.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void purchaseRefundDeclineAndBatchClose() throws Exception {
        AecrPaymentApp bank = new AecrPaymentApp();
        install("com.alnolix.service.payment.PAYMENT_SERVICE", bank.paymentService());
        install("com.alnolix.service.transactions.TRANSACTION_LOG_SERVICE", bank.transactionLogService());
        install("com.alnolix.service.batch.BATCH_SERVICE", bank.batchService());
        open(setUpOnArm());

        payment.pay(new BigDecimal("150.25"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(purchase);
        assertEquals(CardProviderDtoType.INGENICO, purchase.getProvider());
        // The bank application records each operation's action and amount; the purchase was sent
        // as 150.25 with two decimals.
        assertEquals("com.alnolix.payment.PURCHASE 150.25", bank.requests.get(0));
        assertEquals(150.25f, purchase.getSlip().getAmount(), 0.001);

        payment.reverse(purchase);
        CardPayAction refund = nextAction();
        assertTrue(refund.isRefund());
        // The refund is tied to the purchase through the same transaction id.
        assertEquals(purchase.getTransactionId(), refund.getTransactionId());

        // nothing is left of the purchase: the bank refuses a second refund
        payment.reverse(purchase);
        // The second refund fails, and the handler reports the bank's code 12 as a message instead
        // of returning an action.
        await(() -> messages.contains("Ошибка оплаты: 12"));

        // the card cannot pay more than its balance: the bank declines
        bank.setBalance(new BigDecimal("100.00"));
        payment.pay(new BigDecimal("150.25"), "2");
        await(() -> messages.contains("Ошибка оплаты: 5"));

        payment.reconcile();
        // The batch-close result is visible only as text in the activity's window, so the whole
        // view tree is searched.
        await(() -> shows(activity.getWindow().getDecorView(), "Сверка итогов успешно завершена"));
    }

    @Test
    public void missingBankApplicationEndsThePayment() throws Exception {
        // Binding the payment service's action now fails, the same as when the bank application is
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.alnolix.service.payment.PAYMENT_SERVICE");
        // Built directly, without a saved system or the Arm check.
        open(new IngenicoCardPayment());
        payment.pay(new BigDecimal("10.00"), "1"); // waits for the service on this thread
        // No polling is needed: pay waits on the calling thread, gives up after its timeout and
        // has already reported one null action.
        assertEquals(1, actions.size());
        assertNull(actions.get(0));
        assertTrue(messages.contains("Таймаут подключения к приложению эквайринга"));
    }
}
