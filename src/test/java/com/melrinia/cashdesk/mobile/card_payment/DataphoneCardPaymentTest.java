/*
 * Drives the Dataphone card payment handler against DataphonePaymentApps, whose per-bank binders
 * are registered with the shadow application so that bindService reaches them. setUp saves a card
 * pay system through the real settings screen. open builds the payment fragment's handler by
 * reflection and attaches it to a bare Activity, with listeners that collect actions and messages.
 * The shared scenario reads actions by index, so every pay and reverse must add exactly one entry,
 * null when it fails. bank.requests records, in order, what each bank application received, and
 * its balance decides whether a purchase is declined.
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
import android.os.IBinder;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.DataphoneCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.DataphonePaymentApps;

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

/**
 * The Dataphone payment screen's handler for each connection type saved on its settings screen,
 * bound to that bank's payment application: a purchase, a decline, the cancel of the purchase and
 * the reconciliation, after which the payment is no longer found.
 */
@RunWith(RobolectricTestRunner.class)
public class DataphoneCardPaymentTest {

    /**
     * One DataphonePaymentApps serves every bank binder, so its requests and balance are shared
     * across calls within a test.
     */
    private final DataphonePaymentApps bank = new DataphonePaymentApps();
    private Activity activity;
    private CardPaymentBase payment;
    private CardPaymentTable table;
    /**
     * Each pay or reverse adds one entry here, null on failure, so index 0 is the purchase, 1 the
     * decline, 2 the cancel and 3 the failed second cancel.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    /**
     * onMessage and onError both append here, so a test can look for either kind of text without
     * knowing which callback sent it.
     */
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        // Cancelling the handler before the next test keeps it from staying bound to the bank's
        // service.
        if (payment != null) payment.cancel();
        if (table != null) table.stop();
        StandInAccount.dropAppStatics();
    }

    /** Settings → card payment systems → Dataphone with the connection type (the bank's application installed); what was saved. */
    private CardPaySystem setUp(DataphoneConnectionType type, String bankPackage, String action, IBinder service) throws Exception {
        // Any bindService for this action and package gets this binder under this component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(bankPackage), new ComponentName(bankPackage, action), service);
        // as on a device: unbinding does not report the service as disconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        new StandInAccount();
        ActivityController<CpsListActivity> settingsScreen = Robolectric.buildActivity(CpsListActivity.class).setup();
        CpsListActivity settings = settingsScreen.get();
        // The add button opens the list of card pay system types.
        settings.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        settings.onSystemSelected(CardPaySystemType.DATAPHONE);
        ShadowLooper.idleMainLooper();
        Object screen = settings.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        // The connection type is picked on the settings fragment's own selector, as a user's
        // choice would set it.
        ItemPopupSelector<DataphoneConnectionType> types = ReflectionHelpers.getField(screen, "connectionTypeSelector");
        types.setSelected(type);
        settings.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is torn down before the saved system is read back from the DAO.
        settingsScreen.pause().stop().destroy();

        // Only one system is saved per test, so the first entry of the cache is the one just
        // saved.
        CardPaySystem saved = new CardPaySystemDao().loadCache().get(0);
        // The saved settings are JSON; the regex pulls out the deviceName value, which must equal
        // the chosen type's description.
        assertEquals(type.getDescription(), saved.getSettings().replaceAll(".*\"deviceName\":\"([^\"]*)\".*", "$1"));
        return saved;
    }

    /** The payment screen's handler for the connection type set up. */
    private void open(DataphoneConnectionType type, String bankPackage, String action, IBinder service) throws Exception {
        CardPaySystem saved = setUp(type, bankPackage, action, service);
        DataphoneCardPaymentFragment paymentScreen = DataphoneCardPaymentFragment.newInstance("1", 1L, null, saved.getId());
        // The fragment is never attached, so the saved system is put into its field by hand.
        ReflectionHelpers.setField(paymentScreen, "cardPaySystem", saved);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // createCardPaymentHandler is private and is called by reflection; actions::add receives
        // every action the handler reports.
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
        // The service connection completes only when the main looper runs, so payments sent before
        // this would find no bank service.
        ShadowLooper.idleMainLooper(); // the service connects
    }

    private void paysDeclinesCancelsAndReconciles() throws Exception {
        // The default balance covers 150.25, so this purchase is approved and recorded as
        // "purchase 150.25".
        payment.pay(new BigDecimal("150.25"), "1");
        CardPayAction purchase = actions.get(0);
        // The collected messages serve as the assertion text, so a failure shows what the bank
        // answered.
        assertNotNull(messages.toString(), purchase);
        assertEquals(CardProviderDtoType.DATAPHONE, purchase.getProvider());
        assertEquals("purchase 150.25", bank.requests.get(0));

        // A balance of 100.00 is below 150.25, so the next purchase is declined.
        bank.setBalance(new BigDecimal("100.00"));
        payment.pay(new BigDecimal("150.25"), "2");
        // A declined payment reports a null action rather than no action, which keeps the indices
        // in step.
        assertNull(actions.get(1));
        assertTrue(messages.toString(), messages.contains("051 Недостаточно средств"));

        payment.reverse(purchase);
        CardPayAction cancel = actions.get(2);
        assertNotNull(messages.toString(), cancel);
        assertTrue(cancel.isRefund());
        // The cancel refers to the purchase's own transaction id.
        assertEquals(purchase.getTransactionId(), cancel.getTransactionId());

        // The reconciliation result is shown as a snackbar on the activity, not through the
        // listeners.
        payment.reconcile();
        Screens.waitForSnackbar(activity, "Сверка итогов успешно завершена");

        // the purchase is refunded or its batch closed: the application no longer finds it
        payment.reverse(purchase);
        // After the cancel and reconciliation, a second reverse of the same purchase fails and
        // adds null.
        assertNull(actions.get(3));
        assertTrue(messages.toString(), messages.contains("025 Транзакция не найдена"));
    }

    @Test
    public void rncbApplication() throws Exception {
        // Each test pairs a connection type with the package, action and binder of one bank
        // application, then runs the same scenario.
        open(DataphoneConnectionType.AIDL, DataphonePaymentApps.RNCB_PACKAGE, DataphonePaymentApps.RNCB_ACTION, bank.rncb());
        paysDeclinesCancelsAndReconciles();
    }

    @Test
    public void vtbApplication() throws Exception {
        open(DataphoneConnectionType.AIDL_VTB, DataphonePaymentApps.VTB_PACKAGE, DataphonePaymentApps.VTB_ACTION, bank.vtb());
        paysDeclinesCancelsAndReconciles();
    }

    @Test
    public void gazprombankApplication() throws Exception {
        open(DataphoneConnectionType.AIDL_GPB, DataphonePaymentApps.GPB_PACKAGE, DataphonePaymentApps.GPB_ACTION, bank.gpb());
        paysDeclinesCancelsAndReconciles();
    }

    @Test
    public void alfaBankApplication() throws Exception {
        open(DataphoneConnectionType.AIDL_ALPHA, DataphonePaymentApps.ALFA_PACKAGE, DataphonePaymentApps.ALFA_ACTION, bank.alfa());
        paysDeclinesCancelsAndReconciles();
    }

    /** A table's receipt paid by card on the payment screen: declined, tried again, then cancelled when the receipt cannot be registered. */
    @Test
    public void theTableScreenPaysAndCancels() throws Exception {
        // Only the settings are saved here; no handler is opened, and the saved system's id goes
        // to the table's payment screen.
        int system = setUp(DataphoneConnectionType.AIDL_ALPHA, DataphonePaymentApps.ALFA_PACKAGE, DataphonePaymentApps.ALFA_ACTION, bank.alfa()).getId();
        table = new CardPaymentTable();
        // 100.00 is below the table's 300.00, so the first attempt is declined.
        bank.setBalance(new BigDecimal("100.00"));
        TextView status = table.pay(system);
        // Screens.waitFor keeps checking until the status shows the transaction error.
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при совершении транзакции"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("051 Недостаточно средств"));

        bank.setBalance(new BigDecimal("1000.00"));
        // With the balance raised to 1000.00, the retry is approved and the register prints the
        // slips.
        table.screen.findViewById(R.id.button_try_again).performClick();
        // The receipt has no tax system, so printing the receipt fails after the card payment
        // succeeds.
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при печати чека"));
        assertTrue(table.register.printed.toString(), table.register.printed.contains("AMOUNT: 300.00"));
        // the declined handler was let go: the application was reset before the second purchase
        assertEquals("[purchase 300.00, reset, purchase 300.00]", bank.requests.toString());

        // Cancelling after the print error runs the emergency cancel of the card transaction.
        table.screen.findViewById(R.id.button_cancel).performClick();
        Screens.waitFor(() -> status.getText().toString().contains("Аварийная отмена транзакции проведена успешно"));
        // After the cancel, the receipt no longer holds a card transaction id.
        assertNull(table.receipt().getCardTransactionId());
    }
}
