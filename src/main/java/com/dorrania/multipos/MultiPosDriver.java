/*
 * Coordinates one card-terminal session for the app. It holds the chosen USB or Bluetooth device
 * and protocol mode, then starts either a ProtocolSelector (in AUTO mode or when a selection
 * callback is given) or a concrete driver from PosFactory, republishing that driver's states
 * through one shared subject. A single instance is created on the first create call and handed out
 * wrapped in a new RxMultipos each time. The static idle flag gates every change: devices and mode
 * can change only while idle, start clears it and stop sets it again. A USB device without
 * permission makes start request it and resume from permissionReceiver.
 */
package com.dorrania.multipos;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

import c.a.a_2;

public class MultiPosDriver {

    /**
     * Built on the first create call; later calls reuse it and their context is not used for it.
     */
    private static MultiPosDriver instance;
    /**
     * True when no session runs; setDevice, setBluetoothDevice, setMode, start, stop and
     * permissionReceiver all check it.
     */
    static boolean idle = true;
    /**
     * Last value passed to setState, starting as STOPPED; being static, it is what getState
     * returns.
     */
    private static State state = State.STOPPED;
    MultiposApi driver;
    /**
     * The class name plus a suffix, that is "com.dorrania.multipos.MultiPosDriver.USB_PERMISSION",
     * used both for the permission request and for the receiver's filter, so the two must stay
     * equal.
     */
    private final String usbPermissionAction = getClass().getName() + ".USB_PERMISSION";
    /**
     * Holds the application context rather than the caller's, so an Activity passed to create is
     * not kept alive by this singleton.
     */
    private final WeakReference<Context> contextRef;
    private final UsbManager usbManager;
    private final BluetoothAdapter bluetoothAdapter;
    private UsbDevice usbDevice;
    private BluetoothDevice bluetoothDevice;
	private SelectionCallback selectionCallback;
    Mode mode = Mode.AUTO;
    /**
     * A PublishSubject replays nothing, so a new subscriber only sees later states; getState gives
     * the current one.
     */
    private final Subject<State> stateSubject = PublishSubject.create();
    private Disposable stateSubscription;
    /**
     * Replaced on every start because a disposed CompositeDisposable immediately disposes anything
     * added to it afterwards.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private Bundle bundle;

    private MultiPosDriver(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Each call returns a new RxMultipos wrapper around the same shared instance.
     */
    public static MultiposApi create(Context context) {
        if (instance == null) {
            instance = new MultiPosDriver(context.getApplicationContext());
        }
        return new RxMultipos(instance);
    }

    Context getContext() {
        return contextRef.get();
    }

    boolean setDevice(UsbDevice usbDevice) {
        a_2.a("MultiPosDriver").a("setDevice %s", usbDevice);
        if (!idle) {
            a_2.a("MultiPosDriver").a("setDevice abort cause running");
            return false;
        }
        // Choosing a USB device clears the Bluetooth one, so at most one device is set and
        // startFlow never has to pick between them.
        this.usbDevice = usbDevice;
        this.bluetoothDevice = null;
        return true;
    }

    UsbDevice getDevice() {
        return usbDevice;
    }

