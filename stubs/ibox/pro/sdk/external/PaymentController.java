// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
// The reader counts as connected once enabled; a payment on it is approved and kept, so that a cancel
// or return of it finds it; a reversal of an unknown transaction is refused. The SOFTPOS reader (Tap2Go)
// is another application: it is reached through the SDK's SoftposReader, and its answer decides.
package ibox.pro.sdk.external;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.Settings;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.SoftposReader;

public class PaymentController {

    public enum ReaderType {
        P17("P17"), TTK("TTK"), SOFTPOS("SoftPOS");

        private final String name;

        ReaderType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isTTK() {
            return this == TTK;
        }
    }

    public enum PaymentError {
        CONNECTION_ERROR, TRANSACTION_NOT_FOUND, TRANSACTION_ERROR
    }

    public enum ReaderEvent {
        WAITING_FOR_CARD, NFC_TRANSACTION_STARTED, SWIPE_CARD, EMV_TRANSACTION_STARTED, BAD_SWIPE, EJECT_CARD,
        EJECT_CARD_TIMEOUT, CONNECTED, DISCONNECTED, START_INIT, INIT_SUCCESSFULLY, PIN_TIMEOUT, LOW_BATTERY,
        PAYMENT_CANCELED, CARD_TIMEOUT, INIT_FAILED
    }

    public enum PaymentInputType {
    }

    public enum Currency {
        RUB("RUB");

        private final String code;

