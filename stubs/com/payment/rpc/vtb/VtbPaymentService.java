// Stand-in for the AIDL interface of the VTB payment application (com.dataphone.paylibservice.vtb) that the app binds to.
// The bank application itself is a host program that can't be had: only a service running in the
// same process (a local Binder implementing this interface) is reached through asInterface.
package com.payment.rpc.vtb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface VtbPaymentService extends IInterface {

    Map updateSettings() throws RemoteException;

    Map reconcile() throws RemoteException;

    abstract class Stub extends Binder implements VtbPaymentService {
        private static final String DESCRIPTOR = "com.payment.rpc.vtb.VtbPaymentService";

        public Stub() {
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
