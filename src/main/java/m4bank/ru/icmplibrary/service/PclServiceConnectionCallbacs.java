/*
 * Receives the Android binding result for PclService and passes the bound service, or null after a
 * disconnect, to the PCL service receiver. It also reports connection state to the ICMP receiver.
 * On connect, the ICMP receiver hears onConnected only if the server status check passes, while a
 * disconnect always reports onDisconnected. The service field is shared between the binding
 * callbacks and isCompanionConnected.
 */
package m4bank.ru.icmplibrary.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;
import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;

/**
 * объект PclServiceConnectionCallbacks отвечает за подключение к PclService,
 * выполнение связанных операций, а также возврат колбека о результатах подключения к РС
 */
public class PclServiceConnectionCallbacs implements ServiceConnection {
    private final String TAG = "PCL_operation";
    private PclService mPclService;
    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    private InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver;

    public PclServiceConnectionCallbacs(InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver,
                                        InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver) {
        this.mInternalIcmpConnectionCallbackReceiver = mInternalIcmpConnectionCallbackReceiver;
        this.mInternalPclServiceCallbackReceiver = mInternalPclServiceCallbackReceiver;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is cast to PclService.LocalBinder, so this works only when the bound service
        // hands back that in-process binder type.
        mPclService = ((PclService.LocalBinder) service).getService();
        mPclService.addDynamicBridgeLocal(6000, 0);
        if (mPclService != null){
            mInternalPclServiceCallbackReceiver.initPclService(mPclService);
        }
        if (isCompanionConnected()) {
            mInternalIcmpConnectionCallbackReceiver.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        mPclService = null;
        // Passing the now-null field lets the PCL receiver drop its reference to the service.
        mInternalPclServiceCallbackReceiver.initPclService(mPclService);
        mInternalIcmpConnectionCallbackReceiver.onDisconnected();
    }

    /**
     * подключение к РС (PclService) выполняется успешно
     */
    public boolean isCompanionConnected() {
        boolean ret = false;
        if (null != mPclService) {
            byte[] buffer = new byte[1];
            // True only when a service is bound, serverStatus succeeds and the one status byte it
            // fills equals 0x10; before connecting or after a disconnect the result is false.
            if (mPclService.serverStatus(buffer) && buffer[0] == 0x10) {
                ret = true;
            }
        }
        return ret;
    }
}
