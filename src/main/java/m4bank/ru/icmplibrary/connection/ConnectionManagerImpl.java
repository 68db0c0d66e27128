/*
 * Runs the Bluetooth connection life cycle for the device. It registers itself with
 * PclServiceConnectionManager as the callback receiver, updates its connected flag and timer on
 * each callback, then passes the event on to the outer receiver. connect, disconnect and
 * selectDeviceFromList each start a new thread that holds connectionLock, so their steps never
 * overlap and never block the caller; the callbacks themselves take no lock. connect ends by
 * requesting the device list, and selectDeviceFromList takes a name from it.
 */
package m4bank.ru.icmplibrary.connection;

import android.content.Context;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import m4bank.ru.icmplibrary.BluetoothManager;
import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;
import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;
import m4bank.ru.icmplibrary.internal.receipt.InternalIcmpCheckCallbackReceiver;
import m4bank.ru.icmplibrary.service.PclServiceConnectionManager;

public class ConnectionManagerImpl implements ConnectionManager, InternalIcmpConnectionCallbackReceiver {

    private PclServiceConnectionManager mPclServiceConnectionManager;
    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    private InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver;
    private InternalIcmpCheckCallbackReceiver internalIcmpCheckCallbackReceiver;
    private final Object connectionLock = new Object();
    /**
     * AtomicBoolean so that a write made on a worker or callback thread is seen by isConnected on
     * any thread.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Pending connection timeout; it is replaced on each selection and cancelled on connect,
     * disconnect or error.
     */
    private Timer mTimer = null;

    public ConnectionManagerImpl(Context context,
                                 final InternalIcmpConnectionCallbackReceiver internalIcmpConnectionCallbackReceiver,
                                 final InternalPclServiceCallbackReceiver internalPclServiceCallbackReceiver,
                                 final InternalIcmpCheckCallbackReceiver internalIcmpCheckCallbackReceiver) {
        this.mInternalIcmpConnectionCallbackReceiver = internalIcmpConnectionCallbackReceiver;
        this.mInternalPclServiceCallbackReceiver = internalPclServiceCallbackReceiver;
        this.internalIcmpCheckCallbackReceiver = internalIcmpCheckCallbackReceiver;

        mPclServiceConnectionManager = new PclServiceConnectionManager(context, this, internalPclServiceCallbackReceiver);
    }

    // Соединенение с устройством ICMP
    @Override
    public void connect() {
        new Thread() {
            @Override
            public void run() {
                // enableBluetooth acts only in STATE_OFF, so the loop below polls with no pause,
                // holding connectionLock, until the adapter reports STATE_ON.
                synchronized(connectionLock) {

                    // Включение bluetooth
                    while (!BluetoothManager.isStateBluetooth()){
                        BluetoothManager.enableBluetooth();
                    }

                    // Инициализация PCLUtil который управляет устроиством
                    mPclServiceConnectionManager.initPclUtil();

                    // Запрос на получение списка устройств
                    mPclServiceConnectionManager.getDeviceList();
                }
            }
        }.start();
    }

    // расоединение от устройства ICMP
    @Override
    public void disconnect() {
        new Thread() {
            @Override
            public void run() {
                synchronized(connectionLock) {
                    onDisconnected();
                }
            }
        }.start();
    }

    // Выбор устройства из списка (Для последующего соединения)
    @Override
    public void selectDeviceFromList(final String nameDevice) {
        new Thread() {
            @Override
            public void run() {
                synchronized(connectionLock) {
                    // The timer is armed before connectDevice, so its 30 s window covers the whole
                    // connection attempt.
                    startConnectionTimer();
                    mPclServiceConnectionManager.connectDevice(nameDevice);
                }
            }
        }.start();
    }

    @Override
    public boolean isConnected() {
        return connected != null && connected.get();
    }

    // Обратный вызов при соединении с устройством
    @Override
    public void onConnected() {
        stopConnectionTimer();

        if (mTimer != null) {
            mTimer.cancel();
        }

        // The flag is set before the outer receiver is told, so isConnected already returns true
        // inside its onConnected.
        connected.set(true);
        mInternalIcmpConnectionCallbackReceiver.onConnected();
    }

    // Обратный вызов при отсоединении с устройством
    @Override
    public void onDisconnected() {

        // Остановка проверки состояния соединения с устройством
        internalIcmpCheckCallbackReceiver.stopServiceCheck();

        // Обнуление pclService
        mInternalPclServiceCallbackReceiver.initPclService(null);

        // With the PclService already cleared, IcmpController refuses new commands from here on;
        // the outer receiver is told last, after the flag is false and the services are released.
        stopConnectionTimer();
        connected.set(false);
        releaseAllServices();
        mInternalIcmpConnectionCallbackReceiver.onDisconnected();
    }

    // Обратный вызов при ошибки соединения
    @Override
    public void onConnectionError(String s) {
        // The flag is cleared and the services released before the outer receiver hears of the
        // error.
        connected.set(false);
        releaseAllServices();
        mInternalIcmpConnectionCallbackReceiver.onConnectionError(s);
    }

    // Обратный вызов при получении списка устройств
    @Override
    public void onDeviceList(Set<PclUtilities.BluetoothCompanion> list) {
        mInternalIcmpConnectionCallbackReceiver.onDeviceList(list);
    }

    private void releaseAllServices() {
        // Runs releaseService, then stopPclService, then releaseStateReceiver; onDisconnected and
        // onConnectionError both use this.
        mPclServiceConnectionManager.releaseService();
        mPclServiceConnectionManager.stopPclService();
        mPclServiceConnectionManager.releaseStateReceiver();
    }

    private void startConnectionTimer(){
        // A cancelled Timer cannot schedule again, so the old one is cancelled and a new one is
        // made, leaving at most one timeout pending.
        stopConnectionTimer();
        mTimer = new Timer();
        // 30*1000 gives a one-shot delay of 30 000 ms; ConnectedTimerTask runs once unless
        // stopConnectionTimer cancels it first.
        mTimer.schedule(new ConnectedTimerTask(this, this), 30*1000);
    }

    private void stopConnectionTimer() {
        if (mTimer != null){
            mTimer.cancel();
        }
    }
}
