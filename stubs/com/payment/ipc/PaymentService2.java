// Stand-in for the AIDL interface of the Gazprombank payment application (com.payment.ipc) that the app binds to.
// The bank application itself is a host program that can't be had: only a service running in the
// same process (a local Binder implementing this interface) is reached through asInterface.
package com.payment.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface PaymentService2 extends IInterface {

    Map payWithDetails(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive, String reserve3, String number, String bar, String qr, String date) throws RemoteException;

    Map getTransactionByRef(String reference, String date, String reserve) throws RemoteException;

    Map getConfig() throws RemoteException;

    Map getLimits() throws RemoteException;

    void reset() throws RemoteException;

    abstract class Stub extends Binder implements PaymentService2 {
        private static final String DESCRIPTOR = "com.payment.ipc.PaymentService2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PaymentService2 asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PaymentService2 ? (PaymentService2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
