package ru.fenvavo.cardreaderlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.os.Looper;

import com.alnolix.pclservice.PclService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/**
 * The ICMP reader family as the Sberbank card payment drives it: ManagerStateReader connects the
 * reader, then purchase, refund and reconciliation go through CardReaderIcmp, the ICMP library's
 * TLV messages and the PCL service to the terminal and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderIcmpTest {
    private CardReader reader;
    private TransactionCompletionData result;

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
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("iPP350");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        PclService service = Robolectric.setupService(PclService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PclService.class), service.onBind(null));
        PclService.presentCard("4276380012345678", 1000_00, false);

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
                stateReader[0].selectReaderFromList(list.get(0));
            }
        });
        stateReader[0].activateReader(ReaderType.ICMP_UPOS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("reader connected", reader);
        assertTrue(reader.isConnected());
    }

    private TransactionCompletionData await() throws InterruptedException {
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("terminal answered", result);
        TransactionCompletionData data = result;
        result = null;
        return data;
    }

    private TransactionComponents components(TransactionType type, String amount) {
        TransactionComponents components = new TransactionComponents();
        components.setCurrency("643");
        components.setAmount(amount);
        components.setTransactionType(type);
        return components;
    }

    @Test
    public void purchaseRefundAndReconciliation() throws Exception {
        reader.readCard(components(TransactionType.PAYMENT, "15025"), handler);
        TransactionCompletionData payment = await();
        assertEquals(0, payment.getResultCode());
        assertEquals(TransactionTypeHostReader.PAYMENT, payment.getTransactionTypeHostReader());
        assertNotNull(payment.getRrn());
        assertEquals("427638******5678", payment.getMaskedCardNumber());
        assertEquals(PclService.TERMINAL_ID, payment.getTerminalNumber());
        assertTrue(payment.getReceipt(), payment.getReceipt().contains("150.25"));
        assertEquals(1000_00 - 150_25, PclService.getCardBalance());

        TransactionComponents refund = components(TransactionType.REFUND, "5000");
        refund.setRrn(payment.getRrn());
        reader.readCard(refund, handler);
        TransactionCompletionData refunded = await();
        assertEquals(0, refunded.getResultCode());
        assertEquals(TransactionTypeHostReader.REFUND, refunded.getTransactionTypeHostReader());
        assertEquals(1000_00 - 100_25, PclService.getCardBalance());

        reader.reconciliation(handler);
        TransactionCompletionData totals = await();
        assertEquals(0, totals.getResultCode());
        assertEquals(TransactionTypeHostReader.RECONCILIATION, totals.getTransactionTypeHostReader());
        assertTrue(totals.getReceipt(), totals.getReceipt().contains("ИТОГО 100.25"));
    }

    @Test
    public void refusedCardIsDeclined() throws Exception {
        PclService.presentCard("4276380012345678", 10_00, false);
        reader.readCard(components(TransactionType.PAYMENT, "15025"), handler);
        TransactionCompletionData declined = await();
        assertEquals(51, declined.getResultCode());
        assertEquals(10_00, PclService.getCardBalance());
    }
}
