// Stand-in for the AIDL interface of the VTB payment application (com.payment.ipc.vtb) that the app binds to.
// The bank application itself is a host program that can't be had: only a service running in the
// same process (a local Binder implementing this interface) is reached through asInterface.
package com.payment.ipc.vtb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface VtbPaymentService extends IInterface {

    Map<String, String> purchase(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive, String reserve3, String number, String bar, String qr, String date) throws RemoteException;

    Map<String, String> refund(String referenceNumber, String transactionNumber, String reserve) throws RemoteException;

    void abortOperation() throws RemoteException;

    void beginReconciliation() throws RemoteException;

    Map<String, String> reconcile() throws RemoteException;

    abstract class VtbPaymentServiceStub extends Binder implements VtbPaymentService {
        private static final String DESCRIPTOR = "com.payment.ipc.vtb.VtbPaymentService";

        public VtbPaymentServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VtbPaymentService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof VtbPaymentService ? (VtbPaymentService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
