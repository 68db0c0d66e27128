package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

/**
 * The jobs of a reader family as the Sberbank Bluetooth payment drives it (SberbankPaymentFragment
 * makes SberbankCardPayment for a Bluetooth connection; SberbankPrintTask runs its reconciliation):
 * the payment connects the paired pin pad its settings name, then a purchase, a refund, a
 * reconciliation and a refused card go through the reader library to the pin pad and back.
 */
abstract class SberbankReaderCases {
    protected SberbankCardPayment payment;
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    /** Switches on the family's pin pad behind the paired device and presents a card to it. */
    abstract void switchOn(Application app, BluetoothDevice device, long balanceMinor, boolean blocked);

    abstract long cardBalance();

    abstract ReaderType readerType();

    /** The name the paired pin pad of this family shows. */
    abstract String deviceName();

    /** The reader list item the settings screen keeps for the paired device. */
    abstract String listItem(BluetoothDevice device);

    /** The totals line of the reconciliation slip after 150.25 paid and 50.00 refunded. */
    abstract String totalsLine();

    void setUp(long balanceMinor, boolean blocked) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(deviceName());
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        switchOn(app, device, balanceMinor, blocked);

        SberbankSettings settings = new SberbankSettings();
        settings.setConnectionType(SberbankConnectionType.BLUETOOTH);
        settings.setReaderType(readerType());
        settings.setBluetoothDeviceName(listItem(device));
        CardPaySystem paySystem = new CardPaySystem();
        paySystem.setType(CardPaySystemType.SBERBANK);
        paySystem.setSettings(settings.toJson());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        payment = new SberbankCardPayment(paySystem);
        payment.attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
            }
        }, null, null);
    }

    @After
    public void tearDown() {
        payment.cancel();
        StandInAccount.dropAppStatics();
    }

    private CardPayAction nextAction() throws InterruptedException {
        int before = actions.size();
        for (int i = 0; i < 1500 && actions.size() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the terminal", actions.size() > before);
        return actions.get(actions.size() - 1);
    }

    @Test
    public void purchaseRefundAndReconciliation() throws Exception {
        setUp(1000_00, false);
        payment.pay(new BigDecimal("150.25"), "1");
        CardPayAction purchase = nextAction();
        assertEquals(purchase.getTransactionId(), purchase.getSlip().getRrn());
        assertEquals(150.25f, purchase.getSlip().getAmount(), 0.001f);
        assertTrue(purchase.getSlip().getReceiptContent(), payment.formatSlip(purchase.getSlip()).contains(purchase.getSlip().getRrn()));
        assertEquals(1000_00 - 150_25, cardBalance());

        purchase.getSlip().setAmount(50f);
        payment.reverse(purchase);
        assertTrue(nextAction().isRefund());
        assertEquals(1000_00 - 100_25, cardBalance());

        // the reconciliation waits for the pin pad's answer, so it runs off the main thread as in SberbankPrintTask
        AtomicReference<Object> totals = new AtomicReference<>();
        Thread reconcile = new Thread(() -> {
            try {
                totals.set(payment.reconcile2());
            } catch (Exception e) {
                totals.set(e);
            }
        });
        reconcile.start();
        while (reconcile.isAlive()) {
            reconcile.join(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(totals.get()), String.valueOf(totals.get()).contains(totalsLine()));
    }

    @Test
    public void refusedCardPublishesNoAction() throws Exception {
        setUp(1000_00, true);
        payment.pay(new BigDecimal("150.25"), "1");
        assertNull(nextAction());
        assertTrue(messages.toString(), messages.contains("Ошибка при выполнении транзакции"));
        assertEquals(1000_00, cardBalance());
    }
}
