/*
 * Keeps one shared instance of each device API (encryption, printer, scanner, PIN pad, EMV kernel,
 * serial port) in static fields, created on first request, and relays every device callback to one
 * static controller listener. Because the fields are static, each new DeviceFactory replaces the
 * listener and context for the whole process, while APIs already created keep the factory instance
 * they were given. Callbacks still reach the newest listener, because every forwarding method
 * reads the static field at call time. A callback that arrives while no listener is set is
 * dropped.
 */
package com.selderix.i9000s.api.device.factory;

import android.content.Context;
import android.device.serial.SerialPort;

import com.selderix.i9000s.api.Encrypt.EncryptApi;
import com.selderix.i9000s.api.Encrypt.EncryptListener;
import com.selderix.i9000s.api.InnerScanner.InnerScannerApi;
import com.selderix.i9000s.api.InnerScanner.InnerScannerListtener;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.SelderixDeviceControllerListener;
import com.selderix.i9000s.api.beep.Beeper;
import com.selderix.i9000s.api.emvkernel.EmvKernelApi;
import com.selderix.i9000s.api.emvkernel.EmvKernelListener;
import com.selderix.i9000s.api.nfc.NfcApi;
import com.selderix.i9000s.api.pinpad.PinPadApi;
import com.selderix.i9000s.api.pinpad.PinPadListener;
import com.selderix.i9000s.api.printer.PrinterApi;
import com.selderix.i9000s.api.printer.PrinterListener;

import java.util.Hashtable;

public class DeviceFactory implements EncryptListener,InnerScannerListtener, EmvKernelListener,PinPadListener,PrinterListener{
    /**
     * Set by every constructor call, so the last registered listener receives callbacks from all
     * device APIs.
     */
    private static SelderixDeviceControllerListener mSelderixDeviceControllerListener;
    /**
     * volatile lets the unlocked first null check in the getters see a fully constructed object
     * published by another thread.
     */
    private static volatile EncryptApi mEncryptApi;
    private static volatile InnerScannerApi mInnerScannerApi;
    private static volatile PinPadApi mPinPadApi;
    private static volatile EmvKernelApi mEmvKernelApi;
    private static NfcApi mNfcApi;
    private static volatile SerialPort mSerialPort;
    /**
     * Read only when an API is created, so an API built before a later constructor call is not
     * rebuilt with the newer context.
     */
    private static Context mContext;
    private static volatile PrinterApi mPrinterApi;

    /**
     * Public and static, created by the first constructor that finds it null; later factories
     * reuse it instead of building another Beeper.
     */
    public static Beeper mBeeper;


    /**
     * The listener may be null, and the forwarding methods then drop each callback. The Beeper is
     * built here once per process, not once per factory.
     */
    public DeviceFactory(Context mContext_t, SelderixDeviceControllerListener mSelderixDeviceControllerCallback) {
        mSelderixDeviceControllerListener = mSelderixDeviceControllerCallback;
        mContext = mContext_t;
        if (mBeeper == null) mBeeper = new Beeper(mContext_t);
    }



    /**
     * Double-checked locking: the outer check skips the lock once the object exists, and the inner
     * check stops two threads that both saw null from creating two instances. Every getter locks
     * the same class object, so creation is serialized across device types too.
     */
    public EncryptApi getEncryptDevice() {
        if (mEncryptApi == null) {
            synchronized (DeviceFactory.class) {
                if (mEncryptApi == null) {
                    mEncryptApi = new EncryptApi( mContext, this);
                }
            }
        }
        return mEncryptApi;
    }

    public PrinterApi getPrinterDevice() {
        if (mPrinterApi == null) {
            synchronized (DeviceFactory.class) {
                if (mPrinterApi == null) {
                    mPrinterApi = new PrinterApi( mContext, this);
                }
            }
        }
        return mPrinterApi;
    }



    public InnerScannerApi getInnerScannerDevice() {
        if (mInnerScannerApi == null) {
            synchronized (DeviceFactory.class) {
                if (mInnerScannerApi == null) {
                    mInnerScannerApi = new InnerScannerApi( mContext, this);
                }
            }
        }
        return mInnerScannerApi;
    }

