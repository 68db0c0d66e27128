/*
 * Adapts an IngenicoRxDriver to the MultiposApi interface. Lifecycle, device and cancel calls pass
 * straight through. Each transaction's Single is mapped by ResponseMapper.toPosResponse into this
 * package's TransactionResult2, labelled with the Type of that operation. Driver states are
 * converted by ResponseMapper.stateMapper, and only USB devices are accepted.
 */
package com.dorrania.multipos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;

public class IngenicoPosDriver extends BaseDriver {

    private final com.dorrania.ingenicopos.IngenicoRxDriver driver;

    IngenicoPosDriver(com.dorrania.ingenicopos.IngenicoRxDriver driver) {
        this.driver = driver;
    }

    @Override
    public void start() {
        this.driver.start();
    }

    @Override
    public void stop() {
        this.driver.stop();
    }

    @Override
    public boolean setUsbDevice(UsbDevice usbDevice) {
        driver.connect(usbDevice);
        return true;
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        // Bluetooth devices are refused in every case.
        return false;
    }

    @Override
    public State getState() {
        // If mapping fails, for example when the driver state is null and the switch in mapState
        // throws, the state is reported as STOPPED instead.
        try {
            return ResponseMapper.stateMapper().apply(driver.getState());
        } catch (Exception e) {
            return State.STOPPED;
        }
    }

    @Override
    public Observable<State> observeState() {
        // Unlike getState, a mapping failure here ends the stream with an error signal rather than
        // falling back to STOPPED.
        return driver.observeState().map(ResponseMapper.stateMapper());
    }

    /**
     * Each toX helper fixes the Type for one operation, so the shared mapper labels every result
     * with the operation that produced it.
     */
    private static TransactionResult2 toPayment(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.PAYMENT);
    }

    @Override
    public Single<TransactionResult2> pay(BigDecimal amount) {
        // Mapping runs only when the payment Single succeeds; driver errors pass through unmapped.
        return driver.payment(amount).map(IngenicoPosDriver::toPayment);
    }

    private static TransactionResult2 toReversalLast(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.REVERSAL_LAST);
    }

    @Override
    public Single<TransactionResult2> reversalLast(BigDecimal amount) {
        // The amount argument is ignored because the underlying reversal of the last transaction
        // takes none.
        return driver.reversalLast().map(IngenicoPosDriver::toReversalLast);
    }

    private static TransactionResult2 toRefund(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.REFUND);
    }

    @Override
    public Single<TransactionResult2> refund(BigDecimal amount, String rrn, Integer paymentId) {
        return driver.refund(amount, rrn, paymentId).map(IngenicoPosDriver::toRefund);
    }

    @Override
    public void interrupt() {
        // Runs synchronously on the caller's thread, outside any Single.
        driver.cancel();
    }

    private static TransactionResult2 toCloseDay(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.CLOSE_DAY);
    }

    @Override
    public Single<TransactionResult2> closeDay() {
        return driver.closeDay().map(IngenicoPosDriver::toCloseDay);
    }

    private static TransactionResult2 toTestConnection(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.TEST_CONNECTION);
    }

    @Override
    public Single<TransactionResult2> testConnection() {
        return driver.testConnection().map(IngenicoPosDriver::toTestConnection);
    }

    private static TransactionResult2 toReport(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.REPORT);
    }

    @Override
    public Single<TransactionResult2> report() {
        return driver.report().map(IngenicoPosDriver::toReport);
    }

    private static TransactionResult2 toFullReport(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.FULL_REPORT);
    }

    @Override
    public Single<TransactionResult2> fullReport() {
        return driver.fullReport().map(IngenicoPosDriver::toFullReport);
    }

    private static TransactionResult2 toActivation(com.dorrania.ingenicopos.TransactionResult2 response) {
        return ResponseMapper.toPosResponse(response, Type.ACTIVATION);
    }

    @Override
    public Single<TransactionResult2> activation() {
        return driver.activation().map(IngenicoPosDriver::toActivation);
    }
}