    List<UsbDevice> getUsbDevices() {
        // A copy of the currently attached devices.
        return new ArrayList<>(usbManager.getDeviceList().values());
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean setBluetoothDevice(BluetoothDevice device) {
        a_2.a("MultiPosDriver").a("setBluetoothDevice %s", device);
        if (!idle) {
            a_2.a("MultiPosDriver").a("setBluetoothDevice abort cause running");
            return false;
        }
        this.bluetoothDevice = device;
        this.usbDevice = null;
        return true;
    }

    private void enableBluetooth() {
        // enable is requested only when an adapter exists and is off; BluetoothAdapter.enable
        // returns before the radio is actually on.
        if ((bluetoothAdapter != null) && (!bluetoothAdapter.isEnabled())) {
            a_2.a("MultiPosDriver").a("enableBT");
            bluetoothAdapter.enable();
        }
    }
    
    boolean setMode(Mode mode) {
        a_2.a("MultiPosDriver").a("setMode %s", mode);
        if (!idle) {
            a_2.a("MultiPosDriver").a("setMode abort cause running");
            return false;
        }
        // A mode PosFactory does not support is refused and the current mode is kept.
        if (!PosFactory.isSupported(mode)) {
            return false;
        }
        this.mode = mode;
        return true;
    }

    Mode getMode() {
        return mode;
    }

    /**
     * The bundle is stored for later starts and applied on an io thread to a driver that already
     * exists; if none exists yet, startFlow applies the stored bundle when it creates one.
     */
    public void initialize(Bundle bundle) {
        this.bundle = bundle;
        disposables.add(
                Completable.fromRunnable(() -> initDriver(bundle))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(MultiPosDriver::noop, a_2::c)
        );
    }

    private void initDriver(Bundle bundle) {
        if (driver != null) {
            driver.setConfiguration(bundle);
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    void start(SelectionCallback usbSelectionCb) {
        a_2.a("MultiPosDriver").a("start");
        // A second start while a session runs is ignored, so the callback and subscriptions of the
        // running session stay in place.
        if (!idle)
            return;
        disposables = new CompositeDisposable();
        idle = false;
		this.selectionCallback = usbSelectionCb;
        // The receiver is registered whenever a USB device is set, before the permission check,
        // because stop unregisters it under exactly that condition.
        if (usbDevice != null) {
            IntentFilter permissionFilter = new IntentFilter(usbPermissionAction);
            permissionFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            permissionFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            contextRef.get().registerReceiver(permissionReceiver, permissionFilter);
            if (!usbManager.hasPermission(usbDevice)) {
                a_2.a("MultiPosDriver").a("permission needed");
                // Without permission, start returns here with idle already false; startFlow is run
                // later by permissionReceiver once the grant broadcast arrives.
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(contextRef.get(), 0, new Intent(usbPermissionAction), 0);
                usbManager.requestPermission(usbDevice, mPermissionIntent);
                return;
            }
        }
        if (bluetoothDevice != null) {
            enableBluetooth();
        }
        startFlow(usbSelectionCb);
    }

    /**
     * Does nothing when idle. Otherwise it stops the driver, disposes subscriptions, unregisters
     * receivers and stops the selector, and only then sets idle back to true before publishing
     * STOPPED. As a result, observers that see STOPPED find the driver idle and can start it
     * again.
     */
    void stop() {
        a_2.a("MultiPosDriver").a("stop");
        if (idle)
            return;
        stopDriver();
        if (disposables != null)
            disposables.dispose();
        if (stateSubscription != null)
            stateSubscription.dispose();
        if (usbDevice != null)
            contextRef.get().unregisterReceiver(permissionReceiver);
        // The Bluetooth receiver is unregistered only if one has been stored in bluetoothReceiver.
        if ((bluetoothDevice != null) && (bluetoothReceiver.get() != null)) {
            contextRef.get().unregisterReceiver(bluetoothReceiver.get());
        }
        if (connector != null)
            connector.stop();
        idle = true;
        setState(State.STOPPED);
    }

	/**
	 * Kept so stop can shut down a selector started by startFlow.
	 */
	private ProtocolSelector connector;

	/**
	 * A selection callback takes precedence over the mode: even a concrete mode then goes through
	 * ProtocolSelector.
	 */
	private void startFlow(final SelectionCallback usbSelectionCb) {
        if (usbSelectionCb != null) {
	        connector = new ProtocolSelector(this);
	        connector.startWithCallback(usbSelectionCb);
	        return;
        }
        
        switch (mode) {
            case AUTO:
                connector = new ProtocolSelector(this);
                connector.start();
                break;
     
            default:
                // For a concrete mode, the driver is created, configured with the stored bundle
                // and has its states subscribed before a device is attached and start is called,
                // so states emitted during start are already forwarded.
                this.driver = PosFactory.create(contextRef.get(), mode);
                initDriver(this.bundle);
                subscribeState(this.driver.observeState());
                if(bluetoothDevice != null){
                	driver.setBluetoothDevice(bluetoothDevice);
                }else if(usbDevice != null){
                	driver.setUsbDevice(usbDevice);
                }
                driver.start();
                break;
        }
    }

    private void stopDriver() {
        // In AUTO mode no driver is stopped here; stop stops the ProtocolSelector separately.
        switch (mode) {
            case AUTO:
                break;

            default:
                if (driver != null) {
                    driver.stop();
                }
                break;
        }
    }

    State getState() {
        return state;
    }

    void setState(State newState) {
        a_2.a("MultiPosDriver").c("State: %s", newState);
        MultiPosDriver.state = newState;
        // The state is stored before it is emitted, so a subscriber calling getState during onNext
        // already sees the new value.
        stateSubject.onNext(newState);
    }

    /**
     * Busy means any state other than STOPPED or PERMISSION_DENIED, for example READY or RUNNING.
     */
    private boolean isBusy() {
        return state != State.STOPPED && state != State.PERMISSION_DENIED;
    }

    boolean isReady() {
        // Ready when not busy or when idle, so a stored state of RUNNING still counts as ready
        // once stop has set idle.
        return !isBusy() || idle;
    }

    Observable<State> observeState() {
        return stateSubject;
    }

    /**
     * Any earlier forwarding subscription is disposed first, so only one driver's states reach
     * stateSubject.
     */
    void subscribeState(Observable<State> stateObservable) {
        if (stateSubscription != null)
            stateSubscription.dispose();
        // setState runs once for each state from the driver's stream, inside the switchMap
        // function; the items of the stream it returns go to a subscriber that ignores them.
        this.stateSubscription = stateObservable
                .switchMap(state -> forwardState(stateObservable, state))
                .subscribe();
    }

    private ObservableSource forwardState(Observable stateObservable, State state) {
        setState(state);
        return stateObservable;
    }

    private static void noop() {
    }
 
    /**
     * Builds a result for the given type already marked FAILED, with no other fields set.
     */
    @NotNull
    static TransactionResult2 failedTransaction(Type type) {
    	a_2.a("MultiPosDriver").b("getFailedTransaction");
    	
        TransactionResult2 result = new TransactionResult2(type);
        result.result = Result.FAILED;
        return result;
    }

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (usbPermissionAction.equals(action)) {
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // The broadcast is ignored when the session is stopped, no device is given,
                // permission is refused or the device differs from the chosen one; the session
                // then stays non-idle until stop is called.
                if (idle || device == null || !granted || !device.equals(usbDevice)) {
                    a_2.a("MultiPosDriver").e("USB permission denied for device: %s", device);
                    return;
                }

                // Resumes with the callback saved by start, completing the flow that start paused
                // for permission.
                startFlow(selectionCallback);
            }
        }
    };

    private AtomicReference<BroadcastReceiver> bluetoothReceiver = new AtomicReference<>();

}
