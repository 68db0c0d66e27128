/*
 * Binds the cash-desk activity to an external payment service over Android IPC and forwards calls
 * to it. The constructor registers a receiver for operation-status broadcasts and starts the bind.
 * When the system calls RncbServiceConnection, the AIDL proxy is stored and the listener's
 * onConnected fires. Before that, and after a disconnect, mPaymentService is null, so isConnected
 * should be checked before any pass-through method is used. unbind releases both the binding and
 * the receiver.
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

import com.payment.rpc.PaymentService2;

import java.util.Map;

public class RncbPaymentConnector {

    /**
     * statusListener is assigned before bind runs because bind posts a status message and installs
     * callbacks that use it at once.
     */
    public RncbPaymentConnector(Activity context, StatusListener statusListener) {
        this.mContext = context;
        this.statusListener = statusListener;
        bind(context);
    }

    /**
     * Связывание приложения с платежной службой
     * @param context контекст кассового приложения, который используется для подключения к платежной системе
     */
    private void bind(Activity context){
        // Progress text reaches the UI through notifyError, which carries status messages as well
        // as errors.
        statusListener.notifyError("Инициализация банковского приложения");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "operation_status" extra of each broadcast is passed on unchanged, and
                // getStringExtra yields null when the extra is absent.
                statusListener.notifyError(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter statusFilter = new IntentFilter("com.dataphone.paylibservice.rncb.action.OPERATION_STATUS_CHANGED");
        // The receiver is registered on the activity, so unbind must be called on the same context
        // to unregister it.
        context.registerReceiver(statusReceiver, statusFilter);
        mServiceConnection = new RncbServiceConnection();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.dataphone.paylibservice.aidl.rncb.IPaymentService");
        serviceIntent.setPackage("com.dataphone.paylibservice.rncb");
        // The service is chosen by an explicit package and action, and BIND_AUTO_CREATE starts it
        // if it is not running. The bindService result is not checked, so a missing service shows
        // only as onConnected never being called.
        context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    public void unbind(){
        mContext.unbindService(mServiceConnection);
        mContext.unregisterReceiver(statusReceiver);
    }

    /**
     * True only between onServiceConnected and onServiceDisconnected.
     */
    public boolean isConnected(){
        return mPaymentService != null;
    }

    public Map pay(double amount, String reserve_1, String reserve_2, String reserveNum, String keepAlive, String reserve_3, String number, String bar, String QR, String date) throws RemoteException{
        // only the amount is passed on, every other argument is sent empty
        return mPaymentService.startPurchase(amount, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Forwards the three arguments unchanged and returns the service's result map.
     */
    public Map query(String number, String date, String reserve) throws RemoteException{
        return mPaymentService.checkPayment(number, date, reserve);
    }

    public void closeSession() throws RemoteException{
        mPaymentService.reset();
    }

    /**
     * Posts a status message, then returns the merchant info map from the service, which fails
     * with NullPointerException if it is not connected.
     */
    public Map refreshSettings() {
        statusListener.notifyError("Обновление настроек");
        return mPaymentService.getMerchantInfo();
    }

    /**
     * Returns the map from the service's getSettings call.
     */
    public Map getTotals() throws RemoteException{
        return mPaymentService.getSettings();
    }

    /**
     * Posts a status message and passes both strings to confirmPayment in the same order.
     */
    public Map refreshSettingsBms(String reserve_1, String reserve_2){
        statusListener.notifyError("Обновление настроек БМС");
        return mPaymentService.confirmPayment(reserve_1, reserve_2);
    }

    /**
     * Обработчик подключения к {@link PaymentService2}
     */
    private class RncbServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface wraps the binder in a proxy, so later calls cross the process boundary
            // and may throw RemoteException.
            mPaymentService = PaymentService2.Stub.asInterface(iBinder);
            statusListener.notifyError("Приложение проинициализировано");
            statusListener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the proxy makes isConnected false, and the pass-through methods fail until
            // the system reconnects and onServiceConnected runs again.
            mPaymentService = null;
        }
    }

    public interface StatusListener{

        void notifyError(String message);

        void onConnected();
    }

    /**
     * Интерфейс работы с {@link PaymentService2}
     */
    private PaymentService2 mPaymentService;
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
     * Receives all status text and the connection callback; it is set once in the constructor.
     */
    private StatusListener statusListener;
}
