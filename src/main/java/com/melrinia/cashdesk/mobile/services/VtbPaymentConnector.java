/*
 * Binds the activity to an external payment service over Android IPC and exposes settings refresh
 * and reconciliation. The constructor registers a receiver for status broadcasts and starts the
 * bind. On connection VtbServiceConnection stores the AIDL proxy and notifies the listener. Each
 * operation posts a status message, then forwards the call to the proxy, which is null before
 * connection and after a disconnect. unbind releases the binding and the receiver.
 */
package com.melrinia.cashdesk.mobile.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.payment.rpc.vtb.VtbPaymentService;

import java.util.Map;

public class VtbPaymentConnector {

    /**
     * The listener is stored before bind runs because bind reports status through it at once.
     */
    public VtbPaymentConnector(Activity context, VtbStatusListener statusListener) {
        this.mContext = context;
        this.statusListener = statusListener;
        bind(context);
    }

    /**
     * Связывание приложения с платежной службой
     * @param context контекст кассового приложения, который используется для подключения к платежной системе
     */
    private void bind(Activity context){
        statusListener.onOperationStatus("Инициализация банковского приложения");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "operation_status" extra of each broadcast is passed on unchanged, and it is
                // null when the extra is absent.
                statusListener.onOperationStatus(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter statusFilter = new IntentFilter("com.dataphone.paylibservice.vtb.action.OPERATION_STATUS_CHANGED");
        // The receiver is registered on the activity and stays registered until unbind is called
        // on the same context.
        context.registerReceiver(statusReceiver, statusFilter);
        mServiceConnection = new VtbServiceConnection();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.dataphone.paylibservice.aidl.vtb.IPaymentService");
        serviceIntent.setPackage("com.dataphone.paylibservice.vtb");
        // The service is chosen by an explicit package and action, and BIND_AUTO_CREATE starts it
        // if needed. The bindService result is not checked, so a missing service shows only as
        // onConnected never being called.
        context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public Map refreshSettings() throws RemoteException {
        statusListener.onOperationStatus("Обновление настроек");
        // The status message is posted first. If the service is not connected, the call then fails
        // with NullPointerException.
        return mPaymentService.updateSettings();
    }

    public Map reconcile() throws RemoteException {
        statusListener.onOperationStatus("Сверка итогов");
        // Posts a status message, then returns the service's reconcile result map.
        return mPaymentService.reconcile();
    }

    /**
     * Releases both the binding and the status receiver.
     */
    public void unbind(){
        mContext.unbindService(mServiceConnection);
        mContext.unregisterReceiver(statusReceiver);
    }

    public interface VtbStatusListener{

        /**
         * Receives the text from bind, from each broadcast and from each operation.
         */
        void onOperationStatus(String message);

        void onConnected();
    }

    /**
     * Обработчик подключения к {@link VtbPaymentService}
     */
    private class VtbServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface wraps the binder in a proxy, so later calls cross the process boundary
            // and may throw RemoteException.
            mPaymentService = VtbPaymentService.Stub.asInterface(iBinder);
            statusListener.onOperationStatus("Приложение проинициализировано");
            statusListener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the proxy makes the operations fail until the system reconnects and
            // onServiceConnected runs again.
            mPaymentService = null;
        }
    }

    /**
     * Интерфейс работы с {@link VtbPaymentService}
     */
    private VtbPaymentService mPaymentService;

    /**
     * Контекст приложения, используется при подключении к платежной системе
     */
    private Context mContext;

    /**
     * Обработчик взаимодействия с платежной системой
     */
    private ServiceConnection mServiceConnection;

    /**
     * Приемник
     */
    private BroadcastReceiver statusReceiver;

    /**
     * Set once in the constructor and used by bind, the receiver, the connection callbacks and
     * each operation.
     */
    private VtbStatusListener statusListener;
}