    public PinPadApi getPinPadDevice() {
        if (mPinPadApi == null) {
            synchronized (DeviceFactory.class) {
                if (mPinPadApi == null) {
                    mPinPadApi = new PinPadApi( mContext, this);
                }
            }
        }
        return mPinPadApi;
    }

    /**
     * Unlike the other APIs, the EMV kernel receives only the factory as its listener and no
     * context.
     */
    public EmvKernelApi getEmvDevice() {
        if (mEmvKernelApi == null) {
            synchronized (DeviceFactory.class) {
                if (mEmvKernelApi == null) {
                    mEmvKernelApi = new EmvKernelApi( this);
                }
            }
        }
        return mEmvKernelApi;
    }




    /**
     * Built with the no-argument constructor and shared by every caller; no listener is attached,
     * so no serial events pass through this factory.
     */
    public SerialPort getSerialPortDevice() {
        if (mSerialPort == null) {
            synchronized (DeviceFactory.class) {
                if (mSerialPort == null) {
                    mSerialPort = new SerialPort();
                }
            }
        }
        return mSerialPort;
    }


    /**
     * Each override from here on forwards its arguments unchanged to the static listener and has
     * no effect when none is registered.
     */
    @Override
    public void onReturnInjectSessionKeyResult(boolean success, Hashtable<String, String> resData) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnInjectSessionKeyResult(success, resData);
    }

    @Override
    public void onReturnGetRsaPkResult(boolean success, Hashtable<String, String> data) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnGetRsaPkResult(success, data);
    }

    @Override
    public void onReturnEncryptDataResult(boolean success, Hashtable<String, String> data) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnEncryptDataResult(success, data);
    }

    /**
     * The result is passed through as the controller's own PrintResult type, with no mapping in
     * between.
     */
    @Override
    public void onReturnPrintResult(SelderixDeviceController.PrintResult result) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnPrintResult(result);
    }

    @Override
    public void onReturnBarcode(boolean success, Hashtable<String, String> resData) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnBarcode(success, resData);
    }

    /**
     * The PIN entry outcome likewise keeps the controller's nested type and its data map as given.
     */
    @Override
    public void onReturnPinEntryResult(SelderixDeviceController.PinEntryResult terminalErrCode, Hashtable<String, String> resData) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onReturnPinEntryResult(terminalErrCode, resData);
    }



    /**
     * Card-reading events: magnetic-stripe data arrives as a map, while the IC and contactless
     * detections carry no data.
     */
    @Override
    public void onFindMagCard(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onFindMagCard(data);
    }

    @Override
    public void onSwipeCardFail() {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onSwipeCardFail();
    }

    @Override
    public void onFindICCard() {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onFindICCard();
    }

    @Override
    public void onFindRFCard() {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onFindRFCard();
    }

    @Override
    public void onTimeout() {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onTimeout();
    }

    @Override
    public void onCanceled() {
        if (mSelderixDeviceControllerListener != null)
            mSelderixDeviceControllerListener.onCanceled();
    }

    /**
     * EMV kernel requests are forwarded as they are; this class only relays them and gives no
     * reply of its own.
     */
    @Override
    public void requestTipsConfirm(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.requestTipsConfirm(data);
        }
    }

    @Override
    public void requestAidSelect(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.requestAidSelect(data);
        }
    }

    @Override
    public void onConfirmCardInfo(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.onConfirmCardInfo(data);
        }
    }

    @Override
    public void requestImportPin(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.requestImportPin(data);
        }
    }

    @Override
    public void requestUserAuth(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.requestUserAuth(data);
        }
    }

    @Override
    public void onRequestOnline(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.onRequestOnline(data);
        }
    }

    @Override
    public void onTransResult(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.onTransResult(data);
        }
    }


    /**
     * Errors are forwarded the same way and nothing is logged here, so with no listener registered
     * they are lost.
     */
    @Override
    public void onError(Hashtable<String, Object> data) {
        if (mSelderixDeviceControllerListener != null) {
            mSelderixDeviceControllerListener.onError(data);
        }
    }

}
