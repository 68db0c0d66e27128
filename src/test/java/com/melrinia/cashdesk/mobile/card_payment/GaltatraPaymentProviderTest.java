/*
 * Runs GaltatraPaymentProvider under Robolectric against a GaltatraTerminal server, once over TCP
 * on the loopback address and once over a shadowed Bluetooth socket. setUp starts the terminal and
 * attaches a handler to its port. Each test then calls pay, reverse or reconcile and polls with
 * await until a callback lands in actions, messages or slips. The terminal records each request it
 * receives in requests, so tests check both what the handler sent and what it reported. tearDown
 * stops the terminal and clears two static singletons so the next test builds its own.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.stub.device.GaltatraTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The Galtatra payment screen's handler over Wi-Fi: the connector library's exchange with a terminal on TCP. */
@RunWith(RobolectricTestRunner.class)
public class GaltatraPaymentProviderTest {

    private GaltatraTerminal terminal;
    private CardPaymentBase payment;
    /**
     * Receives every CardPayAction the handler reports, in order; a declined or failed operation
     * arrives as a null entry, so tests read entries by index instead of waiting for a non-null
     * value.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    /**
     * Messages and errors share this list, so one contains call can look for either kind.
     */
    private final List<String> messages = new ArrayList<>();
    private final List<List<String>> slips = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        terminal = new GaltatraTerminal().start();
        payment = open(terminal.getPort());
    }

    @After
    public void tearDown() throws Exception {
        terminal.stop();
        // Static fields survive from one test to the next in the same JVM; nulling them makes the
        // next test create its own EventBus default instance and PreferenceStore prefs.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private CardPaymentBase open(int port) {
        GaltatraSettings settings = new GaltatraSettings();
        settings.setConnectionType(GaltatraSettings.ConnectionType.WI_FI);
        // The loopback address points the handler at the terminal started in setUp, which listens
        // on the port passed in.
        settings.setIp("127.0.0.1");
        settings.setPort(String.valueOf(port));
        return open(settings);
    }

    private CardPaymentBase open(GaltatraSettings settings) {
        // Both connection types pass through here, so every handler gets the same terminal id; the
        // provider receives the settings only as the JSON stored on the CardPaySystem.
        settings.setTerminalId("00012345");
        CardPaySystem system = new CardPaySystem();
        system.setSettings(settings.toJson());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // slips::add collects each slip as a list of lines; the remaining null arguments are
        // listeners these tests do not observe.
        return new GaltatraPaymentProvider(system).attach(activity, actions::add, new CardPaymentBase.MessageListener() {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds; idling the main looper each round runs
        // callbacks the handler posts to the main thread, which would otherwise never reach the
        // lists.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails with this message rather than with
        // a later index error.
        assertTrue("no answer from the terminal", done.getAsBoolean());
    }

    private CardPayAction nextAction() throws InterruptedException {
        // The size before the call marks where the next entry will land: with two actions already
        // recorded, the result is actions.get(2) once a third arrives, even when that entry is
        // null.
        int before = actions.size();
        await(() -> actions.size() > before);
        return actions.get(before);
    }

    @Test
    public void purchaseCancelDeclineAndReconciliation() throws Exception {
        payment.pay(new BigDecimal("150.25"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(messages.toString(), purchase);
        assertEquals(CardProviderDtoType.GALTATRA, purchase.getProvider());
        // The terminal received the amount in minor units, so 150.25 was sent as "15025".
        assertEquals("15025", terminal.requests.get(0).get(0x04));
        assertEquals(150.25f, purchase.getSlip().getAmount(), 0.001);
        assertEquals("0001", purchase.getSlip().getCard());
        assertTrue(messages.contains("Подключение к терминалу…"));

        // the cancel carries the purchase's authorization code and rrn back to the terminal
        payment.reverse(purchase);
        CardPayAction cancel = nextAction();
        assertNotNull(cancel);
        assertEquals(purchase.getTransactionId(), cancel.getTransactionId());

        // The balance is in minor units, so 100_00 means 100.00; that is below the 150.25 asked,
        // and the purchase comes back as a null action.
        terminal.setBalance(100_00);
        payment.pay(new BigDecimal("150.25"), "2");
        assertNull(nextAction());

        payment.reconcile();
        // The reconciliation result arrives through the slip listener, not as an action.
        await(() -> !slips.isEmpty());
        assertEquals("[RECONCILIATION, PURCHASES 0]", slips.get(0).toString());
    }

    @Test
    public void purchaseOverBluetooth() throws Exception {
        // Granted so the provider is allowed to use the Bluetooth device calls it makes on the
        // shadow adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:56");
        // The name matches setBluetoothName below, and the device is bonded and listed as the
        // adapter's only bonded device.
        shadowOf(device).setName("PAX-S300");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothSocket line = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        // The terminal reads what the handler writes to the shadow socket's output and answers
        // through its input, so the same terminal logic serves Bluetooth as well as TCP.
        terminal.serve(line.getOutputStreamSink(), line.getInputStreamFeeder());
        GaltatraSettings settings = new GaltatraSettings();
        settings.setConnectionType(GaltatraSettings.ConnectionType.BLUETOOTH);
        settings.setBluetoothName("PAX-S300");
        // Replaces the Wi-Fi handler made in setUp; the terminal started there keeps running until
        // tearDown stops it.
        payment = open(settings);

        payment.pay(new BigDecimal("20.00"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(messages.toString(), purchase);
        assertEquals("2000", terminal.requests.get(0).get(0x04));
    }

    @Test
    public void terminalOffTheNetworkIsReported() throws Exception {
        // The terminal is stopped before paying, so the connection attempt fails; the handler
        // reports this as a null action plus the message asserted below.
        terminal.stop();
        payment.pay(new BigDecimal("10.00"), "1");
        assertNull(nextAction());
        assertTrue(messages.toString(), messages.contains("Не удалось установить соединение с терминалом"));
    }
}
