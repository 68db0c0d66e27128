/*
 * Drives ElnoDexCardPayment with the multipos driver. It runs SkyPos mode over a Robolectric
 * Bluetooth socket or over USB bulk transfers piped to a SkyPosTerminal, and Ingenico mode over
 * USB against the SDK's card. Every test builds the device side first, then calls open to make the
 * payment and attach four listeners. It then calls pay, reverse, emergencyReverse or reconcile and
 * waits with await, which idles the main looper so listener callbacks run. tearDown clears the
 * SDK's and the app's static singletons so the next test starts without earlier drivers, clients
 * or state.
 */
package com.melrinia.cashdesk.mobile.card_payment.smartsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.ElnoDexConnectionType;
import com.melrinia.cashdesk.mobile.models.ElnoDexDriver;
import com.melrinia.cashdesk.mobile.models.ElnoDexSettings;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ElnoDexSettingsFragment;
import com.melrinia.cashdesk.stub.device.SkyPosTerminal;
import com.dorrania.ingenicopos.IngenicoDriver;
import com.dorrania.multipos.Mode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The ElnoDex payment screen's handler (multipos driver, SkyPos mode) over Bluetooth to a SkyPos terminal. */
@RunWith(RobolectricTestRunner.class)
public class ElnoDexCardPaymentTest {

    /**
     * Null until a test keeps open's result; the two tests that only check a message drop it, so
     * tearDown skips cancel for them.
     */
    private CardPaymentBase payment;
    /**
     * Published actions in order; a null entry is a declined or refused operation.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    /**
     * Both onMessage and onError append here, so a test looks for a text in one list whichever
     * channel carried it.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * One list of lines per printed slip, such as the reconciliation slip.
     */
    private final List<List<String>> slips = new ArrayList<>();
    /**
     * Receives the flag the payment reports when an operation finishes, as checked after the
     * emergency reversal.
     */
    private final List<Boolean> finished = new ArrayList<>();

