// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
// The PIN pads offered are the paired Bluetooth devices; the one whose address is configured counts as
// connected. A transaction on it is approved and its slip printed through the printer listener.
package com.ru.ingenico.android.arcus2;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class Arcus2ServiceExtended extends Service {

    private Configuration configuration = new Configuration.Builder().build();
    private OnConnectionStateListener connectionListener;
    private OnTransactionStateListener transactionListener;
    private OnPrinterEventListener printerListener;
    private int receiptNumber;

    public class Arcus2ExtendedBinder extends Binder {
        public Arcus2ServiceExtended getService() {
            return Arcus2ServiceExtended.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Configuration given = intent.getParcelableExtra("configuration");
        if (given != null) {
            configuration = given;
        }
        return new Arcus2ExtendedBinder();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        if (connectionListener != null && isTerminalConnected()) {
            connectionListener.onConnected(Protocol.ARCUS2);
        }
    }

    public void setDebugEnabled(boolean enabled) {
    }

    public void setOnConnectionStateListener(OnConnectionStateListener listener) {
        connectionListener = listener;
    }

    public void setOnTransactionStateListener(OnTransactionStateListener listener) {
        transactionListener = listener;
    }

    public void setOnPrinterEventListener(OnPrinterEventListener listener) {
        printerListener = listener;
    }

    public Set<Terminal> getAvailableTerminals() {
        Set<Terminal> terminals = new LinkedHashSet<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                terminals.add(new Terminal(device.getName(), device.getAddress()));
            }
        }
        return terminals;
    }

    public boolean isTerminalConnected() {
        String address = configuration.getDeviceHwAddress();
        for (Terminal terminal : getAvailableTerminals()) {
            if (terminal.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    public void doTransaction(Transaction transaction) throws OperationNotSupportedByProtocolException {
        if (transaction.getOperation() == null) {
            throw new OperationNotSupportedByProtocolException("No operation");
        }
        if (transactionListener != null) {
            transactionListener.onTransactionStarted();
        }
        transaction.setReceiptNumber(++receiptNumber);
        transaction.setAID(UUID.randomUUID().toString());
        transaction.setResponseCode(ResponseCode.SUCCESS);
        if (printerListener != null) {
            printerListener.onStartReceipt(3);
            printerListener.onPrintText(transaction.getOperation().name() + "\n");
            if (transaction.getAmount() != null) {
                printerListener.onPrintText(transaction.getAmount() + "\n");
            }
            printerListener.onPrintText("#" + receiptNumber + "\n");
            printerListener.onEndReceipt();
        }
        if (transactionListener != null) {
            transactionListener.onTransactionFinished(transaction);
        }
    }
}
