package ru.fenvavo.cardreaderlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;
import ru.fenvavo.util.d200lib.D200Terminal;

/**
 * The D200 reader family as the Sberbank card payment drives it: only paired "D200..." devices
 * are offered; purchase, refund and reconciliation go through CardReaderD200, the D200 commands,
 * message handler and response router to the pin pad and back, the slip arriving before the
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderD200Test {
    private CardReader reader;
    private List<String> offered;
    private TransactionCompletionData result;
    private D200Terminal terminal;

    private final CardReaderResponseExternalHandler handler = new CardReaderResponseExternalHandler() {
        @Override
        public void onTransactionWithHostCompleted(TransactionCompletionData data) {
            result = data;
        }

        @Override
        public void unsupportedMethod() {
        }
    };

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice pinPad = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(pinPad).setName("D200-0042");
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(pinPad, headset)));
        terminal = D200Terminal.switchOn("D200-0042");
        terminal.presentCard("5469380012345678", 1000_00, false);

        final ManagerStateReader[] stateReader = new ManagerStateReader[1];
        stateReader[0] = new ManagerStateReader(app, new ConnectionReader() {
            @Override
            public void onConnected(CardReader cardReader) {
                reader = cardReader;
            }

            @Override
            public void onDisconnected(CardReader cardReader) {
            }

            @Override
            public void onConnectedError(CardReader cardReader) {
            }

            @Override
            public void onDeviceList(List<String> list) {
                offered = list;
                stateReader[0].selectReaderFromList(list.get(0));
            }
        });
        stateReader[0].activateReader(ReaderType.D200);
        assertEquals(Arrays.asList("D200-0042"), offered);
        assertNotNull("reader connected", reader);
        assertTrue(reader.isConnected());
    }

    private TransactionComponents components(TransactionType type, String amount) {
        TransactionComponents components = new TransactionComponents();
        components.setAmount(amount);
        components.setTransactionType(type);
        return components;
    }

    @Test
    public void purchaseRefundAndReconciliation() {
        reader.readCard(components(TransactionType.PAYMENT, "15025"), handler);
        TransactionCompletionData payment = result;
        assertEquals(0, payment.getResultCode());
        assertEquals(TransactionTypeHostReader.PAYMENT, payment.getTransactionTypeHostReader());
        assertEquals("546938******5678", payment.getMaskedCardNumber());
        assertTrue(payment.getReceipt(), payment.getReceipt().contains("RRN " + payment.getRrn()));
        assertEquals(1000_00 - 150_25, terminal.getCardBalance());

        TransactionComponents refund = components(TransactionType.REFUND, "5000");
        refund.setRrn(payment.getRrn());
        reader.readCard(refund, handler);
        assertEquals(0, result.getResultCode());
        assertEquals(TransactionTypeHostReader.REFUND, result.getTransactionTypeHostReader());
        assertEquals(1000_00 - 100_25, terminal.getCardBalance());

        reader.reconciliation(handler);
        assertEquals(0, result.getResultCode());
        assertEquals(TransactionTypeHostReader.RECONCILIATION, result.getTransactionTypeHostReader());
        assertTrue(result.getReceipt(), result.getReceipt().contains("ИТОГО 10025"));
    }

    @Test
    public void refusedCardIsDeclinedWithoutSlip() {
        terminal.presentCard("5469380012345678", 1000_00, true);
        reader.readCard(components(TransactionType.PAYMENT, "15025"), handler);
        assertEquals(62, result.getResultCode());
        assertNull(result.getReceipt());
        assertEquals(1000_00, terminal.getCardBalance());
    }
}
