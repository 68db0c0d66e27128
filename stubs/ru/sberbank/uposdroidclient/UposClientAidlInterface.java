// Stand-in for the AIDL interface of the bank's card-payment application (UPOS client) that the
// app binds to: payment, refund and reconciliation, amounts in minor units as text with the
// currency code. The bank application is a host program that can't be had: only a service running
// in the same process (a local Binder implementing this interface) is reached through asInterface.
package ru.sberbank.uposdroidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UposClientAidlInterface extends IInterface {

    void registerUposClientCallbackListener(UposClientCallbackListener listener) throws RemoteException;

    void unregisterUposClientCallbackListener(UposClientCallbackListener listener) throws RemoteException;

    void startPayment(String amount, String currencyCode, boolean printSlip) throws RemoteException;

    void startRefund(String amount, String currencyCode, boolean printSlip, String transactionId) throws RemoteException;

    void startReconciliation(boolean printSlip) throws RemoteException;

    void printCompleted(boolean printed) throws RemoteException;

    abstract class Stub extends Binder implements UposClientAidlInterface {
        private static final String DESCRIPTOR = "ru.sberbank.uposdroidclient.UposClientAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UposClientAidlInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UposClientAidlInterface ? (UposClientAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