    @After
    public void tearDown() {
        if (payment != null) payment.cancel();
        // the SDK keeps its drivers in statics; each test's App gets new ones
        ReflectionHelpers.setStaticField(com.dorrania.multipos.MultiPosDriver.class, "instance", null);
        // idle and state are set back to true and STOPPED so that the next test's driver does not
        // start from the previous test's state.
        ReflectionHelpers.setStaticField(com.dorrania.multipos.MultiPosDriver.class, "idle", true);
        ReflectionHelpers.setStaticField(com.dorrania.multipos.MultiPosDriver.class, "state", com.dorrania.multipos.State.STOPPED);
        // PosFactory is looked up by name through the test class's own loader, so the field
        // cleared is the one on the class the payment code sees in Robolectric's sandbox.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.dorrania.multipos.PosFactory"), "skyposClient", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.dorrania.multipos.PosFactory"), "ingenicoClient", null);
        ReflectionHelpers.setStaticField(com.dorrania.skypos.SkyPosDriver.class, "instance", null);
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private CardPaymentBase open(String device) {
        return open(ElnoDexConnectionType.BLUETOOTH, device);
    }

    private CardPaymentBase open(ElnoDexConnectionType connectionType, String device) {
        return open(Mode.SKYPOS, connectionType, device);
    }

    /**
     * The settings reach the payment only as JSON on a CardPaySystem; each open also builds a new
     * Activity to attach to.
     */
    private CardPaymentBase open(Mode mode, ElnoDexConnectionType connectionType, String device) {
        ElnoDexSettings settings = new ElnoDexSettings();
        settings.setDriver(ElnoDexDriver.MULTIPOS);
        settings.setMode(mode);
        settings.setConnectionType(connectionType);
        settings.setDevice(device);
        CardPaySystem system = new CardPaySystem();
        system.setSettings(settings.toJson());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ElnoDexCardPayment(system).attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
                messages.add(error);
            }
        }, finished::add, slips::add, null, null);
    }

    /**
     * Polls up to 1500 times at 10 ms, about 15 s, idling the main looper between checks; fails if
     * the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the terminal", done.getAsBoolean());
    }

    /** The handler subscribes to the terminal's states on an io thread: the link comes up once it watches them. */
    private static void awaitStateWatched() throws InterruptedException {
        // Reads the driver singleton's stateSubject and waits up to 500 × 10 ms for an observer.
        // It asserts nothing, so a missing subscription surfaces in the await that follows.
        Object core = ReflectionHelpers.getStaticField(com.dorrania.multipos.MultiPosDriver.class, "instance");
        io.reactivex.subjects.Subject<?> states = ReflectionHelpers.getField(core, "stateSubject");
        for (int i = 0; i < 500 && !states.hasObservers(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first action published after the call, at index `before`, not the newest; it may
     * be null.
     */
    private CardPayAction nextAction() throws InterruptedException {
        int before = actions.size();
        await(() -> actions.size() > before);
        return actions.get(before);
    }

    @Test
    public void purchaseRefundRefusedCardAndReconciliation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("SkyPos-7");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The socket's shadow gives both directions. The terminal reads what the app writes from
        // the output sink and answers into the input feeder the app reads.
        ShadowBluetoothSocket line = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        SkyPosTerminal terminal = new SkyPosTerminal();
        terminal.serve(line.getOutputStreamSink(), line.getInputStreamFeeder());

        // the first payment follows the setup at once, while the link comes up
        payment = open("SkyPos-7");
        payment.pay(new BigDecimal("150.00"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(purchase);
        assertEquals(CardProviderDtoType.SKY_TECH, purchase.getProvider());
        // The amount is sent as a string in minor units: 150.00 → "15000".
        assertEquals("15000", terminal.requests.get(0).getAsJsonObject("params").get("Amount").getAsString());
        assertEquals(150f, purchase.getSlip().getAmount(), 0.001);
        assertTrue(purchase.getSlip().getReceiptContent(), purchase.getSlip().getReceiptContent().contains("ОДОБРЕНО"));

        payment.reverse(purchase);
        CardPayAction refund = nextAction();
        assertNotNull(refund);
        assertTrue(refund.isRefund());
        // Request 1 is the refund; it carries the purchase's transaction id as Rrn.
        assertEquals(purchase.getTransactionId(), terminal.requests.get(1).getAsJsonObject("params").get("Rrn").getAsString());

        // A balance of 10 is below the 150.00 asked, so request 2 is declined with the message
        // checked below.
        terminal.setBalance(new BigDecimal("10"));
        payment.pay(new BigDecimal("150.00"), "2");
        assertNull(nextAction());
        assertTrue(messages.toString(), messages.contains("Ошибка ОТКАЗ: НЕДОСТАТОЧНО СРЕДСТВ"));

        // the emergency reversal cancels the terminal's last purchase
        payment.emergencyReverse(purchase);
        // Request 3 is the emergency reversal, after purchase 0, refund 1 and declined purchase 2.
        await(() -> !finished.isEmpty());
        assertTrue(finished.get(0));
        assertEquals("ReversalLast", terminal.requests.get(3).getAsJsonObject("params").get("Operation").getAsString());

        payment.reconcile();
        await(() -> !slips.isEmpty());
        assertTrue(slips.get(0).toString(), slips.get(0).contains("ИТОГИ СОВПАЛИ"));
    }

    /** Each state the terminal passes through is reported once. */
    @Test
    public void terminalStateReportedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("SkyPos-7");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothSocket line = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        new SkyPosTerminal().serve(line.getOutputStreamSink(), line.getInputStreamFeeder());

        payment = open("SkyPos-7");
        payment.pay(new BigDecimal("10.00"), "1");
        assertNotNull(nextAction());
        // Exactly one RUNNING message, however many times the terminal reports that state.
        assertEquals(messages.toString(), 1, Collections.frequency(messages, "Состояние: RUNNING"));
    }

    /** A USB line for bulk transfers: what the host sends goes to the terminal, a read takes what it answered. */
    @Implements(UsbDeviceConnection.class)
    public static class BulkUsbLine extends ShadowUsbDeviceConnection {
        /**
         * Static because Robolectric creates the shadow instances itself. purchaseOverUsb sets the
         * pipes and the flag before opening the payment.
         */
        static PipedOutputStream toTerminal;
        static PipedInputStream fromTerminal;
        /**
         * volatile since the test thread sets it while driver threads call claimInterface.
         */
        static volatile boolean plugged;

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            // Claiming fails while unplugged, so the driver cannot bring the link up until the
            // test sets plugged.
            return plugged && super.claimInterface(intf, force);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // The overload without an offset reads or writes from the start of the buffer.
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            try {
                // OUT transfers are written and flushed to the terminal and report the full
                // length. IN transfers wait for data in 5 ms steps and return -1 once the timeout
                // passes.
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    toTerminal.write(buffer, offset, length);
                    toTerminal.flush();
                    return length;
                }
                for (long end = System.currentTimeMillis() + timeout; fromTerminal.available() == 0; Thread.sleep(5)) {
                    if (System.currentTimeMillis() > end) return -1;
                }
                // Reads at most what is already available, so the pipe read does not block: with
                // length 512 and 20 bytes waiting, 20 are returned.
                return fromTerminal.read(buffer, offset, Math.min(length, fromTerminal.available()));
            } catch (IOException | InterruptedException e) {
                // Pipe failures or an interrupt report -1, the same as a timed-out transfer.
                return -1;
            }
        }
    }

    /** A terminal plugged in by USB (bulk endpoints), its use granted. */
    private static UsbDevice plugUsb(String manufacturer, String product) {
        // One CDC data interface with two bulk endpoints. Address 0x81 has the IN direction bit
        // and 0x01 does not, so bulkTransfer routes 0x01 to the terminal and reads through 0x81.
        UsbInterface bulk = new UsbInterface(0, 0, "pos", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        bulk.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "pos", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{bulk});
        // The device's manufacturer and product strings are what getDeviceModelId is given in the
        // USB tests.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/007", 11257, 8211, 0, 0, 0,
                manufacturer, product, "1.0", new UsbConfiguration[]{configuration}, "7", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "7";
                    }
                });
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Test
    @Config(shadows = BulkUsbLine.class)
    public void purchaseOverUsb() throws Exception {
        UsbDevice device = plugUsb("ElnoDex", "SkyPos");
        SkyPosTerminal terminal = new SkyPosTerminal();
        // Both pipes buffer 1 << 16 = 65536 bytes. The terminal reads what the host writes to
        // toTerminal and writes its answers into fromTerminal.
        BulkUsbLine.toTerminal = new PipedOutputStream();
        BulkUsbLine.fromTerminal = new PipedInputStream(1 << 16);
        terminal.serve(new PipedInputStream(BulkUsbLine.toTerminal, 1 << 16), new PipedOutputStream(BulkUsbLine.fromTerminal));

        // The line stays unplugged until the handler observes the driver's states, so the
        // readiness it reports is seen and "Терминал готов" arrives.
        BulkUsbLine.plugged = false;
        payment = open(ElnoDexConnectionType.USB, ElnoDexSettingsFragment.getDeviceModelId(device));
        awaitStateWatched();
        BulkUsbLine.plugged = true;
        await(() -> messages.contains("Терминал готов"));
        payment.pay(new BigDecimal("42.00"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(messages.toString(), purchase);
        // 42.00 is sent as "4200".
        assertEquals("4200", terminal.requests.get(0).getAsJsonObject("params").get("Amount").getAsString());
    }

    /** The multipos driver's Ingenico mode: the SDK's USB driver of the terminal decides from the card presented. */
    @Test
    public void ingenicoModePurchaseRefundAndDecline() throws Exception {
        UsbDevice device = plugUsb("Ingenico", "iPP350");
        // The card holds 200.00; after the 150.00 purchase, 50.00 remains.
        IngenicoDriver.presentCard(new BigDecimal("200.00"));
        // the driver is ready as soon as it starts with the device
        payment = open(Mode.INGENICO, ElnoDexConnectionType.USB, ElnoDexSettingsFragment.getDeviceModelId(device));

        payment.pay(new BigDecimal("150.00"), "1");
        CardPayAction purchase = nextAction();
        assertNotNull(messages.toString(), purchase);
        assertTrue(purchase.getSlip().getReceiptContent(), purchase.getSlip().getReceiptContent().contains("RRN " + purchase.getTransactionId()));

        // 50.00 left on the card: a second purchase of 150.00 is declined
        payment.pay(new BigDecimal("150.00"), "2");
        assertNull(nextAction());

        payment.reverse(purchase);
        CardPayAction refund = nextAction();
        assertNotNull(refund);
        assertTrue(refund.isRefund());
        // The refund reports the same transaction id as the purchase it reverses.
        assertEquals(purchase.getTransactionId(), refund.getTransactionId());

        // nothing is left of the purchase: the terminal refuses a second refund
        payment.reverse(purchase);
        assertNull(nextAction());
    }

    @Test
    public void terminalNotPairedIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // No bonded devices at all, so the configured name cannot be found.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        open("SkyPos-7");
        // Runs what the payment posted to the main thread so the message reaches the list.
        ShadowLooper.idleMainLooper();
        assertTrue(messages.toString(), messages.contains("Устройство не найдено или не подключено"));
    }

    @Test
    public void pairedDeviceWithNoNameIsPassedOver() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The only bonded device has no name set, so it cannot match "SkyPos-7" and the same
        // not-found message follows.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:66")));
        open("SkyPos-7");
        ShadowLooper.idleMainLooper();
        assertTrue(messages.toString(), messages.contains("Устройство не найдено или не подключено"));
    }
}
