// Stand-in for the callback AIDL interface of the bank's card-payment application (UPOS client)
// that the app registers to hear of slips, completed transactions and reconciliations. The bank
// application is a host program that can't be had: only a callback in the same process is reached.
package ru.sberbank.uposdroidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UposClientCallbackListener extends IInterface {

    void onPrintCheck(String data, int copyNumber) throws RemoteException;

    void onTransactionCompleted(String transactionId) throws RemoteException;

    void onReconciliationCompleted() throws RemoteException;

    void onTransactionError(int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements UposClientCallbackListener {
        private static final String DESCRIPTOR = "ru.sberbank.uposdroidclient.UposClientCallbackListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UposClientCallbackListener asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UposClientCallbackListener ? (UposClientCallbackListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