        Currency(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum PaymentMethod {
        CARD
    }

    public enum ReverseAction {
        CANCEL, RETURN
    }

    private static PaymentController instance;

    private final Map<String, PaymentResultContext.TransactionItem> transactions = new HashMap<>();
    private final Random random = new Random();
    private PaymentControllerListener listener;
    private ReaderType readerType;
    private String device;
    private String login;
    private boolean connected;
    private Context context;
    private SoftposReader softpos;

    public static synchronized PaymentController getInstance() {
        if (instance == null) {
            instance = new PaymentController();
        }
        return instance;
    }

    /**
     * The password is dropped, and the login is only reused as the SoftPOS login and as the
     * cardholder name of recorded items; the SDK signs in with both.
     */
    public void setCredentials(String login, String password) {
        this.login = login;
    }

    public void setReaderType(Context context, ReaderType readerType, String device) {
        this.context = context.getApplicationContext();
        this.readerType = readerType;
        this.device = device;
    }

    public ReaderType getReaderType() {
        return readerType;
    }

    public void setPaymentControllerListener(PaymentControllerListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void enable() {
        if (readerType == ReaderType.SOFTPOS) {
            softpos = SoftposReader.getInstance(context);
            softpos.setSettings(new Settings().setLogin(login));
            softpos.setListener(new ReaderListener() {
                @Override
                public void onConnectionChanged(boolean isConnected) {
                    connected = isConnected;
                    event(isConnected ? ReaderEvent.CONNECTED : ReaderEvent.DISCONNECTED);
                }

                @Override
                public void onStartInit() {
                    event(ReaderEvent.START_INIT);
                }

                @Override
                public void onStopInit(boolean success, String error) {
                    event(success ? ReaderEvent.INIT_SUCCESSFULLY : ReaderEvent.INIT_FAILED);
                }

                @Override
                public void onAutoConfigError() {
                }

                @Override
                public void onAutoConfigFinished(String config, boolean showReceipt) {
                }
            });
            softpos.start();
            return;
        }
        // A P17 or TTK reader counts as connected at once, with the three events fired back to
        // back on the caller's thread and no device reached; the SDK connects to the reader named
        // by device.
        connected = true;
        event(ReaderEvent.CONNECTED);
        event(ReaderEvent.START_INIT);
        event(ReaderEvent.INIT_SUCCESSFULLY);
    }

    public void disable() {
        if (softpos != null) {
            softpos.stop();
            softpos = null;
        }
        if (connected) {
            connected = false;
            event(ReaderEvent.DISCONNECTED);
        }
    }

    public void onDestroy() {
        listener = null;
    }

    public List<BluetoothDevice> getBluetoothDevices(Context context) {
        List<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    public void startPayment(Context context, PaymentContext payment) throws PaymentException {
        checkConnected();
        String id = UUID.randomUUID().toString();
        if (listener != null) {
            listener.onTransactionStarted(id);
        }
        event(ReaderEvent.WAITING_FOR_CARD);
        if (softpos != null) {
            final PaymentContext sale = payment;
            external("Payment", payment.getAmount(), new PaymentResultContext.Card("", ""),
                    () -> softpos.sale(sale));
            return;
        }
        // Without SoftPOS the payment is approved at once with a fixed masked card and random 6-
        // and 12-digit codes, while the SDK sends it for authorisation.
        finish(new PaymentResultContext.TransactionItem(id, "Payment", new Date(), payment.getAmount(),
                new PaymentResultContext.Card("2200********0000", "2200"), login, code(6), code(12)));
    }

    public void reversePayment(Context context, ReversePaymentContext reverse) throws PaymentException {
        checkConnected();
        // Only transactions recorded in this process since the last settlement are found; any
        // other ID gets TRANSACTION_NOT_FOUND, while the SDK looks transactions up on its service.
        PaymentResultContext.TransactionItem original = transactions.get(reverse.getTransactionID());
        if (original == null) {
            if (listener != null) {
                listener.onError(PaymentError.TRANSACTION_NOT_FOUND, reverse.getTransactionID());
            }
            return;
        }
        // A return of 300 on a 1000 payment uses 300; a null return amount, as for a cancel, uses
        // the full 1000.
        double amount = reverse.getReturnAmount() != null ? reverse.getReturnAmount() : original.getAmount();
        if (softpos != null) {
            external(reverse.getAction() == ReverseAction.CANCEL ? "Cancel" : "Return", amount, original.getCard(),
                    () -> reverse.getAction() == ReverseAction.CANCEL ? softpos.void_(reverse) : softpos.refund(reverse));
            return;
        }
        finish(new PaymentResultContext.TransactionItem(UUID.randomUUID().toString(),
                reverse.getAction() == ReverseAction.CANCEL ? "Cancel" : "Return", new Date(), amount,
                original.getCard(), original.getCardholderName(), code(6), code(12)));
    }

    /** Closes the day: the day's transactions can no longer be reversed. */
    public void settlement() {
        // Only the in-memory map is emptied and nothing is sent, so any later reversal of those
        // IDs is answered with TRANSACTION_NOT_FOUND.
        transactions.clear();
    }

    private void checkConnected() throws PaymentException {
        if (!connected) {
            throw new PaymentException("Reader " + (device != null ? device : "") + " is not connected");
        }
    }

    /** The external reader answers on its own time: the operation waits for it off the caller's thread. */
    private void external(final String operation, final double amount, final PaymentResultContext.Card card,
                          final java.util.concurrent.Callable<IExternalAppReaderHandler.OperationResult> call) {
        Thread worker = new Thread(() -> {
            IExternalAppReaderHandler.OperationResult result;
            try {
                result = call.call();
            } catch (Exception e) {
                result = new IExternalAppReaderHandler.OperationResult().setErrorMsg(e.getMessage());
            }
            // A success is recorded under the reader's own transaction ID, not the one given to
            // onTransactionStarted; a thrown call or a failed result gives TRANSACTION_ERROR with
            // its message.
            if (result != null && result.isSuccess()) {
                finish(new PaymentResultContext.TransactionItem(result.getResultTranID(), operation, new Date(), amount,
                        card, login, code(6), code(12)));
            } else if (listener != null) {
                listener.onError(PaymentError.TRANSACTION_ERROR, result != null ? result.getErrorMsg() : null);
            }
        }, "ibox-external-reader");
        worker.setDaemon(true);
        worker.start();
    }

    private void finish(PaymentResultContext.TransactionItem item) {
        transactions.put(item.getID(), item);
        Hashtable<String, Object> emvData = new Hashtable<>();
        // Every item gets this same AID, whatever card was used.
        emvData.put("AID", "A0000006581010");
        if (listener != null) {
            listener.onFinished(new PaymentResultContext(item, readerType != null ? readerType.getName() : null, emvData));
        }
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private void event(ReaderEvent event) {
        if (listener != null) {
            listener.onReaderEvent(event, new HashMap<String, String>());
        }
    }
}
